package com.ixberen.hud.deviceparse;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A map point in degrees.
 */
@Data
@AllArgsConstructor
public class GpsPoint {
    private double lat;
    private double lng;
}
