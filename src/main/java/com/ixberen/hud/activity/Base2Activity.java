package com.ixberen.hud.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.ixberen.hud.R;
import com.shehuan.statusview.StatusView;

/**
 * Base of the map screens: statusView is the layout's R.id.statusView (null if it has none), and
 * doThings runs once after onCreate when location (and on Android 12+ Bluetooth) is granted.
 */
public class Base2Activity extends BaseActivity {
    protected StatusView statusView;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        statusView = findViewById(R.id.statusView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                doThings();
            }

            @Override
            public void permissionDenied(String[] permission) {
            }
        }, permissions);
    }

    /**
     * Work that needs the permissions; subclasses override it and call super.
     */
    public void doThings() {
    }
}
