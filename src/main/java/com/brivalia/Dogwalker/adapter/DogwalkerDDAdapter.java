/*
 * Fills one row of the walker's own order list with the nickname from the item, the earnings in
 * yuan, the formatted start time and a status label. Unlike DogHostDDAdapter, the name is taken
 * from each item. The status colour is reset to black before the switch so that a reused row loses
 * any earlier yellow.
 */
package com.brivalia.Dogwalker.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.base.MyBaseAdapter;
import com.brivalia.Dogwalker.base.ViewHolder;
import com.brivalia.Dogwalker.entity.MyIsDogwalker;
import com.brivalia.Dogwalker.utils.Date_U;

import java.util.List;

public class DogwalkerDDAdapter extends MyBaseAdapter<MyIsDogwalker.DataBean> {
    private Context context;

    public DogwalkerDDAdapter(List<MyIsDogwalker.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    protected void setView(ViewHolder holder, MyIsDogwalker.DataBean item) {


        TextView tv_dogwalker_name2 = holder.getView(R.id.tv_dogwalker_name2);
        TextView tv_dogwalker_getmoney = holder.getView(R.id.tv_dogwalker_getmoney);
        TextView tv_use_time2 = holder.getView(R.id.tv_use_time2);
        TextView tv_status = holder.getView(R.id.tv_status);

        // The nickname is read per item, so each row can show a different person.
        tv_dogwalker_name2.setText(item.getNickname());
        // The earnings get a 元 suffix, so "40" shows as "40元".
        tv_dogwalker_getmoney.setText(item.getTotalcost() + "元");

        // The start time is passed with the pattern yyyy-MM-dd HH:mm to Date_U.getDateAndWeek. An
        // empty value keeps the previous text.
        if (!item.getStart_time().equals("")) {

            String time = Date_U.getDateAndWeek(item.getStart_time(), "yyyy-MM-dd HH:mm");

            tv_use_time2.setText(time);
        }
        // This list has its own code table: 4 is finished and 5 is cancelled, while in
        // DogHostDDAdapter 4 means awaiting payment. Codes 1 to 3 are yellow, the others black,
        // and unknown codes leave the text as it was.
        tv_status.setTextColor(context.getResources().getColor(R.color.black));
        // The status is compared as an exact String against "1" to "5".
        switch(item.getStatus()) {
            case "1":
                tv_status.setText("待取狗");
                tv_status.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "2":

                tv_status.setText("遛狗中");
                tv_status.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "3":
                tv_status.setText("待支付");
                tv_status.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "4":
                tv_status.setText("已完成");
                break;
            case "5":
                tv_status.setText("订单被取消");
                break;

        }

    }
}
