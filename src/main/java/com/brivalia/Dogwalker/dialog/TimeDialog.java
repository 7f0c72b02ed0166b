/*
 * Opens a 24-hour time picker that starts at the current time and writes the chosen time into a
 * given TextView.
 */
package com.brivalia.Dogwalker.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 选择时间  结果写成"HH:mm:ss"(秒为00)
 */
public class TimeDialog {

    private Context context;

    public TimeDialog(Context context) {
        this.context = context;
    }

    public void setTime(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        // The initial hour and minute come from the current time; the final true argument selects
        // 24-hour mode.
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The time is zero-padded with seconds fixed at 00, so 9 hours and 5 minutes gives
                // 09:05:00.
                textView.setText(String.format("%02d:%02d:00", hourOfDay, minute));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
