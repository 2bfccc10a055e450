/*
 * Shows one car on an AMap map with one of three bottom-sheet panels, chosen by whether the car
 * has a bound device and whether that device is a G9, and lets the user set brightness, a geofence
 * and parking remarks or open related screens. Each onResume calls getData, which clears the old
 * markers, loads and merges the car list, redraws markers, re-selects current by currentCarId,
 * derives type, and then has init fill the matching panel. While resumed, BLEEvent messages update
 * carList in place and refresh the panel when their sn matches the current car. Brightness changes
 * go out through CommandUtil and are confirmed by a later device report handled in receive. The
 * fields current, type, setting and carList are shared by nearly every method.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.FencePost;
import com.ixberen.hud.callback.EmptyCallback;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.ApiException;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.ModelValues;
import com.ixberen.hud.widget.CommonDialog;
import com.ixberen.hud.widget.TimeLoadingUtil;
import com.xw.repo.BubbleSeekBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Almost every method dereferences current, so it must stay non-null from onCreate on; it is
 * replaced only in onMarker and loadMarkers.
 */
public class CarInfoActivity extends Base2Activity {

    /**
     * Behavior of the second panel's bottom sheet, kept as a field because addGuide expands it;
     * the other two sheets keep their behavior in locals.
     */
    BottomSheetBehavior behavior;

