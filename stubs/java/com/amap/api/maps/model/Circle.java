// Plain stand-in for AMap's Circle (a native map renderer that cannot run here): a circle on the stand-in map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Circle {
    private final List<Circle> owner;
    private final View view;
    private final int fillColor;
    private volatile LatLng center;
    private volatile double radius;

    public Circle(CircleOptions options, List<Circle> owner, View view) {
        this.owner = owner;
        this.view = view;
        center = options.getCenter();
        radius = options.getRadius();
        // Stroke colour and width are dropped, so circles here get no outline, unlike AMap, which
        // draws the options' stroke.
        fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        view.postInvalidate();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        view.postInvalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        owner.remove(this);
        view.postInvalidate();
    }
}
