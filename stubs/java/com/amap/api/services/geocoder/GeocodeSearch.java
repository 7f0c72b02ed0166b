// Stands in for AMap search's GeocodeSearch (com.amap.api.services): looks the address up in the places
// of the stand-in settings (place.N) and answers 1000 on the main thread, with an empty list if none matches.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.Settings;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        String name = query.locationName;
        Properties settings = Settings.load();
        for (int n = 1; settings.getProperty("place." + n) != null; n++) {
            String[] fields = settings.getProperty("place." + n).split(",", 3);
            if (name != null && !name.isEmpty() && (fields[2].contains(name) || name.contains(fields[2]))) {
                found.add(new GeocodeAddress(new LatLonPoint(
                        Double.parseDouble(fields[0]), Double.parseDouble(fields[1]))));
                // Stops at the first place that matches, so the list holds at most one address,
                // while AMap's geocoder may return several candidates.
                break;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
