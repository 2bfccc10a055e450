/*
 * Runs the main map screen for the bound head-up display device and its brightness and mode
 * controls. Each onResume reloads the cached CarDeviceInfo and switches the layout between an
 * add-device button and the device panel. It then asks the device for its settings over
 * CommandUtil. BLE events arrive on the main thread between onResume and onPause and redraw the
 * connection icons, the brightness bar and the mode label from the cached settings. Brightness
 * changes are sent as commands and wait behind a timed loading dialog until a matching reply
 * dismisses it. onCreate and the double back press also start and stop the work service through
 * App.isCanStartWorkService and DaemonEnv.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviType;
import com.aries.ui.widget.action.sheet.UIActionSheetDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.shihoo.daemon.DaemonEnv;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.ListPointInfo;
import com.ixberen.hud.bean.PointInfo;
import com.ixberen.hud.callback.EmptyCallback;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.service.MainService;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.ModelValues;
import com.ixberen.hud.widget.CommonDialog;
import com.ixberen.hud.widget.TimeLoadingUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainActivity extends Base2Activity {
    /**
     * Timeout in milliseconds for the brightness loading dialog; when it runs out, a toast shows
     * and the bar is reset from the cache.
     */
    private static final long LOAD_TIME = 10000;
    static {
        // Loads the named native library once, when the class is first used; if the library is
        // absent, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("BriviVik");
    }
    @BindView(R.id.text_notuse)
    TextView textNotuse;
    @BindView(R.id.rl_info3)
    RelativeLayout rlInfo3;
    @BindView(R.id.iv_hud_state)
    ImageView ivHudState;
    @BindView(R.id.ll_mid3_hud)
    LinearLayout llMid3Hud;
    @BindView(R.id.tv_ble_state)
    TextView tvBleState;
    @BindView(R.id.iv_ble_state)
    ImageView ivBleState;
    @BindView(R.id.ll_mid3_ble)
    LinearLayout llMid3Ble;
    @BindView(R.id.ll_mid3)
    LinearLayout llMid3;
    @BindView(R.id.map)
    MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    /**
     * Reloaded from the cache on every onResume; null means no device is bound, and every device
     * action returns early in that case.
     */
    private CarDeviceInfo current;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0L;
    /**
     * Filled only by bindLightData from the cache for the current device's sn; setLightOffset and
     * handleModel read it afterwards.
     */
    private ReceiveInfo.Status.Setting setting;
    @BindView(R.id.bsk)
    BubbleSeekBar bsk;
    @BindView(R.id.iv_arrow3)
    ImageView ivArrow3;
    @BindView(R.id.tv_model3_value)
    TextView tvModel3Value;
    @BindView(R.id.rl_model3)
    RelativeLayout rlModel3;
    @BindView(R.id.tv_model3)
    TextView tvModel3;
    @BindView(R.id.iv_model3)
    ImageView ivModel3;
    @BindView(R.id.tv_light3)
    TextView tvLight3;
    @BindView(R.id.iv_light3)
    ImageView ivLight3;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;
    @BindView(R.id.ib_position3)
    ImageView  ibPosition3;
    private SearchView searchView;
    @BindView(R.id.btn_add)
    Button     btn_add;
    @BindView(R.id.detail_newmain)
    RelativeLayout detailNewmain;
    @BindView(R.id.ll_bottom)
    LinearLayout   llBottom;
    @BindView(R.id.iv_line0)
    ImageView      ivLine0;
    @BindView(R.id.iv_line1)
    ImageView      ivLine1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        // The MapView needs the saved state forwarded, and it can only be reached after
        // ButterKnife.bind fills mapView.
        mapView.onCreate(savedInstanceState);
        textNotuse.requestFocus();
        DaemonEnv.sendStartWorkBroadcast(this);
        // The service start is delayed 500 ms after the start broadcast. The flag is set first,
        // and onDestroy and the back-key exit clear it again.
        textNotuse.postDelayed(new Runnable() {@Override public void run() {
                App.isCanStartWorkService = true;
                DaemonEnv.startServiceSafely(NewMainActivity.this, MainService.class);
            }
        }, 500);
        initMap();
        initLoad();
        // Only the value at finger release is sent, so dragging does not flood the device with
        // commands.
        bsk.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress,
                float progressFloat) {
                super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);
                if (current == null) return;
                if (current.getDeviceInfo() == null) return;
                // A non-G9 device that is not connected cannot take the command, so the bar snaps
                // back to the cached value instead.
                if (current.isNotG9() && !current.isBleConnect()) {
                    bindLightData();
                    return;
                }
                setLightOffset(progress);
            }
        });
        // Stays disabled until bindLightData or refreshStatus enables it for a connected device.
        bsk.setEnabled(false);
    }


    private void init() {
        bindLightData();
        refreshStatus();
    }

    private void setLightOffset(int progress) {
        if (current == null) return;
        if (current.getDeviceInfo() == null) return;
        if (current.isNotG9() && !current.isBleConnect()) {
            bindLightData();
            return;
        }
        // setting comes from bindLightData; without it the sensor base needed below is unknown.
        if (setting == null) return;
        int offset = progress;
        // For type 0 the bar shows the offset plus the sensor value, so this subtracts the sensor
        // value back out. With progress 7 and sensor 4, the sent offset is 3, and bindLightData
        // later shows 3 + 4 = 7.
        if (setting.getBrightnessType() == 0) {
            offset = offset - setting.getBrightnessTypeSensor();
        }
        // Removes any earlier loading dialog so its timeout cannot fire over the new request.
        TimeLoadingUtil.dismissNow();
        TimeLoadingUtil.show(this, "设置亮度中", LOAD_TIME, () -> {
            ToastUtils.showShort("设置超时");
            bindLightData();
        });
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setBrightnessCommand(
            current.getDeviceInfo().getSn(), offset, setting.getBrightnessType()),
            current.getDeviceInfo().getSn()));
    }

    /**
     * Converts the given dp height to pixels for the map's bottom margin, which leaves room for
     * the device panel below it.
     */
    private void setInHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams )mapView.getLayoutParams();
        layoutParams.bottomMargin = Common.dip2px(this, height);
        mapView.setLayoutParams(layoutParams);
    }

    private void initMap() {
        // Runs the setup only once; aMapNavi can stay null if getInstance throws, so later calls
        // check it for null.
        if (aMap == null) {
            try {
                aMapNavi = AMapNavi.getInstance(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            if (aMapNavi != null) aMapNavi.setUseInnerVoice(true, true);
            aMap = mapView.getMap();
            MapUtil.initMap(aMap, new MapUtil.LocationListener() {

                @Override public void success(Location location) {
                    // Stores the latest fix in App.center, which toCenter moves the map to.
                    App.center = new LatLng(location.getLatitude(), location.getLongitude());
                }
            }, new MapUtil.MarkerListener() {
                @Override public boolean success(Marker marker) {

                    return true;
                }
            });
        }
    }

    /**
     * statusView comes from the base class; both click callbacks do nothing.
     */
    private void initLoad() {
        EmptyCallback.initEmpty(statusView,
            new String[] {"历史行程记录为空", "您还没有记录过行程"}, 120,
            new EmptyCallback.EmptyListener() {

                @Override public void onEmptyClick() {

                }

                @Override public void onErrorClick() {

                }
            });
    }

    /**
     * Base-class hook that reapplies the map setup whenever the map exists.
     */
    @Override public void doThings() {
        super.doThings();
        if (aMap != null) {
            MapUtil.initMap3(aMap);
            MapUtil.initMap(aMap, new MapUtil.LocationListener() {

                @Override public void success(Location location) {
                    App.center = new LatLng(location.getLatitude(), location.getLongitude());

                }
            }, new MapUtil.MarkerListener() {
                @Override public boolean success(Marker marker) {
                    return true;
                }
            });
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.setFocusable(false);
            searchView.clearFocus();
        }
        // Registered here and unregistered in onPause, so events only arrive while the screen is
        // in the foreground and the pair stays balanced.
        EventBus.getDefault().register(this);
        mapView.onResume();
        // Aimless navigation runs only while resumed; onPause stops it.
        if (aMapNavi != null) aMapNavi.startAimlessMode(3);
        current = ACacheUtil.getCarDeviceInfo(this);
        // With no bound device, the map takes the full height and only the add button shows.
        if (current == null) {
            setInHeight(0);
            btn_add.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            detailNewmain.setVisibility(View.GONE);
        }else {
            // Leaves a 248 dp margin for the device panel, redraws it from the cache, and asks the
            // device for its settings with mode 2.
            setInHeight(248);
            btn_add.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
            detailNewmain.setVisibility(View.VISIBLE);
            init();
            CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.settingCommand(current.getSn(), 2),
                current.getSn()));
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        App.isCanStartWorkService = false;
        DaemonEnv.sendStopWorkBroadcast(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        mapView.onPause();
        if (aMapNavi != null) aMapNavi.stopAimlessMode();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        setMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setMenu(Menu menu) {
        searchView = MapUtil.initTopSearch(menu, 85, this, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (Common.isFastClick()) return;

                Common.navi(null, AmapNaviType.DRIVER, NewMainActivity.this);

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            case BLEEvent.CONNECT_STATUS:
                // Updates current's connection state from the event before the UI is redrawn. The
                // redraw only happens when the event's sn is the bound device's.
                Common.refreshBleStatus(event, current);
                if (current != null) {
                    if (event.getSn() == current.getSn()) {
                        refreshStatus();
                    }
                }
                break;
            case BLEEvent.RE:
                // Every reply goes through receive first. A type 17 reply also refreshes the
                // stored device data and redraws the whole panel for the bound device.
                receive(event.getReceiveInfo(), event.getSn());
                if (event.getReceiveInfo().getType() == 17) {
                    Common.refreshBleData(event.getReceiveInfo(), event.getSn(), current);
                    if (current != null) {
                        if (event.getSn() == current.getSn()) {
                            init();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps each icon, the status text and the bar's track colour between connected and
     * disconnected, and enables the bar only when connected.
     */
    private void refreshStatus() {
        if (current == null) return;
        if (current.isBleConnect()) {
            ivBleState.setImageResource(R.drawable.hudsetting3x_do);
            tvBleState.setText("连接状态：已连接");
            ivHudState.setImageResource(R.drawable.devicemanage3x);
            bsk.setSecondTrackColor(getResources().getColor(R.color.colorPrimary));
            ivModel3.setImageResource(R.drawable.model_icon);
            ivLight3.setImageResource(R.drawable.lightness3x);
        }else {
            ivBleState.setImageResource(R.drawable.hudsetting3x);
            tvBleState.setText("连接状态：未连接");
            ivHudState.setImageResource(R.drawable.device_manage3x_un);
            bsk.setSecondTrackColor(getResources().getColor(R.color.text_gray));
            ivModel3.setImageResource(R.drawable.model_icon_nu);
            ivLight3.setImageResource(R.drawable.lightness3x_un);
        }
        bsk.setEnabled(current.isBleConnect());
    }

    private void receive(ReceiveInfo info, int sn) {
        // A type 1 reply always redraws the brightness, and a status of type 19 with a display
        // setting ends a pending brightness request.
        if (info.getType() == 1) {
            bindLightData();
            if (info.getStatus() == null) return;
            if (info.getStatus().getType() == 19) {
                if (info.getStatus().getDisplaySetting() != null) {
                    // The success toast shows only if a loading dialog was open, meaning a request
                    // was waiting; dismiss then runs either way.
                    if (TimeLoadingUtil.isShown()) {
                        ToastUtils.showShort("设置成功");
                    }
                    TimeLoadingUtil.dismiss();
                }
            }
        }
    }

    /**
     * Opens the mode dialog only for a device with device info that can take commands: a G9, or a
     * connected device.
     */
    private void showModel() {
        if (current == null) return;
        if (current.getDeviceInfo() == null) return;
        if (current.isNotG9() && !current.isBleConnect()) return;
        new CommonDialog(this, current).show();
    }

    private void toSet() {
        if (current == null) return;
        if (current.getDeviceInfo() == null) return;
        // Either kind of device, when disconnected, triggers a connect request instead of opening
        // settings, so the user has to tap again once connected.
        if (current.isG9() && !current.isBleConnect()) {
            ToastUtils.showShort("蓝牙未连接，开始连接");
            EventBus.getDefault().post(new BLEEvent(BLEEvent.CONNECT));
            return;
        }
        if (current.isNotG9() && !current.isBleConnect()) {
            ToastUtils.showShort("蓝牙未连接，开始连接");
            EventBus.getDefault().post(new BLEEvent(BLEEvent.CONNECT));
            return;
        }
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        // current travels to the settings screen as an intent extra under the key "CarDeviceInfo".
        intent.putExtra("CarDeviceInfo", current);
        startActivity(intent);
    }

    private void toCenter() {
        if (aMap != null) {
            MapUtil.moveToLatLng(aMap, App.center);
        }
    }

    private void bindLightData() {
        if (current == null) return;
        bsk.setEnabled(current.isBleConnect());

        // Loads the cached settings for this device; the rest of this method and handleModel
        // assume the result is not null.
        setting = ACacheUtil.getSetting(current.getDeviceInfo().getSn(), this);
        int pro;
        // The bar shows offset plus sensor, clamped to 0..11. Offset 3 with sensor 10 gives 13,
        // which shows as 11; offset -5 with sensor 2 gives -3, which shows as 0.
        if (setting.getBrightnessType() == 0) {
            int temp = 0;
            temp = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
            if (temp <= 11) {
                pro = temp;
            }else {
                pro = 11;
            }
            if (pro < 0) {
                pro = 0;
            }
            bsk.setProgress(pro);

        }else {
            // For any other type, a negative offset is combined and clamped the same way, and a
            // non-negative offset is shown as is, with no upper clamp.
            if (setting.getBrightnessOffset() < 0) {
                int temp = 0;
                temp = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
                if (temp <= 11) {
                    pro = temp;
                }else {
                    pro = 11;
                }
                if (pro < 0) {
                    pro = 0;
                }
                bsk.setProgress(pro);
            }else {
                bsk.setProgress(setting.getBrightnessOffset());
            }

        }
        // Refreshes the mode label from the same settings just loaded.
        handleModel();
    }

    /**
     * Each character of models flags whether the mode at that index is available, and '0' entries
     * are skipped. The label takes the name whose value equals the current mode. If none matches,
     * the previous text stays. A mode the device's ModelValues lack (3 on a CC) never matches.
     */
    private void handleModel() {
        if (current == null) return;
        char[] models = setting.getModels().toCharArray();
        int value = setting.getModeValue();
        for (int i = 0; i < models.length; i++) {
            if ("0".equals(String.valueOf(models[i]))) continue;
            // Index i of models is matched against index i of the device's ModelValues lists, so
            // both must share one order.
            if (Integer.valueOf(value).equals(ModelValues.getModelValues(this.current).get(i))) {
                tvModel3Value.setText(ModelValues.getModels(this.current).get(i));
            }
        }
    }

    @OnClick({R.id.btn_add, R.id.ib_position3, R.id.ll_jia, R.id.ll_work, R.id.rl_model3, R.id.ll_add, R.id.iv_my, R.id.ll_mid3_ble, R.id.ll_mid3_hud}) public void onClick(
        View view) {
        // Shortcut views go to saved points by title, and the status panels go to unbinding or to
        // device settings.
        switch (view.getId()) {
            case R.id.ib_position3:
                toCenter();
                break;
            case R.id.ll_jia:
                toSavedPoint("家");
                break;
            case R.id.ll_work:
                toSavedPoint("公司");
                break;
            case R.id.rl_model3:
                showModel();
                break;
            case R.id.ll_add:
                toSavedPoint("常用");
                break;
            case R.id.iv_my:
                toMy();
                break;
            case R.id.ll_mid3_ble:
                toUnbind();
                break;
            case R.id.ll_mid3_hud:
                toSet();
                break;
            case R.id.btn_add:
                // Opens the device binding screen; after binding, onResume finds the cached device
                // and shows the panel.
                startActivity(new Intent(this, BleBindActivity.class));
            default:
                break;

        }
    }

    /**
     * Opens point creation for this title when there are no saved points or none has the title.
     * Otherwise it opens the edit or navigate sheet for the first point with a matching title.
     */
    private void toSavedPoint(String title) {
        ListPointInfo listPointInfo = ACacheUtil.getPointInfo(this);
        if (listPointInfo.isEmpty()) {
            Intent intent = new Intent(this, NewPointActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
            return;
        }
        for (PointInfo info : listPointInfo.getDatas()) {
            if (TextUtils.equals(title, info.getTitle())) {
                // Builds the Poi from the stored name and coordinates, so the sheet can pass them
                // on to editing or navigation.
                showType(title, new Poi(info.getPoiname(),
                    new LatLng(info.getLatlng().getLat().doubleValue(),
                        info.getLatlng().getLng().doubleValue()), null));
                return;
            }
        }
        Intent intent = new Intent(this, NewPointActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private UIActionSheetDialog mUIActionSheetDialog;

    private void showType(final String title, final Poi poi) {
        // Ignores taps while a sheet is already open, so sheets do not stack.
        if (mUIActionSheetDialog != null && mUIActionSheetDialog.isShowing()) return;
        List<String> datas = new ArrayList<String>() {
            {
                add("修改地址");
                add("导航到这");
            }
        };

        mUIActionSheetDialog = new UIActionSheetDialog.ListSheetBuilder(this)
            .addItems(datas)
            .setCancel("取消")
            .setCancelTextColorResource(R.color.red)
            .setItemsMinHeight(150)
            .setOnItemClickListener((dialog, itemView, position) -> {
                // Item 0 reopens point creation filled with this point's title and coordinates;
                // item 1 starts driving navigation to it. Both close the sheet.
                if (position == 0) {
                    Intent intent = new Intent(NewMainActivity.this, NewPointActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("latitude", poi.getCoordinate().latitude);
                    intent.putExtra("longitude", poi.getCoordinate().longitude);
                    startActivity(intent);
                } else if (position == 1) {
                    Common.navi(poi, AmapNaviType.DRIVER, null);
                }
                dialog.dismiss();
            })
            .create()
            .setDimAmount(0.6f);
        mUIActionSheetDialog.show();
    }

    private void toMy() {
        Intent intent = new Intent(this, NewMyActivity.class);
        startActivity(intent);
    }

    private void toUnbind() {
        Intent intent = new Intent(this, BleUnbindActivity.class);
        startActivity(intent);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. A press at t=0 shows the hint and records t,
            // and a second press at t=1500 exits; a second press at t=2500 only shows the hint
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Stops the work service the same way onDestroy does, before the activity
                // finishes.
                App.isCanStartWorkService = false;
                DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
                finish();
                if (searchView != null) {
                    // The process exit is posted one second after finish, and only when the search
                    // view exists, meaning the options menu was created.
                    searchView.postDelayed(new Runnable() {
                        @Override public void run() {
                            System.exit(0);

                        }
                    }, 1000);

                }
            }
            // Consumes the back key, so the default finish never runs; exiting happens only
            // through the branch above.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
