// Plain stand-in for AMap's Marker (a native map renderer that cannot run here): a point on the stand-in map, by id.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Marker {
    private static int count;
    private final String id = "Marker" + ++count;
    private final List<Marker> owner;
    private final View view;
    private volatile LatLng position;

    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        this.owner = owner;
        this.view = view;
        position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.postInvalidate();
    }

    public void destroy() {
        owner.remove(this);
        view.postInvalidate();
    }
}
