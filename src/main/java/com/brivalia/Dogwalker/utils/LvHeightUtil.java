/*
 * Measures every row the adapter produces and writes the sum into the list's layout params.
 */
package com.brivalia.Dogwalker.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LvHeightUtil {

    /**
     * ScrollView里的ListView  高度设为所有行的高度之和  没有adapter时什么也不做
     */
    public static void fitLv4ScrollView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A spec of 0 is UNSPECIFIED, so each row reports its natural height regardless of the
            // list's width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows: three 50 px rows with 2 px dividers give 150 + 2 * 2 =
        // 154.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
