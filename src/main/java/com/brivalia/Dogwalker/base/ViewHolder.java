package com.brivalia.Dogwalker.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.application.Myapplication;

/**
 * ViewHolder   根据view实例化不同的子View
 */

public class ViewHolder {
    /*
    * 定义子View的容器
    * 构造方法初始化参数
    * */
    private SparseArray<View>views;/*进行子View的缓存防止对象创建过多 泛型为存储的对象类型*/
    private int position;/*列表中的位置*/
    private int lastPosition=-1;/*上个View的位置*/
    private View convertView;/*不同的item*/
    private ImageView iv;
    /**
     * Shared by every holder and filled only once, from the first holder's context. That context
     * must be an Activity whose application is Myapplication, or the casts below throw
     * ClassCastException.
     */
    private static RequestQueue requestQueue;
    private static Context context;

    /**
     * @param context 获取上下文
     * @param resId   这是要显示相同item的布局ID
     * @param pos     列表当前位置
     * @param convertView  这是view,用于复用
     * @param parent  父容器
     */
    private ViewHolder(int pos, View convertView,ViewGroup parent,Context context, int resId) {
        this.position = pos;
        this.convertView=convertView;
        /*inflate 在实例化布局文件时接受两个参数，一个根View (组件布局) ，一个是否要添加到根View (buttonLayout , false) true时为添加*/
        this.convertView= LayoutInflater.from(context).inflate(resId,parent,false);
        // The tag links the row back to this holder so getViewHolder can recover it when the row
        // is reused.
        this.convertView.setTag(this);
        if(requestQueue==null){
            Activity activity=(Activity)context;
            Myapplication appMain=(Myapplication)activity.getApplication();
            requestQueue=appMain.getRequestQueue();
        }
        views = new SparseArray<View>();
    }
   /* 静态工厂方法创建实体对象*/
    /**
     * @param context 上下文
     * @param resId   这是要显示相同item的布局ID
     * @param position     列表当前位置
     * @param convertView  这是view .
     * @param parent 父容器
     */
    /*静态方法不必创建对象可直接使用*/
    public static ViewHolder getViewHolder(int position, View convertView, ViewGroup parent,Context context,int resId){
        ViewHolder holder;
        // A null view means no recycled row, so a new one is inflated. Otherwise the view must
        // carry a ViewHolder tag set by this class.
        if (convertView==null){
            holder = new ViewHolder(position,convertView,parent, context,resId );
        }else{
            holder = (ViewHolder) convertView.getTag();
            // lastPosition stays -1 until the holder is first reused.
            holder.lastPosition=holder.getPosition();/*如果不为空存储上个位置当位置改变时替换更新*/
            holder.position=position;/*如果不为空替换更新成当前新的位置*/

        }
        return holder;
    }

    /**
     * The first lookup per id searches the row's tree, and later ones come from the SparseArray.
     * The cast is unchecked, so a wrong T throws at the caller.
     */
    public <T extends View>T getView(int rest){
        View child =views.get(rest);
        if (child==null){
            child =convertView.findViewById(rest);
            views.put(rest,child);
        }
        return (T) child;
    }


    public View getConvertView() {
        return convertView;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getPosition() {
        return position;
    }

    /**
     * @param vid ImageView的ID
     * @param url 图片地址
     */
    public void downloadImage(int vid, String url){
        iv=(ImageView)getView(vid);
        // The tag records which url this view currently waits for. onResponse and onErrorResponse set
        // the image only if the tag still holds this url, so a reused row drops a late answer.
        iv.setTag(url);
        // The placeholder appears at once so a recycled row does not keep its previous picture.
        iv.setImageResource(R.mipmap.ic_launcher);
        // The image is decoded to at most 640 by 640.
        ImageRequest imageRequest=new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (url==iv.getTag()){/* 传进来的url是否可以作你的Tag*/
                    iv.setImageBitmap(response);/* 设置图片*/
                }
            }
        }, 640, 640, ImageView.ScaleType.FIT_XY, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (url==iv.getTag()){
                    iv.setImageResource(R.mipmap.ic_launcher);
                }
            }
        });
        requestQueue.add(imageRequest);/*使下载任务进入到下载队列当中*/

    }

}
