/*
 * Base list adapter over a List. Row count and items come from the list, each row view comes from
 * ViewHolder.getViewHolder with the fixed row layout, and each subclass fills it in setView.
 */
package com.brivalia.Dogwalker.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器  子类只需在setView里给每一行填数据
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> list;
    private Context context;
    private int layoutId;/*每一行的布局ID*/

    public MyBaseAdapter(List<T> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields no rows.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the row and not the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView and the row layout are handed to ViewHolder. setView runs on every call,
        // after the holder is obtained and before its view is returned.
        ViewHolder holder = ViewHolder.getViewHolder(position, convertView, parent, context, layoutId);
        setView(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void setView(ViewHolder holder, T item);
}
