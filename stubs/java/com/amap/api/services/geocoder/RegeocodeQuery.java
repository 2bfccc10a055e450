// Plain stand-in for AMap's reverse geocode query (a geo web service that cannot be reached here).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;
}
