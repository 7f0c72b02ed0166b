// Stands in for AMap's AMapLocation (com.amap.api.location): a location with address, city, ad code,
// and an error code (0 when located) with its text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "";
    String address = "";
    String city = "";
    String adCode = "";

    AMapLocation() {
        super("standin");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
