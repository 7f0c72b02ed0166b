/*
 * Fills one row of the dog owner's order list with the walker's name, the total cost in yuan, the
 * formatted start time and a status label. The walker name is read from the "dingdaninfor" shared
 * preferences, not from the item, so every row shows the same stored name. The status colour is
 * reset to black before the status switch so that a row reused from a yellow status does not keep
 * that colour.
 */
package com.brivalia.Dogwalker.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.base.MyBaseAdapter;
import com.brivalia.Dogwalker.base.ViewHolder;
import com.brivalia.Dogwalker.entity.MyIsDoghost;
import com.brivalia.Dogwalker.utils.Date_U;

import java.util.List;

public class DogHostDDAdapter extends MyBaseAdapter<MyIsDoghost.DataBean> {


    private Context context;

    public DogHostDDAdapter(List<MyIsDoghost.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    protected void setView(ViewHolder holder, MyIsDoghost.DataBean item) {


        TextView tv_dogwalker_name1 = holder.getView(R.id.tv_dogwalker_name1);
        TextView tv_total_use = holder.getView(R.id.tv_total_use);
        TextView tv_use_time1 = holder.getView(R.id.tv_use_time1);
        TextView tv_status_doghost = holder.getView(R.id.tv_status_doghost);

        // The name comes from the one stored preference value, so it is the same for each item. An
        // empty value leaves the row's previous name.
        String dogWalkerNickname = context.getSharedPreferences("dingdaninfor", Context.MODE_PRIVATE).getString("dogWalkerNickname", "");

        if (!dogWalkerNickname.equals("")) {
            tv_dogwalker_name1.setText(dogWalkerNickname);
        }

        // The cost gets a 元 suffix, so a cost of "25" shows as "25元".
        tv_total_use.setText(item.getTotalcost() + "元");

        // The start time and the pattern yyyy-MM-dd HH:mm are passed to Date_U.getDateAndWeek, and
        // its result is shown. An empty start time keeps the old text.
        if (!item.getStart_time().equals("")) {
            String time = Date_U.getDateAndWeek(item.getStart_time(), "yyyy-MM-dd HH:mm");

            tv_use_time1.setText(time);
        }

        // Codes 1 to 3 are shown in yellow, the others in black. Any code other than 1 to 6 leaves
        // the text as it was.
        tv_status_doghost.setTextColor(context.getResources().getColor(R.color.black));
        // Status is matched as a String, so only exact codes such as "1" hit a case.
        switch(item.getStatus()) {
            case "1":

                tv_status_doghost.setText("派单中");
                tv_status_doghost.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "2":
                tv_status_doghost.setText("派单成功");
                tv_status_doghost.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "3":
                tv_status_doghost.setText("遛狗中");
                tv_status_doghost.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case "4":
                tv_status_doghost.setText("待支付");
                break;
            case "5":
                tv_status_doghost.setText("已支付");

                break;
            case "6":
                tv_status_doghost.setText("已取消");

                break;
        }
    }
}
