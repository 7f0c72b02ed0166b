/*
 * Fills one cash-history list row: the entry's type label comes from its stu code, then its time,
 * then the amount with a sign and colour that depend on that same code. The Context is kept only
 * so setView can look up colour resources.
 */
package com.brivalia.Dogwalker.adapter;

import android.content.Context;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.base.MyBaseAdapter;
import com.brivalia.Dogwalker.base.ViewHolder;
import com.brivalia.Dogwalker.entity.CashHistory;

import java.util.List;

public class CashHistoryAdapter extends MyBaseAdapter<CashHistory.DataBean> {


    private Context context;

    public CashHistoryAdapter(List<CashHistory.DataBean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context = context;
    }

    @Override
    protected void setView(ViewHolder holder, CashHistory.DataBean item) {
        TextView tv_get = holder.getView(R.id.tv_get);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_balace = holder.getView(R.id.tv_balace);

        // Only stu 0 and 1 set a label. Any other value leaves tv_get with whatever text the row
        // last held.
        int stu = item.getStu();
//        1遛狗费 0提现
        switch(stu) {
            case 0:
                tv_get.setText("提现");
                break;
            case 1:
                tv_get.setText("遛狗费");
                break;
        }

        String time = item.getAdd_time();
        // An empty time leaves tv_time as it was.
        if (!time.equals("")) {
            tv_time.setText(time);
        }

        // For stu 0 an amount of "50" shows as "-50" in black. For any other stu it shows as "+50"
        // in yellow. An empty amount leaves both text and colour unchanged.
        String amout = item.getAmount();
        if (!amout.equals("")) {
            // A recycled row may come from an income row, so stu 0 sets the layout's black again.
            if (stu == 0) {
                tv_balace.setText("-" + amout);
                tv_balace.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                tv_balace.setText("+" + amout);
                tv_balace.setTextColor(context.getResources().getColor(R.color.yellow));
            }
        }

    }
}
