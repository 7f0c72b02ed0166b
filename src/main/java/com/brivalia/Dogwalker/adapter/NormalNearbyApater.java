package com.brivalia.Dogwalker.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.base.MyBaseAdapter;
import com.brivalia.Dogwalker.base.ViewHolder;
import com.brivalia.Dogwalker.entity.GetNearMenu;
import com.brivalia.Dogwalker.utils.Date_U;

import java.util.List;

public class NormalNearbyApater extends MyBaseAdapter<GetNearMenu.DataBean> {
    /**
     * Radius in metres, used by calculateJWD.
     */
    private static final double EARTH_RADIUS = 6378137.0D;
    /**
     * This is the view id that holder.downloadImage fills with the dog's picture.
     */
    private int imageId;
    private Context context;

    public NormalNearbyApater(List<GetNearMenu.DataBean> list, Context context, int resourceId, int imageId) {
        super(list, context, resourceId);
        this.imageId = imageId;
        this.context = context;

    }

    @Override
    protected void setView(ViewHolder holder, GetNearMenu.DataBean item) {

        TextView tv_dog_name = holder.getView(R.id.tv_dog_name);
        TextView tv_dog_day = holder.getView(R.id.tv_dog_day);
        TextView tv_user_time = holder.getView(R.id.tv_user_time);
        TextView tv_dogarrive_time = holder.getView(R.id.tv_dogarrive_time);

        holder.downloadImage(imageId, item.getDog_headimgurl());
        tv_dog_name.setText(item.getDog_name());

        if (!item.getStart_time().equals("")) {
            String time = Date_U.getDateAndWeek(item.getStart_time(), "yyyy-MM-dd HH:mm");
            tv_dog_day.setText(time);
        }

        // Every row shows the same fixed duration, regardless of the item.
        tv_user_time.setText("30分钟");


        // Both values are stored as strings, and an empty default marks that no position has been
        // saved yet.
        SharedPreferences latlng = context.getSharedPreferences("latlng", context.MODE_PRIVATE);
        String geoLat = latlng.getString("geoLat", "");
        String geoLng = latlng.getString("geoLng", "");
        if (geoLat.equals("") || geoLng.equals("")) {
            // 还没有定位，不显示距离
            tv_dogarrive_time.setText("");
            return;
        }

        // 计算距离

        double distance = calculateJWD(toDouble(item.getLongitude()), toDouble(item.getLatitude()), toDouble(geoLng), toDouble(geoLat));

        // The distance is a double, so 1234 metres shows as "1234.0m".
        tv_dogarrive_time.setText(distance + "m");
    }

    /**
     * A null or non-numeric string yields 0.0 because any parse exception is swallowed.
     */
    public static double toDouble(String value) {
        double d = 0.0;
        try {
            d = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return d;
    }

    // 两点间的球面距离（米），结果按整数米截断
    public double calculateJWD(double lng_a, double lat_a, double lng_b, double lat_b) {
        // The arguments come longitude first, then latitude, matching the call in setView. The
        // degrees are converted to radians here.
        double radLat1 = Math.PI * lat_a / 180.0D;
        double radLat2 = Math.PI * lat_b / 180.0D;
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0D;
        // This is the haversine formula. a and b are the latitude and longitude differences in
        // radians, and s is the central angle between the points.
        double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2.0D), 2.0D)));
        s *= EARTH_RADIUS;
        // Math.round gives a long, and dividing by 10000L is integer division. So 1234.56789 m
        // becomes round(12345678.9) = 12345679, then 1234, and is returned as 1234.0.
        s = Math.round(s * 10000.0D) / 10000L;
        return s;
    }

}