    @BindView(R.id.text_notuse)
    TextView textNotuse;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.ll_path)
    LinearLayout llPath;
    @BindView(R.id.ll_marker)
    LinearLayout llMarker;

    @BindView(R.id.rl_bottom_sheet_behavior1)
    RelativeLayout rlBottomSheetBehavior1;
    @BindView(R.id.rl_bottom_sheet_behavior2)
    RelativeLayout rlBottomSheetBehavior2;
    @BindView(R.id.rl_bottom_sheet_behavior3)
    RelativeLayout rlBottomSheetBehavior3;
    @BindView(R.id.in_carinfo1)
    CoordinatorLayout inCarinfo1;
    @BindView(R.id.in_carinfo2)
    CoordinatorLayout inCarinfo2;
    @BindView(R.id.in_carinfo3)
    CoordinatorLayout inCarinfo3;
    @BindView(R.id.sw_2)
    Switch sw2;

    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.bsk)
    BubbleSeekBar bsk;

    @BindView(R.id.iv_up1)
    ImageView ivUp1;
    @BindView(R.id.iv_up2)
    ImageView ivUp2;
    @BindView(R.id.iv_up3)
    ImageView ivUp3;
    @BindView(R.id.rl_his1)
    RelativeLayout rlHis1;
    @BindView(R.id.rl_his2)
    RelativeLayout rlHis2;
    @BindView(R.id.rl_fang2)
    RelativeLayout rlFang2;
    @BindView(R.id.tv_model3_value)
    TextView tvModel3Value;
    @BindView(R.id.ll_mid2)
    LinearLayout llMid2;

    private AMapNavi aMapNavi;
    private AMap aMap;

    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_pai1)
    TextView tvPai1;
    @BindView(R.id.tv_address1)
    TextView tvAddress1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_pai2)
    TextView tvPai2;
    @BindView(R.id.tv_address2)
    TextView tvAddress2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.tv_pai3)
    TextView tvPai3;
    @BindView(R.id.tv_address3)
    TextView tvAddress3;

    @BindView(R.id.iv_car_icon1)
    ImageView ivCarIcon1;
    @BindView(R.id.iv_2g1)
    ImageView iv2g1;
    @BindView(R.id.iv_ble1)
    ImageView ivBle1;

    @BindView(R.id.iv_car_icon2)
    ImageView ivCarIcon2;
    @BindView(R.id.iv_2g2)
    ImageView iv2g2;
    @BindView(R.id.iv_ble2)
    ImageView ivBle2;


    @BindView(R.id.iv_car_icon3)
    ImageView ivCarIcon3;
    @BindView(R.id.iv_2g3)
    ImageView iv2g3;
    @BindView(R.id.iv_ble3)
    ImageView ivBle3;

    /**
     * Timeout in milliseconds (10 s) for the brightness loading dialog before it gives up and
     * restores the bar from the cache.
     */
    private static final long LOAD_TIME = 10 * 1000;
    /**
     * Cached display settings of the current device, loaded by bindLightData; null until then,
     * which makes setLightOffset return without sending anything.
     */
    private ReceiveInfo.Status.Setting setting;

    /**
     * Merged car list from the last getData; the markers on the map belong to its entries, so it
     * may be cleared only after clearMarkers has removed them.
     */
    private List<CarDeviceInfo> carList;
    /**
     * Car shown in the panels; starts as the intent extra and is swapped for the fresh list entry
     * with the same car id after each load.
     */
    private CarDeviceInfo current;

    /**
     * Panel selector set by initType: 1 when the car has device info, 2 when it has none and its
     * device id is 0, 0 when it has none but a non-zero device id. It keeps its old value if the
     * current car is missing from the loaded list.
     */
    private int type = 0;

    private SearchView searchView;

    /**
     * Network loader bound to this activity's lifecycle subject; created in onCreate, before
     * onResume makes the first getData call.
     */
    private CarInfoLoader carInfoLoader;

    private int currentCarId; //车辆id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        ButterKnife.bind(this);

        // The caller must pass a CarDeviceInfo under this key; its car id is read at once, so a
        // missing extra fails here.
        current = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        currentCarId = current.getCarInfo().getCarid();

        // Static link to this screen for code elsewhere in the app; onDestroy clears it only while
        // it still points to this instance.
        App.carInfoActivity = this;

        // The map view needs each activity lifecycle call forwarded: onCreate here, then onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);

        textNotuse.requestFocus();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        initMap();

        initLoad();

        initBottomSheet1();
        initBottomSheet2();
        initBottomSheet3();

        initListener();

        carInfoLoader = new CarInfoLoader(getLifeSubject());

        // Brightness is sent only when the finger leaves the bar, not on every step of the drag.
        bsk.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);

                // 设备为空直接返回
                if (current.getDeviceInfo() == null) return;

                // 未连接去重新绑定
                if (current.isNotG9() && !current.isBleConnect()) {
                    bindLightData();
                    return;
                }

                setLightOffset(progress);
            }
        });

        // Stays disabled until bindLightData or refreshStatus enables it from the current BLE
        // connection state.
        bsk.setEnabled(false);
    }

    /**
     * Converts a seek-bar position into the brightness value the device expects and sends it. In
     * automatic mode (brightness type 0) the sensor part is removed first: with progress 7 and a
     * sensor value of 5 the command carries 2, the reverse of the sum that bindLightData shows. In
     * other modes the progress is sent as it is. A non-G9 device without BLE only gets its bar
     * reset from the cache.
     */
    private void setLightOffset(int progressOffset) {
        if (current.getDeviceInfo() == null) return;
        if (current.isNotG9() && !current.isBleConnect()) {
            bindLightData();
            return;
        }
        // setting is filled by bindLightData; without it the mode and sensor value are unknown.
        if (setting == null) return;

        int brightness = progressOffset;

        if (setting.getBrightnessType() == 0) {
            brightness -= setting.getBrightnessTypeSensor();
        }
        // dismissNow drops any earlier dialog so only one countdown runs; on timeout the bar is
        // reset from the cached setting, since the device never confirmed the new value.
        TimeLoadingUtil.dismissNow();
        TimeLoadingUtil.show(CarInfoActivity.this, "设置亮度中", LOAD_TIME, () -> {
            ToastUtils.showShort("设置超时");

            bindLightData();
        });

        // The device's answer comes back as a BLEEvent; receive closes this dialog when a status
        // report of type 19 with display settings arrives.
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setBrightnessCommand(current.getDeviceInfo().getSn(), brightness, setting.getBrightnessType()), current.getDeviceInfo().getSn()));
    }

    /**
     * Attaches the geofence switch listener. Every programmatic setChecked in this file first
     * removes the listener and calls this again afterwards, so the reset does not trigger a new
     * fence request.
     */
    private void initListener() {
        sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking, or checking when a fence already exists, toggles the stored fence;
                // checking with no fence goes to the fence editor instead, and unchecking with no
                // fence at all just flips the switch back.
                if (!isChecked || current.getCarInfo().getFenceInfo() != null) {
                    if (current.getCarInfo().getFenceInfo() == null) {
                        sw2.setOnCheckedChangeListener(null);
                        sw2.setChecked(!isChecked);
                        initListener();
                        return;
                    }

                    // The flag is changed on the model before the request, so onError below must
                    // put the old value back.
                    current.getCarInfo().getFenceInfo().setDoTrue(isChecked ? 1 : 0);

                    FencePost post = Common.getFencePost(current, current.getCarInfo().getFenceInfo());

                    carInfoLoader.setFence(post).subscribe(new RxSubscriber<Base<String>>(CarInfoActivity.this, "设置地理围栏中") {
                        @Override
                        public void onNext(Base<String> stringBase) {
                            ToastUtils.showShort("设置成功");
                        }

                        @Override
                        protected void onError(ApiException ex) {
                            super.onError(ex);

                            if (current.getCarInfo().getFenceInfo() != null) {
                                // Restores the value that was there before this toggle: a failed
                                // enable sets 0, a failed disable sets 1.
                                int c = isChecked ? 0 : 1;
                                current.getCarInfo().getFenceInfo().setDoTrue(c);

                                sw2.setOnCheckedChangeListener(null);
                                sw2.setChecked(!isChecked);
                                initListener();
                            }
                        }
                    });
                } else {
                    // Without a parking marker no fence can be set up, so the switch is reset and
                    // the user is asked to mark a spot.
                    if (current.getMarkerInfo() == null) {
                        sw2.setOnCheckedChangeListener(null);
                        sw2.setChecked(false);
                        initListener();
                        ToastUtils.showShort("请先标记车位");
                    } else {
                        // The switch stays checked here; initCar2 sets it from the stored fence
                        // when this screen reloads on resume.
                        toFence(1);
                    }
                }
            }
        });
    }

    /**
     * Called from loadMarkers right after current is replaced, so the panel choice follows the
     * refreshed data.
     */
    private void initType() {
        if (current.getDeviceInfo() != null) {
            type = 1;
            return;
        }

        if (current.getCarInfo().getDeviceDeviceid() == 0) {
            type = 2;
            return;
        }

        type = 0;
    }

    /**
     * Adds a marker for each car that has a position, re-selects current from the list by
     * currentCarId and centres the map on it. If the list is empty or the current car has no
     * marker, the map falls back to App.center, which the map's location callback keeps updated.
     */
    private void loadMarkers() {
        if (carList == null || carList.isEmpty()) {
            MapUtil.moveToLatLng(aMap, App.center);
            return;
        }

        boolean isLoadFirst = false;

        for (CarDeviceInfo deviceInfo : carList) {
            MapUtil.MarkerInfo info;
            // The list holds fresh objects, so current is swapped for the matching one and its
            // type is derived again.
            if (deviceInfo.getCarInfo().getCarid() == currentCarId) {
                current = deviceInfo;
                initType();

                info = deviceInfo.getMarker(3, 0);
            } else {
                info = deviceInfo.getMarker(1, 1);
            }

            // Cars without a marker are skipped; for the current car this leaves isLoadFirst
            // false, so the map uses the fallback centre.
            if (info == null) continue;

            MapUtil.addMarkersToMap(this, aMap, info);

            if (deviceInfo.getCarInfo().getCarid() == currentCarId) {
                MapUtil.moveToLatLng(aMap, info.getLatlng());
                isLoadFirst = true;
            }
        }

        if (!isLoadFirst) {
            MapUtil.moveToLatLng(aMap, App.center);
        }
    }

    /**
     * Removes the markers stored on the list entries; it must run before carList is cleared or
     * replaced, or the old markers stay on the map with nothing pointing at them.
     */
    private void clearMarkers() {
        if (carList == null || carList.isEmpty()) return;

        for (CarDeviceInfo deviceInfo : carList) {
            MapUtil.removeMarker(deviceInfo.getMarkerInfo());
        }
    }

    /**
     * Reloads the merged car list and redraws everything. The subscriber's hooks run in a set
     * order: onSubscribe clears the map and list and shows the loading view, onNext stores the
     * merged list, onComplete rebuilds markers and the panel, and onError shows the error view,
     * whose retry calls this again.
     */
    final void getData() {
        carInfoLoader.getFinalCarDeviceList().subscribe(new RxSubscriber<List<CarDeviceInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                clearMarkers();

                if (carList != null) {
                    carList.clear();
                }

                EmptyCallback.showLoading(statusView);
            }

            @Override
            public void onNext(List<CarDeviceInfo> list) {
                carList = Common.mergeData(list);
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);

                EmptyCallback.showError(statusView);
            }

            @Override
            public void onComplete() {
                super.onComplete();

                loadMarkers();

                init();

                // Only a car with a bound device gets the settings command, sent with argument 2
                // to Tool.settingCommand.
                if (current.getDeviceInfo() != null) {
                    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(current.getDeviceInfo().getSn(), 2), current.getDeviceInfo().getSn()));
                }

                // Posts a SEND_CONNECT_STATUS request on the bus for whichever component handles
                // it.
                EventBus.getDefault().post(new BLEEvent(BLEEvent.SEND_CONNECT_STATUS));

                EmptyCallback.showContentView(statusView);
            }
        });
    }

    // 刷新状态
    private void refreshStatus() {
        // Only type 1 panels show live connection data. This updates icons, the bar's enabled
        // state and the time text in place, without re-running geocoding or switching panels, so
        // it is lighter than init for status-only events.
        if (type != 1) return;

        if (current.isG9()) {
            if (current.isShow2GIcon()) {
                iv2g2.setVisibility(View.VISIBLE);
                iv2g2.setImageResource(current.get2GIcon());
            } else {
                iv2g2.setVisibility(View.GONE);
            }

            if (current.isShowBleIcon()) {
                ivBle2.setVisibility(View.VISIBLE);
                ivBle2.setImageResource(current.getBleIcon());
            } else {
                ivBle2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(current.getTimeDiff())) {
                tvTime2.setVisibility(View.VISIBLE);
                tvTime2.setText(current.getTimeDiff());
            } else {
                tvTime2.setVisibility(View.GONE);
            }
        } else if (current.isNotG9()) {
            if (current.isShow2GIcon()) {
                iv2g3.setVisibility(View.VISIBLE);
                iv2g3.setImageResource(current.get2GIcon());
            } else {
                iv2g3.setVisibility(View.GONE);
            }

            // Brightness can only be changed while the non-G9 device is connected over BLE.
            bsk.setEnabled(current.isBleConnect());

            if (current.isShowBleIcon()) {
                ivBle3.setVisibility(View.VISIBLE);
                ivBle3.setImageResource(current.getBleIcon());
            } else {
                ivBle3.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(current.getTimeDiff())) {
                tvTime3.setVisibility(View.VISIBLE);
                tvTime3.setText(current.getTimeDiff());
            } else {
                tvTime3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows exactly one of the three panels for the current type and fills it. Type 1 picks panel
     * 2 for a G9 and panel 3 otherwise; if the device is neither isG9 nor isNotG9, the visibility
     * is left unchanged.
     */
    private void init() {
        if (type == 0) {
            inCarinfo1.setVisibility(View.VISIBLE);
            inCarinfo2.setVisibility(View.GONE);
            inCarinfo3.setVisibility(View.GONE);

            llMarker.setVisibility(View.VISIBLE);
            rlHis1.setVisibility(View.GONE);

            initCar1();
        } else if (type == 1) {
            if (current.isG9()) {
                inCarinfo1.setVisibility(View.GONE);
                inCarinfo2.setVisibility(View.VISIBLE);
                inCarinfo3.setVisibility(View.GONE);

                llMarker.setVisibility(View.GONE);
                initCar2();
            } else if (current.isNotG9()) {
                inCarinfo1.setVisibility(View.GONE);
                inCarinfo2.setVisibility(View.GONE);
                inCarinfo3.setVisibility(View.VISIBLE);

                llMarker.setVisibility(View.GONE);
                initCar3();
            }
        } else {
            // Type 2 uses the same panel as type 0 but also shows the history row.
            inCarinfo1.setVisibility(View.VISIBLE);
            inCarinfo2.setVisibility(View.GONE);
            inCarinfo3.setVisibility(View.GONE);

            llMarker.setVisibility(View.VISIBLE);
            rlHis1.setVisibility(View.VISIBLE);

            initCar1();
        }

        // Keeps the map centred on the current car whenever the panel is refreshed.
        if (current.getMarkerInfo() != null) {
            MapUtil.moveToLatLng(aMap, current.getMarkerInfo().getLatlng());
        }
    }

    /**
     * Fills panel 3 for a non-G9 device. bindLightData runs first so the seek bar and mode text
     * reflect the cached setting before the rest is shown.
     */
    private void initCar3() {
        bindLightData();

        ivCarIcon3.setImageResource(current.getCarIcon());

        if (current.isShow2GIcon()) {
            iv2g3.setVisibility(View.VISIBLE);
            iv2g3.setImageResource(current.get2GIcon());
        } else {
            iv2g3.setVisibility(View.GONE);
        }

        if (current.isShowBleIcon()) {
            ivBle3.setVisibility(View.VISIBLE);
            ivBle3.setImageResource(current.getBleIcon());
        } else {
            ivBle3.setVisibility(View.GONE);
        }

        tvNum3.setText(current.getCarInfo().getNumber());
        tvPai3.setText(current.getCarInfo().getTypeInfo().getName());

        if (!TextUtils.isEmpty(current.getTimeDiff())) {
            tvTime3.setVisibility(View.VISIBLE);
            tvTime3.setText(current.getTimeDiff());
        } else {
            tvTime3.setVisibility(View.GONE);
        }

        // The address is resolved asynchronously by reverse geocoding, so the line may appear
        // after the rest of the panel.
        current.getLocation(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only code 1000 with a non-null result shows the address; any other code, or a
                // null result, hides the line so no stale text is visible.
                if (i == 1000) {
                    if (regeocodeResult == null) {
                        tvAddress3.setVisibility(View.GONE);
                        return;
                    }

                    tvAddress3.setVisibility(View.VISIBLE);
                    tvAddress3.setText(Common.getAddress(regeocodeResult));
                } else {
                    tvAddress3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Fills panel 2 for a G9 device; besides the fields shared with the other panels, it sets the
     * geofence switch.
     */
    private void initCar2() {
        ivCarIcon2.setImageResource(current.getCarIcon());

        if (current.isShow2GIcon()) {
            iv2g2.setVisibility(View.VISIBLE);
            iv2g2.setImageResource(current.get2GIcon());
        } else {
            iv2g2.setVisibility(View.GONE);
        }

        if (current.isShowBleIcon()) {
            ivBle2.setVisibility(View.VISIBLE);
            ivBle2.setImageResource(current.getBleIcon());
        } else {
            ivBle2.setVisibility(View.GONE);
        }

        tvNum2.setText(current.getCarInfo().getNumber());
        tvPai2.setText(current.getCarInfo().getTypeInfo().getName());

        if (!TextUtils.isEmpty(current.getTimeDiff())) {
            tvTime2.setVisibility(View.VISIBLE);
            tvTime2.setText(current.getTimeDiff());
        } else {
            tvTime2.setVisibility(View.GONE);
        }

        current.getLocation(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == 1000) {
                    if (regeocodeResult == null) {
                        tvAddress2.setVisibility(View.GONE);
                        return;
                    }

                    tvAddress2.setVisibility(View.VISIBLE);
                    tvAddress2.setText(Common.getAddress(regeocodeResult));
                } else {
                    tvAddress2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // The switch is on only when a fence exists and its flag is 1; a missing fence counts as
        // off.
        final boolean[] doTrue = {false};
        if (current.getCarInfo().getFenceInfo() != null && current.getCarInfo().getFenceInfo().getDoTrue() == 1) {
            doTrue[0] = true;
        }

        sw2.setOnCheckedChangeListener(null);
        sw2.setChecked(doTrue[0]);
        initListener();
    }

    /**
     * Fills panel 1, which is used for type 0 and type 2.
     */
    private void initCar1() {
        ivCarIcon1.setImageResource(current.getCarIcon());

        if (current.isShow2GIcon()) {
            iv2g1.setVisibility(View.VISIBLE);
            iv2g1.setImageResource(current.get2GIcon());
        } else {
            iv2g1.setVisibility(View.GONE);
        }

        if (current.isShowBleIcon()) {
            ivBle1.setVisibility(View.VISIBLE);
            ivBle1.setImageResource(current.getBleIcon());
        } else {
            ivBle1.setVisibility(View.GONE);
        }

        tvNum1.setText(current.getCarInfo().getNumber());
        tvPai1.setText(current.getCarInfo().getTypeInfo().getName());

        if (!TextUtils.isEmpty(current.getTimeDiff())) {
            tvTime1.setVisibility(View.VISIBLE);
            tvTime1.setText(current.getTimeDiff());
        } else {
            tvTime1.setVisibility(View.GONE);
        }

        current.getLocation(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (i == 1000) {
                    if (regeocodeResult == null) {
                        tvAddress1.setVisibility(View.GONE);
                        return;
                    }

                    tvAddress1.setVisibility(View.VISIBLE);
                    tvAddress1.setText(Common.getAddress(regeocodeResult));
                } else {
                    tvAddress1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Sets up the first panel's sheet: the arrow points down when expanded and up when collapsed,
     * and tapping it toggles between those two states.
     */
    private void initBottomSheet1() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(rlBottomSheetBehavior1);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivUp1.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivUp1.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_up_24));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Taps during dragging, settling or any other state are ignored.
        ivUp1.setOnClickListener(view -> {
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Set directly so the icon matches the expanded start state.
        ivUp1.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
    }

    /**
     * Same as the first sheet, but keeps the behavior in the field for addGuide.
     */
    private void initBottomSheet2() {
        behavior = BottomSheetBehavior.from(rlBottomSheetBehavior2);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivUp2.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivUp2.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_up_24));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        ivUp2.setOnClickListener(view -> {
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        ivUp2.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
    }

    /**
     * Same as the first sheet, for panel 3.
     */
    private void initBottomSheet3() {
        BottomSheetBehavior behavior = BottomSheetBehavior.from(rlBottomSheetBehavior3);

        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivUp3.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivUp3.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_up_24));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        ivUp3.setOnClickListener(view -> {
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        ivUp3.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
    }

    /**
     * Runs only once per map, guarded by aMap. If AMapNavi cannot be created, the exception is
     * printed and aMapNavi stays null; every later use checks for that.
     */
    private void initMap() {
        if (aMap == null) {
            try {
                aMapNavi = AMapNavi.getInstance(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }

            if (aMapNavi != null) aMapNavi.setUseInnerVoice(true, true);

            aMap = mapView.getMap();
            // The location callback keeps App.center current; marker taps go to onMarker.
            MapUtil.initMap2(aMap, aMapLocation -> App.center = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), marker -> onMarker(marker));
        }
    }

    /**
     * Handles a marker tap and always reports it as handled. A tap on another car's marker makes
     * that car current and reloads; a tap on the current car does nothing; a non-car marker opens
     * the remark dialog when Common.isRemarkClick matches it.
     */
    private boolean onMarker(Marker marker) {
        CarDeviceInfo info = Common.getCarByMarker(carList, marker);
        if (info == null) {
            if (Common.isRemarkClick(current, marker)) {
                input();
            }

            return true;
        }

        if (info.getCarInfo().getCarid() == currentCarId) return true;

        current = info;
        // currentCarId is what loadMarkers matches on, so it must change together with current
        // before getData runs.
        currentCarId = info.getCarInfo().getCarid();

        getData();

        return true;
    }

    /**
     * Lets the user attach a remark to the current car's marker position and uploads it. Does
     * nothing when the car has no marker, since the coordinates come from it.
     */
    private void input() {
        if (current.getMarkerInfo() == null) return;

        // The address text comes from the panel that is shown: tvAddress2 for type 1 (tvAddress3
        // for a device that is not a G9), tvAddress1 otherwise. Empty text is sent as it is.
        Common.showInputDialog(this, "备注", input -> {
            String address;
            if (type == 1) {
                address = (current.isNotG9() ? tvAddress3 : tvAddress2).getText().toString();
            } else {
                address = tvAddress1.getText().toString();
            }

            // Values are sent as strings; datetime is the current time in epoch milliseconds.
            Map<String, String> body = new HashMap<>(10);
            body.put("carid", currentCarId + "");
            body.put("datetime", System.currentTimeMillis() + "");
            body.put("description", address);
            body.put("remark", input);
            body.put("Latitude", current.getMarkerInfo().getLatlng().latitude + "");
            body.put("Longitude", current.getMarkerInfo().getLatlng().longitude + "");

            carInfoLoader.setCarLocation(body).subscribe(new RxSubscriber<Base<String>>(CarInfoActivity.this, "设置备注中") {
                @Override
                public void onNext(Base<String> stringBase) {
                    ToastUtils.showShort("设置成功");

                    // Reloads the list so the saved data is shown.
                    getData();
                }
            });
        });
    }

    /**
     * Both the empty and the error views retry by reloading the list.
     */
    private void initLoad() {
        EmptyCallback.initEmpty(statusView, new String[]{"历史行程记录为空", "您还没有记录过行程"}, 120, new EmptyCallback.EmptyListener() {
            @Override
            public void onEmptyClick() {
                getData();
            }

            @Override
            public void onErrorClick() {
                getData();
            }
        });
    }

    /**
     * Handles device events while resumed. Each case applies the event to carList or to the
     * brightness state, and redraws only when the event's sn matches the current car.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent bleEvent) {
        switch (bleEvent.getType()) {
            // New position data: init redraws the whole panel, including a fresh address lookup.
            case BLEEvent.RE_UDP:
                Common.refreshUDPData(bleEvent.getGnss(), bleEvent.getSn(), carList);

                if (bleEvent.getSn() == current.getSn()) {
                    init();
                }
                break;
            case BLEEvent.UDP_CONNECT_STATUS:
                Common.refreshUDPStatus(bleEvent, carList);

                if (bleEvent.getSn() == current.getSn()) {
                    // A car that had no marker may now have a position, so all markers are
                    // rebuilt.
                    if (current.getMarkerInfo() == null) {
                        clearMarkers();
                        loadMarkers();
                    }
                    refreshStatus();
                }
                break;
            case BLEEvent.CONNECT_STATUS:
                Common.refreshBleStatus(bleEvent, carList);

                if (bleEvent.getSn() == current.getSn()) {
                    refreshStatus();
                }
                break;
            // receive handles brightness reports for the current device; reports of type 17 also
            // carry data that is merged into carList.
            case BLEEvent.RE:
                receive(bleEvent.getReceiveInfo(), bleEvent.getSn());

                if (bleEvent.getReceiveInfo().getType() == 17) {
                    Common.refreshBleData(bleEvent.getReceiveInfo(), bleEvent.getSn(), carList);

                    if (bleEvent.getSn() == current.getSn()) {

                        if (current.getMarkerInfo() == null) {
                            clearMarkers();
                            loadMarkers();
                        }
                        init();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers for events and reloads on every resume, so changes made in screens opened from
     * here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (searchView != null) {
            searchView.setFocusable(false);
            searchView.clearFocus();
        }

        EventBus.getDefault().register(this);

        mapView.onResume();

        // Aimless mode runs only while resumed; onPause stops it.
        if (aMapNavi != null) aMapNavi.startAimlessMode(3);

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        if (App.carInfoActivity == this) App.carInfoActivity = null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters here to balance the register in onResume; events that arrive while paused
        // are not received.
        EventBus.getDefault().unregister(this);

        mapView.onPause();

        if (aMapNavi != null) aMapNavi.stopAimlessMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds the top search item; a tap starts driving navigation with a null destination, and rapid
     * repeat taps are dropped by Common.isFastClick.
     */
    private void setMenu(Menu menu) {
        searchView = MapUtil.initTopSearch(menu, 250, this, view -> {
            if (Common.isFastClick()) return;

            Common.navi(null, AmapNaviType.DRIVER, CarInfoActivity.this);
        });
    }

    /**
     * One handler for all panels: matching buttons in panels 1 to 3 share an action.
     */
    @OnClick({R.id.iv_edit1, R.id.rl_his1, R.id.ll_mid2_hud, R.id.ll_mid2_device, R.id.rl_his2, R.id.iv_edit2,
            R.id.iv_edit3, R.id.tv_set2, R.id.ib_carlist1, R.id.ib_carlist2, R.id.ib_carlist3,
            R.id.ll_path, R.id.ib_position1, R.id.ib_position2, R.id.iv_tips1,
            R.id.ib_position3, R.id.btn_buy1, R.id.btn_bind1, R.id.iv_account,
            R.id.ll_marker, R.id.ll_mid3_hud, R.id.ll_mid3_device, R.id.rl_his3,
            R.id.rl_model3
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mid2_device:
            case R.id.ll_mid3_device:
                toManager();
                break;
            case R.id.ll_mid2_hud:
            case R.id.ll_mid3_hud:
                toSet();
                break;
            case R.id.rl_his3:
            case R.id.rl_his2:
            case R.id.rl_his1:
                toHis();
                break;
            case R.id.ll_marker:
                toMarker();
                break;
            case R.id.ib_position1:
            case R.id.ib_position3:
            case R.id.ib_position2:
                toCenter();
                break;
            case R.id.ib_carlist3:
            case R.id.ib_carlist2:
            case R.id.ib_carlist1:
                zoom();
                break;
            case R.id.tv_set2:
                // The fence editor needs a marker; it opens with the stored fence flag, or 0 when
                // no fence exists.
                if (current.getMarkerInfo() == null) {
                    ToastUtils.showShort("请先标记车位");
                } else {
                    toFence(current.getCarInfo().getFenceInfo() != null ? current.getCarInfo().getFenceInfo().getDoTrue() : 0);
                }
                break;
            case R.id.iv_edit3:
            case R.id.iv_edit2:
            case R.id.iv_edit1:
                toModify();
                break;
            case R.id.ll_path:
                showType();
                break;
            case R.id.iv_account:
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.btn_bind1:
                toBind();
                break;
            case R.id.btn_buy1:
            case R.id.iv_tips1:
                Common.toJD(this);
                break;
            case R.id.rl_model3:
                showModel();
                break;
        }
    }

    /**
     * Opens the mode dialog only for a car with a device, and for a non-G9 device only while BLE
     * is connected.
     */
    private void showModel() {
        if (current.getDeviceInfo() == null) return;

        if (current.isNotG9() && !current.isBleConnect()) {
            ToastUtils.showShort("设备不在线，无法设置");
            return;
        }

        new CommonDialog(this, current).show();
    }

    private void toMarker() {
        Intent intent = new Intent(this, PointActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    private void toBind() {
        Intent intent = new Intent(this, BleBindActivity.class);
        intent.putExtra("carid", currentCarId);
        startActivity(intent);
    }

    private void toFence(int doTrue) {
        Intent intent = new Intent(this, FenceActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        intent.putExtra("doTrue", doTrue);
        startActivity(intent);
    }

    private void toManager() {
        Intent intent = new Intent(this, DeviceManagerActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    /**
     * A G9 device counts as reachable over BLE or 2G, a non-G9 device only over BLE; settings open
     * only when the relevant link is up.
     */
    private void toSet() {
        if (current.getDeviceInfo() == null) return;

        if (current.isG9() && !current.isBleConnect() && !current.is2GConnect()) {
            ToastUtils.showShort("设备不在线，无法设置");
            return;
        }

        if (current.isNotG9() && !current.isBleConnect()) {
            ToastUtils.showShort("设备不在线，无法设置");
            return;
        }

        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    private void toHis() {
        Intent intent = new Intent(this, HisListActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    private void toCenter() {
        if (aMap != null) {
            MapUtil.moveToLatLng(aMap, App.center);
        }
    }

    /**
     * Collects the markers of all cars that have one and lets MapUtil fit the map to them, with
     * App.center also passed in.
     */
    private void zoom() {
        List<MapUtil.MarkerInfo> markerInfos = new ArrayList<>();

        for (CarDeviceInfo deviceInfo : carList) {
            if (deviceInfo.getMarkerInfo() != null) {
                markerInfos.add(deviceInfo.getMarkerInfo());
            }
        }

        MapUtil.zoom(aMap, markerInfos, App.center);
    }

    private void toModify() {
        Intent intent = new Intent(this, ModifyCarActivity.class);
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    /**
     * Kept so that a second tap on the path button while the sheet is open does not stack another
     * dialog.
     */
    private UIActionSheetDialog mUIActionSheetDialog;

    private void showType() {
        if (mUIActionSheetDialog != null && mUIActionSheetDialog.isShowing()) return;
        List<String> items = new ArrayList<>();
        items.add("步行导航");
        items.add("骑行导航");
        items.add("驾车导航");

        mUIActionSheetDialog = new UIActionSheetDialog.ListSheetBuilder(this)
                .addItems(items)
                .setCancel("取消")
                .setCancelTextColorResource(R.color.red)
                .setItemsMinHeight(150)
                .setOnItemClickListener((dialog, itemView, position) -> {
                    // Position 0 is walking, 1 is riding, and any other position is driving.
                    if (position == 0) {
                        current.toPath(AmapNaviType.WALK);
                    } else if (position == 1) {
                        current.toPath(AmapNaviType.RIDE);
                    } else {
                        current.toPath(AmapNaviType.DRIVER);
                    }

                    dialog.dismiss();
                })
                .create();

        mUIActionSheetDialog.setDimAmount(0.6f);
        mUIActionSheetDialog.show();
    }

    // 初始化亮度
    private void bindLightData() {
        // Restores the seek bar from the cached device setting. In automatic mode the bar shows
        // offset plus sensor value clamped to 0..11, so offset -3 with sensor 5 shows 2 and offset
        // 8 with sensor 6 shows 11. In other modes a negative offset is treated the same way, and
        // a non-negative offset is shown as it is. Needs current to have device info.
        bsk.setEnabled(current.isBleConnect());
        // 获取设备配置
        setting = ACacheUtil.getSetting(current.getDeviceInfo().getSn(), this);

        // 自动调节
        if (setting.getBrightnessType() == 0) {
            int offset = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();

            offset = offset > 11 ? 11 : offset;
            offset = (offset < 0 ? 0 : offset);

            bsk.setProgress(offset);
        } else {
            // Manual mode uses the clamped sum only for a negative offset: offset -2 with sensor 1
            // gives -1, shown as 0.
            if (setting.getBrightnessOffset() < 0) {
                int offset = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();

                offset = offset > 11 ? 11 : offset;
                offset = (offset < 0 ? 0 : offset);

                bsk.setProgress(offset);
            } else {
                bsk.setProgress(setting.getBrightnessOffset());
            }
        }

        // handleModel reads setting, so it must follow the assignment above.
        handleModel();
    }

    /**
     * Reacts to a device report for the current device. Any report of type 1 reloads the bar from
     * the cache; if it is a status of type 19 with display settings, the brightness loading dialog
     * is closed, with a success toast only when that dialog was still up.
     */
    private void receive(ReceiveInfo info, int sn) {
        // Reports from other devices, or for a car without one, are ignored.
        if (current.getDeviceInfo() == null || sn != current.getDeviceInfo().getSn()) return;

        if (info.getType() != 1) return;

        bindLightData();

        if (info.getStatus() == null) return;

        if (info.getStatus().getType() == 19) {
            if (info.getStatus().getDisplaySetting() != null) {
                if (TimeLoadingUtil.isShown()) {
                    ToastUtils.showShort("设置成功");
                }

                TimeLoadingUtil.dismiss();
            }
        }
    }

    // 处理模式
    private void handleModel() {
        // models holds one character per mode, and '0' marks a mode as off. For each enabled
        // index, the matching ModelValues entry is compared with modeValue, and on a match its
        // name is shown. For example, models "1010" checks only indices 0 and 2. If nothing
        // matches, the old text stays. A mode the device's ModelValues lack (3 on a CC) never
        // matches.
        char[] models = setting.getModels().toCharArray();

        int modeValue = setting.getModeValue();

        for (int i = 0; i < models.length; i++) {
            if ("0".equals(String.valueOf(models[i]))) continue;

            // Both sides are Integer, so equals compares values; the list for the current device
            // is fetched again for each index.
            if (Integer.valueOf(modeValue).equals(ModelValues.getModelValues(current).get(i))) {
                tvModel3Value.setText(ModelValues.getModels(current).get(i));
            }
        }
    }

    /**
     * Shows a five-page first-run guide under the label carinfo, highlighting the path button and
     * three views of panel 2, but only for a car with a device. While it is showing, panel 2's
     * sheet is expanded so the highlighted views are visible.
     */
    private void addGuide() {
        if (current.getDeviceInfo() == null) return;

        GuidePage page1 = GuidePage.newInstance().setLayoutRes(R.layout.guide1);
        GuidePage page2 = GuidePage.newInstance().addHighLight(llPath).setLayoutRes(R.layout.guide2);
        GuidePage page3 = GuidePage.newInstance().addHighLight(llMid2).setLayoutRes(R.layout.guide3);
        GuidePage page4 = GuidePage.newInstance().addHighLight(rlHis2).setLayoutRes(R.layout.guide4);
        GuidePage page5 = GuidePage.newInstance().addHighLight(rlFang2).setLayoutRes(R.layout.guide5);

        Controller controller = NewbieGuide.with(this)
                .setLabel("carinfo")
                .addGuidePage(page1)
                .addGuidePage(page2)
                .addGuidePage(page3)
                .addGuidePage(page4)
                .addGuidePage(page5)
                .show();

        if (controller.isShowing()) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            ivUp2.setImageDrawable(ContextCompat.getDrawable(CarInfoActivity.this, R.drawable.ic_baseline_keyboard_arrow_down_24));
        }
    }
}
