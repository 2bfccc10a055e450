/*
 * Shows a map centred on the device with live traffic and starts the navigation engine in aimless
 * mode, which runs with no route set. onCreate loads the layout, hands the saved state to the
 * MapView and sets up the map once. Each lifecycle callback is forwarded to the MapView, and
 * onDestroy also stops aimless mode.
 */
package com.ixberen.hud.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.ixberen.hud.R;

public class AimlessActivity extends BaseActivity{

    private MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimless);

        mapView=findViewById(R.id.map);
        // MapView needs its own lifecycle calls; this one and those in onResume, onPause,
        // onSaveInstanceState and onDestroy keep it in step with the activity.
        mapView.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        // aMap is set only below, so this block runs once per activity instance.
        if (aMap == null) {
            try {
                // If getting the instance throws, aMapNavi stays null and every later navigation
                // call is skipped by its null check.
                aMapNavi=AMapNavi.getInstance(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            if (aMapNavi != null) aMapNavi.setUseInnerVoice(true,true);

            aMap = mapView.getMap();
            aMap.setTrafficEnabled(true);
            // Zoom level 17 gives a close street-level view.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // Location updates every 2000 ms, that is, every 2 seconds.
            myLocationStyle.interval(2000);
            // A zero stroke and a transparent fill hide the accuracy circle, so only the center
            // icon marks the position.
            myLocationStyle.strokeWidth(0f);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.center));
            aMap.setMyLocationStyle(myLocationStyle);
            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);

            // Aimless mode 3: detect both cameras and special roads
            if (aMapNavi != null) aMapNavi.startAimlessMode(3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Aimless mode is stopped only if the engine was obtained in init().
        if (aMapNavi != null) aMapNavi.stopAimlessMode();
    }

}
