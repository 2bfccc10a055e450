/*
 * Lets the user mark a car's parking spot on a map page and upload it. onCreate reads the
 * CarDeviceInfo extra and builds the loader, then init loads a local HTML map centred on
 * App.center and exposes a JavaScript bridge to it. When the page calls the bridge with a JSON
 * point, the point is parsed and sent to the server together with the car id and the device label.
 * A successful reply closes the screen, and the position button just reloads the page.
 */
package com.ixberen.hud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.PointInfo;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class PointActivity extends BaseActivity
{
    @BindView(R.id.web)
    WebView        web;
    @BindView(R.id.ib_position)
    ImageView      ibPosition;
    private CarDeviceInfo  carDeviceInfo;
    private CarInfoLoader carInfoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // Cast from the "CarDeviceInfo" extra; commit later reads the car id and label from it, so
        // the caller is expected to supply this extra.
        carDeviceInfo = (CarDeviceInfo) intent.getSerializableExtra("CarDeviceInfo");


        carInfoLoader = new CarInfoLoader(getLifeSubject());

        // init runs only after ButterKnife has bound the views, since it uses the web field.
        init();
    }


    private void init()
    {

        WebSettings settings = web.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        String dir = getApplicationContext().getDir
                ("database", MODE_PRIVATE).getPath();
        // Geolocation data is kept in the app-private "database" directory returned by getDir.
        settings.setGeolocationDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        // Page scripts reach JavaScriptObject under the name myObj; setLoc is its only method
        // annotated for the bridge.
        web.addJavascriptInterface(new JavaScriptObject(this), "myObj");
        // The query string carries "lat,lng"; for example, App.center at 31.2, 121.5 gives
        // center=31.2,121.5.
        web.loadUrl("file:///android_asset/map2.html?center=" + App.center.latitude + "," + App.center.longitude);


    }

    @OnClick(R.id.ib_position)
    public void onClick()
    {
        // Reloading re-runs the page with the same centre URL that init built.
        web.reload();
    }

    public class JavaScriptObject
    {

        Context context;

        public JavaScriptObject(Context context)
        {
            this.context = context;
        }

        @JavascriptInterface
        public void setLoc(String json)
        {
            // A null or empty payload is ignored, so nothing is uploaded.
            if (TextUtils.isEmpty(json)) return;
            Gson          gson          = new Gson();
            // The JSON must match PointInfo's shape; commit reads its address and its latlng pair.
            final PointInfo mapMarkerInfo = gson.fromJson(json, PointInfo.class);
            //上传服务器
            commit(mapMarkerInfo);

        }


    }

    private void commit(PointInfo mapMarkerInfo)
    {
        // Every value is sent as a string; "" + x turns numbers into decimal text.
        Map<String, String> params = new HashMap<>(10);
        params.put("carid", "" + carDeviceInfo.getCarInfo().getCarid());
        // Timestamp is the device clock in milliseconds since the epoch.
        params.put("datetime", "" + System.currentTimeMillis());
        params.put("description", mapMarkerInfo.getPoiaddress());
        params.put("remark", carDeviceInfo.getLabel());
        params.put("Latitude",
                "" + mapMarkerInfo.getLatlng().getLat());
        params.put("Longitude",
                "" + mapMarkerInfo.getLatlng().getLng());
        // Only onNext is overridden; on success it shows a toast and closes the screen, returning
        // the user to the previous one.
        carInfoLoader.setCarLocation(params)
                .subscribe(new RxSubscriber<Base<String>>(this, "标记车位中")
                {
                    @Override
                    public void onNext(Base<String> response)
                    {
                        ToastUtils.showShort("标记成功");
                        PointActivity.this.finish();

                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
        // screen.
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
