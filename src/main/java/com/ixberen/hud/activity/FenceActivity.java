/*
 * Lets the user place a geofence for one car on a map, pick a radius of 500, 2000 or 5000 metres,
 * and send it to the server. onCreate reads the car and a doTrue flag from the intent, then
 * initMap sets up the map and its camera listener, and only after that init draws the car marker
 * and the centre marker. The centre comes either from the car's saved fence or, if there is none,
 * from App.center. Dragging the map moves the centre marker with the camera and removes the
 * circle. When the camera stops, the view centre becomes the new fence centre, the circle is drawn
 * again, and the centre marker is replaced by one titled with the reverse-geocoded address. commit
 * builds a fence from the centre, the radius, the marker title and doTrue, then closes the screen
 * once the server replies.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.bean.FencePost;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.MapUtil.CircleInfo;
import com.ixberen.hud.util.MapUtil.MarkerInfo;

public class FenceActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.btn_car)
    Button btnCar;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private CarInfoLoader carInfoLoader;
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    /**
     * Current fence radius in metres, and the value commit sends. Only set500, set2000 and set5000
     * change it.
     */
    private int radius = 500;
    private CarDeviceInfo carDeviceInfo;
    /**
     * Read from the intent, defaulting to 1. It is copied unchanged into the submitted fence.
     */
    private int doTrue;
    /**
     * Its title becomes the fence description in commit. Until the first marker exists, commit
     * refuses to submit.
     */
    private MarkerInfo centerMarkerInfo;
    /**
     * Latest fence centre. It starts at the saved fence or App.center, and then follows the camera
     * target each time a move finishes.
     */
    private LatLng center;
    private LatLng car;
    /**
     * Null while the camera is moving. setRadius creates it again.
     */
    private CircleInfo circleInfo;
    /**
     * Zoom level applied by setRadius. The radius setters pair 500/15.5, 2000/13.5 and 5000/12.5.
     */
    private float scale = 15f;
    private MarkerInfo carMarkerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);// 必须要写
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // The intent must carry this extra, because init dereferences it with no null check.
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        doTrue = getIntent().getIntExtra("doTrue", 1);
        carInfoLoader = new CarInfoLoader(getLifeSubject());
        // initMap must run first, since the marker code and the address lookup use aMap and
        // geocodeSearch.
        initMap();
        init();
    }

    private void init() {
        createCarMarker();
        createCenterMarker();
    }

    private void createCarMarker() {
        // The guard means a second call adds no duplicate car marker.
        if (carMarkerInfo == null) {
            car = carDeviceInfo.getLatLng();
            carMarkerInfo = MarkerInfo.builder()
                    .icon(carDeviceInfo.getMarkerIcon(0))
                    .latlng(car)
                    .title(carDeviceInfo.getCarInfo().getNumber())
                    .remark("")
                    .type(1)
                    .build();
            MapUtil.addMarkersToMap(this, aMap, carMarkerInfo);
        }
    }

    private void createCenterMarker() {
        if (carDeviceInfo.getCarInfo().getFenceInfo() == null) {
            // With no saved fence, the circle is drawn at App.center right away, but the centre
            // marker appears only when the asynchronous address lookup returns. If the user taps
            // commit before then, it shows the error toast.
            center = App.center;
            set500();
            Common.getAddressByLatLng(geocodeSearch, App.center, new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // A camera move that answered first has already placed the marker.
                    if (centerMarkerInfo != null) return;
                    centerMarkerInfo = MarkerInfo.builder()
                            .icon(R.drawable.center3x)
                            .latlng(center)
                            .title(Common.getAddress(regeocodeResult))
                            .remark("")
                            .type(4)
                            .build();
                    MapUtil.addMarkersToMap(FenceActivity.this, aMap, centerMarkerInfo);
                    MapUtil.moveToLatLng(aMap, App.center);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        } else {
            center = new LatLng(
                    carDeviceInfo.getCarInfo().getFenceInfo().getLatitude(),
                    carDeviceInfo.getCarInfo().getFenceInfo().getLongitude());
            // Only 500 and 2000 are matched exactly. Any other saved radius, for example 1000,
            // falls through to the 5000 setting.
            if (carDeviceInfo.getCarInfo().getFenceInfo().getRadius() == 500) {
                set500();
            } else if (carDeviceInfo.getCarInfo().getFenceInfo().getRadius() == 2000) {
                set2000();
            } else {
                set5000();
            }
            centerMarkerInfo = MarkerInfo.builder()
                    .icon(R.drawable.center3x)
                    .latlng(center)
                    .title(carDeviceInfo.getCarInfo().getFenceInfo().getDes())
                    .remark("")
                    .type(4)
                    .build();
            MapUtil.addMarkersToMap(this, aMap, centerMarkerInfo);
            MapUtil.moveToLatLng(aMap, center);
        }
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置为标准地图
            aMap.setTrafficEnabled(true);//显示实时交通状况
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(false);// 不显示小蓝点
            // If the constructor throws, geocodeSearch stays null, and that null is what the later
            // address lookups receive.
            try {
                geocodeSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (centerMarkerInfo != null) {
                        // Moving the marker to the camera target keeps it under the screen centre
                        // while the map is dragged.
                        centerMarkerInfo.getMarker1().setPosition(cameraPosition.target);//使它实时跟随移动
                    }
                    if (circleInfo != null) {
                        // The circle is dropped during the move, so no stale circle is left at the
                        // old centre.
                        circleInfo.getCircle().remove();
                        circleInfo = null;
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The fence centre is wherever the map stops, not a tapped point.
                    center = cameraPosition.target;
                    setRadius();
                    Common.getAddressByLatLng(geocodeSearch, cameraPosition.target, new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // The old marker is removed before the new one is built, so only one
                            // centre marker is on the map and its title is the newest address.
                            MapUtil.removeMarker(centerMarkerInfo);
                            centerMarkerInfo = MarkerInfo.builder()
                                    .icon(R.drawable.center3x)
                                    .latlng(center)
                                    .title(Common.getAddress(regeocodeResult))
                                    .remark("")
                                    .type(4)
                                    .build();
                            MapUtil.addMarkersToMap(FenceActivity.this, aMap, centerMarkerInfo);
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回键的id
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * tv_1, tv_2 and tv_3 select 500, 2000 and 5000 metres. btn_car recentres on the car's
     * position taken in createCarMarker.
     */
    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.btn_car, R.id.btn_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                set500();
                break;
            case R.id.tv_2:
                set2000();
                break;
            case R.id.tv_3:
                set5000();
                break;
            case R.id.btn_car:
                MapUtil.moveToLatLng(aMap, car);
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // This blocks a submit before any centre marker exists, such as while the first address
        // lookup is still pending.
        if (centerMarkerInfo == null || center == null) {
            ToastUtils.showShort("中心点设置错误");
            return;
        }
        CarInfo.PageData.ListData.FenceInfo fenceInfo = new CarInfo.PageData.ListData.FenceInfo();
        fenceInfo.setDoTrue(doTrue);
        fenceInfo.setDes(centerMarkerInfo.getTitle());
        fenceInfo.setRadius(radius);
        fenceInfo.setLongitude(center.longitude);
        fenceInfo.setLatitude(center.latitude);

        // The fence is wrapped together with the car's device info into the request body.
        FencePost post = Common.getFencePost(carDeviceInfo, fenceInfo);
        // The success toast and finish happen only in onNext. On an error the screen stays open,
        // so the user can try again.
        carInfoLoader.setFence(post).subscribe(new RxSubscriber<Base<String>>(this, "设置地理围栏中") {
            @Override
            public void onNext(Base<String> stringBase) {
                ToastUtils.showShort("设置成功");
                FenceActivity.this.finish();
            }
        });
    }

    /**
     * Creates the circle if it is absent, otherwise updates its radius and centre, and then always
     * zooms to scale. For example, set2000 leaves a 2000 m circle at center and zoom 13.5. With
     * center null, no circle is drawn, but the zoom still changes.
     */
    private void setRadius() {
        if (circleInfo == null && center != null) {
            circleInfo = CircleInfo.builder()
                    .center(center)
                    .fillColor(ContextCompat.getColor(this, R.color.circle1))
                    .strokeColor(R.color.circle_border)
                    .strokeWidth(0)
                    .radius(radius)
                    .build();
            circleInfo.addCircle(this, aMap);
        }
        if (circleInfo != null && center != null) {
            circleInfo.getCircle().setRadius(radius);
            circleInfo.getCircle().setCenter(center);
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(scale));
    }

    private void set500() {
        // The selected state marks which radius option is active. Exactly one of tv1 to tv3 is
        // selected after each setter.
        tv1.setSelected(true);
        tv2.setSelected(false);
        tv3.setSelected(false);
        radius = 500;
        scale = 15.5F;
        setRadius();
    }

    private void set2000() {
        tv1.setSelected(false);
        tv2.setSelected(true);
        tv3.setSelected(false);
        radius = 2000;
        scale = 13.5F;
        setRadius();
    }

    /**
     * This setter updates the selection after drawing rather than before, which leaves the same
     * end state as the other two.
     */
    private void set5000() {
        radius = 5000;
        scale = 12.5F;
        setRadius();
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle call forwarded to it. onResume, onPause,
        // onDestroy and onSaveInstanceState all pass theirs on.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This stores the map's own state in the activity bundle, which onCreate hands back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
