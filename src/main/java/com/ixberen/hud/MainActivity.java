/*
 * Shows the user's cars on a map and in a bottom-sheet list with an extra add row, and opens the
 * car detail, add-car and account screens. onCreate keeps the screen on, sends the start-work
 * broadcast, starts MainService half a second later, builds the map, empty view, sheet, list and
 * loader, and checks for a new version. Each onResume registers with EventBus, resumes the map and
 * reloads cars through getData, and onPause undoes these steps. getData rebuilds carList, the
 * markers and the sheet height, then posts a request for connection status. BLE and UDP events
 * then refresh list rows and redraw markers for a listed car that has none yet.
 */
package com.ixberen.hud;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviType;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shihoo.daemon.DaemonEnv;
import com.ixberen.hud.activity.AddCarActivity;
import com.ixberen.hud.activity.Base2Activity;
import com.ixberen.hud.activity.CarInfoActivity;
import com.ixberen.hud.activity.MyActivity;
import com.ixberen.hud.adapter.MainCarListAdapter;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.callback.EmptyCallback;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.ApiException;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.service.MainService;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.NewVersionUtil;
import com.yl.recyclerview.widget.SuperDividerItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends Base2Activity {
    /**
     * Assigned only when the options menu is built, so it is null before then; onResume and the
     * exit path check it first.
     */
    private SearchView searchView;
    @BindView(R.id.map)
    MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    @BindView(R.id.ib_position)
    ImageView ibPosition;
    @BindView(R.id.ib_carlist)
    ImageView ibCarlist;
    @BindView(R.id.rv_carlist)
    RecyclerView rvCarlist;
    private MainCarListAdapter adapter;
    @BindView(R.id.rl_cars)
    RelativeLayout rlCars;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.in_carinfo)
    CoordinatorLayout inCarinfo;
    @BindView(R.id.rl_bottom_sheet_behavior)
    RelativeLayout rlBottomSheetBehavior;
    @BindView(R.id.iv_account)
    ImageView ivAccount;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.text_notuse)
    TextView textNotuse;
    private BottomSheetBehavior behavior;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;


    /**
     * Cars from the latest load, without the add row. It is null until a load delivers data, and
     * the marker, list, zoom and marker-click code all read it.
     */
    private List<CarDeviceInfo> carList;

    /**
     * Built in onCreate, so getData works only after onCreate has run.
     */
    private CarInfoLoader carInfoLoader;
    private NewVersionUtil newVersionUtil;

    static {
        // Loads the native library once, when the class is first initialised.
        System.loadLibrary("BriviVik");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //亮屏要显示的页面
        setContentView(R.layout.activity_main);
        //绑定ButterKnife
        ButterKnife.bind(this);
        //地图生命周期管理
        mapView.onCreate(savedInstanceState);
        //创造一个虚拟元素争取焦点,避免打开键盘
        textNotuse.requestFocus();
        //开启工作线程前发送开始工作广播
        DaemonEnv.sendStartWorkBroadcast(this);
        //延时0.5秒启动service
        textNotuse.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set just before the service starts; onDestroy and the double-back
                // exit set it false again.
                App.isCanStartWorkService = true;
                DaemonEnv.startServiceSafely(MainActivity.this, MainService.class);
            }
        }, 500);
        //初始化地图对象
        initMap();
        //初始化空数据页面UI
        initLoad();
        initBottomSheet();
        initRecyclerView();
        //Model层初始化
        carInfoLoader = new CarInfoLoader(getLifeSubject());

        //连网检测新版本并下载安装
        newVersionUtil = new NewVersionUtil(this);
        // Also rerun from onActivityResult when the UNKNOWN_CODE request returns RESULT_OK.
        newVersionUtil.checkNew2();
    }

    @Override
    public void doThings() {
        super.doThings();
        // Repeats the map setup with initMap3 first. The location and marker-click listeners are
        // the same ones that initMap registers.
        if (aMap != null) {
            //初始配置地图
            MapUtil.initMap3(aMap);

            /**
             * 获取用户当前位置注意:
             * 这个获取位置工具类是本蓝牙设备专用位置获取
             * 是一个可以根据设定的间隔智能回退上一个位置的定位工具局
             */
            MapUtil.initMap(aMap, location -> {
                // Each fix replaces App.center. The position button, zoom and loadMarkers centre
                // the camera on this value.
                App.center = new LatLng(location.getLatitude(), location.getLongitude());
            }, marker -> {
                CarDeviceInfo deviceInfo = Common.getCarByMarker(carList, marker);
                // A marker with no matching car opens nothing. The listener still returns true, as
                // it does after opening the detail screen.
                if (deviceInfo == null) {
                    return true;
                }
                //调到路况播报页
                Intent intent = new Intent(MainActivity.this, CarInfoActivity.class);
                intent.putExtra("CarDeviceInfo", deviceInfo);
                startActivity(intent);
                return true;
            });
        }
    }

    /**
     * 根据carList加载坐标
     */
    private void loadMarkers() {
        // With no cars, only the camera is recentred. Otherwise one marker is added per car whose
        // getMarker returns non-null, and the camera is then centred on App.center.
        if (carList == null || carList.isEmpty()) {
            MapUtil.moveToLatLng(aMap, App.center);
            return;
        }
        for (CarDeviceInfo car : carList) {
            MapUtil.MarkerInfo markerInfo = car.getMarker(1, 0);
            if (markerInfo != null)
                MapUtil.addMarkersToMap(this, aMap, markerInfo);
        }
        MapUtil.moveToLatLng(aMap, App.center);
    }

    /**
     * 清空坐标点
     */
    private void clearMarkers() {
        // Removes each car's marker through its stored marker info. It must run before carList is
        // cleared or replaced, or those markers stay on the map.
        if (carList == null || carList.isEmpty()) {
            return;
        }
        for (CarDeviceInfo car : carList) {
            MapUtil.removeMarker(car.getMarkerInfo());
        }
    }

    /**
     * 判断该Sn对应车辆的坐标点是否已显示,列表中没有该Sn时视为已显示
     */
    private boolean isMarkerShow(int sn) {
        // Returns false only when the first car whose device Sn equals sn has no marker info. An
        // empty list or an unknown Sn gives true, so no redraw happens. Example: a listed car with
        // Sn 7 and no marker makes isMarkerShow(7) false.
        if (carList == null || carList.isEmpty()) {
            return true;
        }

        for (CarDeviceInfo car : carList) {
            // Both branches return, so any later car with the same Sn is never checked.
            if (car.getDeviceInfo() != null && car.getDeviceInfo().getSn() == sn) {
                if (car.getMarkerInfo() == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * 获取数据方法封装
     */
    private void getData() {
        // Each call starts a fresh load. onSubscribe empties the old state, onNext stores the
        // merged list, and onError leaves the error view shown. onComplete draws markers, fills
        // the adapter and sizes the sheet.
        carInfoLoader.getFinalCarDeviceList()
                .subscribe(new RxSubscriber<List<CarDeviceInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Markers go first because clearMarkers walks carList; clearing the list
                        // first would leave them on the map.
                        clearMarkers();
                        if (carList != null)
                            carList.clear();
                        EmptyCallback.showLoading(statusView);
                    }

                    @Override
                    public void onNext(List<CarDeviceInfo> carDeviceInfos) {
                        // The list is replaced, not appended to, so if onNext fires more than once
                        // only the last list is kept.
                        carList = Common.mergeData(carDeviceInfos);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Markers and list stay empty here. Tapping the error view calls getData
                        // again through the listener set in initLoad.
                        EmptyCallback.showError(statusView);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        //加载坐标点
                        loadMarkers();
                        // No cars: the adapter gets an empty list, the sheet is hidden and the add
                        // button is shown instead.
                        if (carList == null || carList.isEmpty()) {
                            if (carList == null) {
                                carList = new ArrayList<>();
                            }
                            adapter.setNewInstance(carList);
                            setInHeight(0);
                        } else {
                            //id列表尾部添加"+"方便跳转
                            if (carList.size() == 5) {
                                // Exactly five cars: no add row is appended, and setInHeight(5)
                                // gives the sheet 508 dp.
                                adapter.setNewInstance(carList);
                                setInHeight(5);
                            } else {
                                adapter.setNewInstance(new ArrayList<>(carList));
                                // Appends the add row to the adapter's own copy, so carList holds
                                // cars only. The click listener treats item type 1 as that row.
                                // Example: 3 cars show 4 rows, with height from setInHeight(4).
                                adapter.addData(new CarDeviceInfo(CarDeviceInfo.ADD));
                                // The size includes the add row. Example: 2 cars give 3 rows, so
                                // the height is 508 - (5 - 3) * 72 = 364 dp.
                                setInHeight(adapter.getData().size());
                            }
                        }

                        //这里要发广播告诉蓝牙线程,可以开始连接蓝牙哒
                        EventBus.getDefault().post(new BLEEvent(BLEEvent.SEND_CONNECT_STATUS));
                        EmptyCallback.showContentView(statusView);
                    }
                });
    }

    /**
     * 初始化BottomSheet与SlidInfo
     */
    private void initBottomSheet() {
        // The arrow icon follows the sheet, pointing down when expanded and up when collapsed.
        // Other states leave the icon unchanged.
        behavior = BottomSheetBehavior.from(rlBottomSheetBehavior);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivUp.setImageDrawable(getDrawable(R.drawable.ic_baseline_keyboard_arrow_down_24));
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivUp.setImageDrawable(getDrawable(R.drawable.ic_baseline_keyboard_arrow_up_24));
                        break;
                }
            }
        });
        ivUp.setOnClickListener(v -> {
            // Taps only switch between collapsed and expanded; in any other state a tap does
            // nothing.
            if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        // The sheet starts expanded, and the icon is set directly to match that starting state.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ivUp.setImageDrawable(getDrawable(R.drawable.ic_baseline_keyboard_arrow_down_24));
    }

    /**
     * 初始化底部列表框
     */
    private void initRecyclerView() {
        adapter = new MainCarListAdapter();
        //管理器禁止滚动
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off; setInHeight sizes the sheet to the row count
                // instead.
                return false;
            }
        };
        rvCarlist.setLayoutManager(manager);
        SuperDividerItemDecoration decoration = new SuperDividerItemDecoration(this, manager);
        decoration.setDividerHeight(1);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line1));
        rvCarlist.addItemDecoration(decoration);
        //设置适配器
        rvCarlist.setAdapter(adapter);
        //点击跳转监听
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's data, which may include the add row, so carList
            // cannot be used here.
            CarDeviceInfo info = (CarDeviceInfo) adapter.getData().get(position);
            //点击最后一个"+"
            if (info.getItemType() == CarDeviceInfo.ADD) {
                //添加车辆
                toAdd();
            } else {
                //调到路况播报页
                Intent intent = new Intent(this, CarInfoActivity.class);
                // Uses the same extra key as the marker-click path, so CarInfoActivity receives
                // one form of data from both.
                intent.putExtra("CarDeviceInfo", info);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化空数据页面
     */
    private void initLoad() {
        // The empty tap and the error tap both reload through getData.
        EmptyCallback.initEmpty(statusView, new String[]{"历史行程记录为空", "您还没有记录过行程"}, 120, new EmptyCallback.EmptyListener() {
            @Override
            public void onEmptyClick() {
                //点击获取数据
                getData();
            }

            @Override
            public void onErrorClick() {
                //点击获取数据
                getData();
            }
        });
    }


    /**
     * Runs only while aMap is null. A failed AMapNavi.getInstance is only logged, which leaves
     * aMapNavi null; every later use checks for that.
     */
    private void initMap() {
        if (aMap == null) {
            try {
                aMapNavi = AMapNavi.getInstance(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            // 使用内置语音播报
            if (aMapNavi != null) aMapNavi.setUseInnerVoice(true, true);
            // Valid only after mapView.onCreate, which onCreate calls before initMap.
            aMap = mapView.getMap();

            /**
             * 获取用户当前位置注意:
             * 这个获取位置工具类是本蓝牙设备专用位置获取
             * 是一个可以根据设定的间隔智能回退上一个位置的定位工具局
             */
            MapUtil.initMap(aMap, location -> {
                App.center = new LatLng(location.getLatitude(), location.getLongitude());
            }, marker -> {
                CarDeviceInfo deviceInfo = Common.getCarByMarker(carList, marker);
                if (deviceInfo == null) {
                    return true;
                }
                //调到路况播报页
                Intent intent = new Intent(MainActivity.this, CarInfoActivity.class);
                intent.putExtra("CarDeviceInfo", deviceInfo);
                startActivity(intent);
                return true;
            });
        }
    }

    /**
     * Delivered on the main thread, so the adapter and map are updated directly. Events arrive
     * only between onResume and onPause, while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            case BLEEvent.CONNECT_STATUS:
                //蓝牙状态
                Common.refreshBleStatus(event, adapter);
                break;
            case BLEEvent.RE:
                //蓝牙数据
                if (event.getReceiveInfo().getType() == 17) {
                    // Receive info of any other type is ignored, with no row or marker change.
                    Common.refreshBleData(event.getReceiveInfo(), event.getSn(), adapter);
                    // Redraws all markers when this car has none, clearing first so existing
                    // markers are not added twice.
                    if (!isMarkerShow(event.getSn())) {
                        clearMarkers();
                        loadMarkers();
                    }
                }
                break;
            case BLEEvent.RE_UDP:
                //UDP数据
                Common.refreshUDPData(event.getGnss(), event.getSn(), adapter);
                // UDP data uses the same redraw check as the Bluetooth data above.
                if (!isMarkerShow(event.getSn())) {
                    clearMarkers();
                    loadMarkers();
                }
                break;
            case BLEEvent.UDP_CONNECT_STATUS:
                //UDP状态
                Common.refreshUDPStatus(event, adapter);
                break;
            case BLEEvent.OPEN_STATUS:
                event.isOpen();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause keeps the two calls paired; EventBus
        // throws if the same subscriber registers twice.
        super.onResume();

        /**
         * 处理SearchView表现形态跟随onResume突变问题,
         * 这里判断如果为空就不执行
         * 手动关闭虚拟焦点
         */
        if (null != searchView) {
            searchView.setFocusable(false);
            searchView.clearFocus();
        }

        //把此Activity注册EventBus
        EventBus.getDefault().register(this);
        //处理状态切换
        mapView.onResume();
        // Started only when navigation was created, and stopped again in onPause.
        if (aMapNavi != null) aMapNavi.startAimlessMode(3);
        //发起网络请求
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the exit path in onKeyDown: it clears the work flag, sends the stop broadcast
        // and deletes the update package.
        mapView.onDestroy();

        //不再允许启动工作线程
        App.isCanStartWorkService = false;
        //要结束工作线程了,可以发起停止工作广播了
        DaemonEnv.sendStopWorkBroadcast(this);
        //将存在的更新包删除~!
        ACacheUtil.deleteVersion(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        //处理状态切换
        mapView.onPause();
        if (aMapNavi != null) aMapNavi.stopAimlessMode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map state into the bundle that onCreate later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 搜索框
     */
    private void setMenu(Menu menu) {
        // Taps that Common.isFastClick flags are dropped before navigation starts.
        searchView = MapUtil.initTopSearch(menu, 85, this, v -> {
            if (Common.isFastClick()) return;
            Common.navi(null, AmapNaviType.DRIVER, this);
        });
    }

    @OnClick({R.id.btn_add, R.id.ib_position, R.id.iv_account, R.id.ib_carlist})
    public void onClick(View view) {
        // One handler serves the four views bound with this method.
        switch (view.getId()) {
            case R.id.btn_add:
                toAdd();
                break;
            case R.id.ib_carlist:
                zoom();
                break;
            case R.id.ib_position:
                MapUtil.moveToLatLng(aMap, App.center);
                break;
            case R.id.iv_account:
                startActivity(new Intent(this, MyActivity.class));
                break;
        }
    }

    /**
     * 地图缩放框选所有车辆
     */
    private void zoom() {
        // Collects only the cars that already have a marker. With none, MapUtil.zoom receives an
        // empty list together with App.center.
        List<MapUtil.MarkerInfo> markers = new ArrayList<>();
        if (carList != null) {
            for (CarDeviceInfo car : carList) {
                if (car.getMarkerInfo() != null) {
                    markers.add(car.getMarkerInfo());
                }
            }
        }
        MapUtil.zoom(aMap, markers, App.center);
    }


    /**
     * 设置底部列表框高度及按钮显示隐藏
     */
    private void setInHeight(int size) {
        // size is the number of adapter rows, including the add row. At 0 the sheet is hidden and
        // the map's bottom margin is set to 0.
        if (size == 0) {
            rlBottomSheetBehavior.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams mapP = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
            mapP.bottomMargin = 0;
            mapView.setLayoutParams(mapP);
        } else {
            rlBottomSheetBehavior.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);

            RelativeLayout.LayoutParams mapP = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
            // With rows present, the map's bottom edge is raised by 80 dp.
            mapP.bottomMargin = Common.dip2px(this, 80);
            mapView.setLayoutParams(mapP);
            CoordinatorLayout.LayoutParams sheetParams = (CoordinatorLayout.LayoutParams) rlBottomSheetBehavior.getLayoutParams();
            // Each row short of five removes 72 dp from 508 dp. Example: size 1 gives 220 dp, and
            // size 4 gives 436 dp.
            sheetParams.height = Common.dip2px(this, 508 - (5 - size) * 72);
            rlBottomSheetBehavior.setLayoutParams(sheetParams);
            rlBottomSheetBehavior.requestLayout();
        }
    }

    /**
     * 跳转添加车辆页
     */
    public void toAdd() {
        startActivity(new Intent(this, AddCarActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 2000 ms exits. Example: presses at t and t + 1500 exit, but a
            // press at t + 2500 shows the toast again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Repeats the shutdown steps of onDestroy before finishing.
                App.isCanStartWorkService = false;
                DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
                //将存在的更新包删除~!
                ACacheUtil.deleteVersion(this);
                finish();
                // The process is ended one second later only when the menu has been built, since
                // the delay is posted on searchView.
                if (null != searchView) {
                    //一秒后结束进程,为了保证关闭线程
                    searchView.postDelayed(() -> System.exit(0), 1000);
                }
            }
            // The back key is consumed in both branches, so the first press does not close the
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results get only the base class handling.
        if (resultCode == RESULT_OK && requestCode == NewVersionUtil.UNKNOWN_CODE) {
            //再次尝试安装新版本
            newVersionUtil.checkNew2();
        }
    }
}
