// Plain stand-in for AMap's PolylineOptions (a native map renderer that cannot run here): a builder keeping its values.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private List<Integer> colorValues, customTextureIndex;
    private List<BitmapDescriptor> customTextureList;
    private boolean gradient, useTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /**
     * Colours, gradient and textures are only stored; the map here paints every line in one fixed
     * blue, unlike AMap.
     */
    public PolylineOptions colorValues(List<Integer> colors) {
        colorValues = colors;
        return this;
    }

    public PolylineOptions useGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> textures) {
        customTextureList = textures;
        return this;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> indexes) {
        customTextureIndex = indexes;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }
}
