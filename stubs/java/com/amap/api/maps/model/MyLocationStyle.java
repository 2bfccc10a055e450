// Plain stand-in for AMap's MyLocationStyle (a native map renderer that cannot run here): types 1-4 centre the map on
// each location, 0 and 5-7 do not (4 is the default); the other values are kept.
package com.amap.api.maps.model;

import lombok.Getter;

@Getter
public class MyLocationStyle {
    private int myLocationType = 4;
    private long interval = 1000;
    private float strokeWidth;
    private int radiusFillColor;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}
