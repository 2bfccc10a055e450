// Plain stand-in for AMap's reverse geocode result (a geo web service that cannot be reached here).
package com.amap.api.services.geocoder;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RegeocodeResult {
    private final RegeocodeQuery regeocodeQuery;
    private final RegeocodeAddress regeocodeAddress;
}
