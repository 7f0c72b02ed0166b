// Stands in for AMap's AMapLocationClientOption (com.amap.api.location): the stand-in client reports
// one fixed position, so the options change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
    }

    public void setInterval(long interval) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }
}
