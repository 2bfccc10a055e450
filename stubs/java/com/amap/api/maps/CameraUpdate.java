// Plain stand-in for AMap's camera update (a native map engine that cannot run here): a new target and/or zoom, or
// bounds fitted into the map view (Web Mercator, 256 px tiles) with padding; zoom is kept within 3..20.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition c, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : c.target, Float.isNaN(zoom) ? c.zoom : clamp(zoom));
        }
        double[] sw = AMap.world(bounds.southwest), ne = AMap.world(bounds.northeast);
        double fit = Math.min(Math.max(width - 2 * padding, 1) / (ne[0] - sw[0]), Math.max(height - 2 * padding, 1) / (sw[1] - ne[1])) / 256;
        return new CameraPosition(AMap.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2), clamp((float) (Math.log(fit) / Math.log(2))));
    }

    private static float clamp(float z) {
        return Math.max(3, Math.min(20, z));
    }
}
