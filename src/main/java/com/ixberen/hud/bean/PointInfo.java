package com.ixberen.hud.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * A place picked on the map page (JSON through "myObj": poiname, poiaddress, latlng{lat,lng});
 * title is the slot it is saved under (home, work...).
 */
@Data
public class PointInfo implements Serializable {
    private String title;
    private String poiname;
    private String poiaddress;
    private LatLngData latlng;

    @Data
    public static class LatLngData implements Serializable {
        private BigDecimal lat;
        private BigDecimal lng;
    }
}
