// Plain stand-in for AMap's Poi (a native map engine that cannot run here): a named place.
package com.amap.api.maps.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Poi {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;
}
