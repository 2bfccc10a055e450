// Plain stand-in for AMap's search coordinate (a geo web service that cannot be reached here).
package com.amap.api.services.core;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LatLonPoint {
    private final double latitude;
    private final double longitude;
}
