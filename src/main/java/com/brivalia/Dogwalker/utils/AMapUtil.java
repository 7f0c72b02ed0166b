/*
 * Turns a search result point into a map point by copying latitude, then longitude; a null point
 * throws NullPointerException.
 */
package com.brivalia.Dogwalker.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    /**
     * 把搜索结果的LatLonPoint转化为地图的LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
