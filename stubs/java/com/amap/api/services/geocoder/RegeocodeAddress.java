// Plain stand-in for AMap's reverse geocoded address (a geo web service that cannot be reached here): with no place
// data, the formatted address is the coordinate itself (e.g. "北纬39.90870 东经116.39750"); the other parts are empty.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import lombok.Getter;

@Getter
public class RegeocodeAddress {
    private final String formatAddress;
    private final String province = "", city = "", district = "", township = "", neighborhood = "", building = "";

    public RegeocodeAddress(LatLonPoint p) {
        formatAddress = String.format("%s%.5f %s%.5f", p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()),
                p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
    }
}
