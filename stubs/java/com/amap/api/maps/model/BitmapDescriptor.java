// Plain stand-in for AMap's BitmapDescriptor (a native map renderer that cannot run here): the icon's resource id or view.
package com.amap.api.maps.model;

import android.view.View;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BitmapDescriptor {
    private final int resourceId;
    private final View view;
}
