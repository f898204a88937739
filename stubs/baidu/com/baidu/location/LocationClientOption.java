// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK is not
// served by the registry). Only the options the app sets.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps;

    /** Taken and dropped: the device's coordinates are passed on as they are, with no datum shift. */
    public void setCoorType(String coorType) {
    }

    /** Interval between fixes in ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
