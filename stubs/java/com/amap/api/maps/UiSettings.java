// Plain stand-in for AMap's map UI settings (a native map engine that cannot run here): the stand-in map draws no
// buttons or zoom controls, so the settings change nothing.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
