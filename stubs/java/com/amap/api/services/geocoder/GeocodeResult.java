// Plain stand-in for AMap's forward geocode result (a geo web service that cannot be reached here): never produced.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
