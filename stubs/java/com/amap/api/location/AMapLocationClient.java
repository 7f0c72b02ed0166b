// Stands in for AMap's AMapLocationClient (com.amap.api.location): after startLocation it reports the
// device's position from the stand-in settings (location.*) on the main thread, or an error if none is set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

import standin.Settings;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub: each startLocation delivers one location, unlike AMap,
     * which repeats at the option's interval unless once-only location is set.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
    }

    private static AMapLocation locate() {
        Properties settings = Settings.load();
        AMapLocation location = new AMapLocation();
        location.setTime(System.currentTimeMillis());
        String latitude = settings.getProperty("location.latitude");
        if (latitude == null) {
            location.errorCode = 1;
            location.errorInfo = "没有设置设备位置";
            return location;
        }
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(settings.getProperty("location.longitude")));
        location.address = settings.getProperty("location.address", "");
        location.city = settings.getProperty("location.city", "");
        location.adCode = settings.getProperty("location.adcode", "");
        return location;
    }
}
