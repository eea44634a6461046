// Stand-in for the Baidu location SDK's LocationClientOption. Only the scan span matters to the
// stand-in: its position is a configured one, answered as it is (no GPS, no coordinate conversion).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setScanSpan(int scanSpanMs) {
        scanSpan = scanSpanMs;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }
}
