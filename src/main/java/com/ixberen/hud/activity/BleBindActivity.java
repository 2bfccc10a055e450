/*
 * Lists nearby devices reported over EventBus and lets the user bind one to the car whose id
 * arrives in the "carid" extra. Creation registers for events, posts a BLE_BIND event with status
 * 0 and shows a loading placeholder, and type-20 events then merge devices into the list without
 * duplicates. Tapping a row posts another status-0 BLE_BIND and a SELECT_SCAN carrying the device,
 * then shows a timed loading dialog. A BLE_BIND_HTTP event completes the bind: the device is
 * cached for BleUnbindActivity, BIND_UNBIND and a status-1 BLE_BIND are posted, and the screen
 * closes. A single 30-second check posted on tvScan decides between the empty view and the refresh
 * button.
 */
package com.ixberen.hud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.BleListAdapter;
import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.BleBindPost;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.ApiException;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.widget.TimeLoadingUtil;
import com.yl.recyclerview.widget.SuperDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleBindActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.pb_ble_load)
    ProgressBar pbBleLoad;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    private BleListAdapter adapter;
    /**
     * Set once a bind succeeds; bindOnServer returns at once when it is true.
     */
    private boolean isBind = false;
    /**
     * 0 when the starting intent has no "carid" extra; passed on to BindDeviceActivity and to the
     * bind request.
     */
    private int carid;
    private CarInfoLoader carInfoLoader;
    /**
     * The one pending list timeout; it is held so showLoad and onDestroy can remove it before it
     * runs.
     */
    private Runnable loadCheck;
    /**
     * 30,000 ms, used both for the list timeout and for the bind dialog's timeout.
     */
    private static final long LOAD_TIME = 30 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_bind);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Registration comes before the scan post so any type-20 reply posted back can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        //扫描HUD
        BLEEvent bleEvent = new BLEEvent(BLEEvent.BLE_BIND);
        bleEvent.setBind_status(0);
        EventBus.getDefault().post(bleEvent);
        carid = getIntent().getIntExtra("carid", 0);
        // Requests made through this loader are tied to the subject from getLifeSubject.
        carInfoLoader = new CarInfoLoader(getLifeSubject());
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new BleListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        SuperDividerItemDecoration superDividerItemDecoration =
                new SuperDividerItemDecoration(this, linearLayoutManager);
        superDividerItemDecoration.setDividerHeight(1);
        superDividerItemDecoration.setDrawable(
                Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.line1)));
        rvList.addItemDecoration(superDividerItemDecoration);
        rvList.setAdapter(adapter);
        // Must run after the adapter is created, because showLoad clears the adapter's data and
        // sets its empty view.
        showLoad();
        // The lambda's adapter parameter shadows the field; both refer to the list being clicked.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            BLEEvent scanEvent = new BLEEvent(BLEEvent.BLE_BIND);
            scanEvent.setBind_status(0);
            EventBus.getDefault().post(scanEvent);
            // Rows are only added by showSelect, so every item is a BLEDeviceInfo and the cast
            // holds.
            BLEDeviceInfo device = (BLEDeviceInfo) adapter.getData().get(position);
            BLEEvent bleEvent = new BLEEvent(BLEEvent.SELECT_SCAN);
            bleEvent.setBleDeviceInfo(device);
            EventBus.getDefault().post(bleEvent);
            // If the dialog is still showing after 30 s, the callback shows a timeout toast.
            TimeLoadingUtil.show(this, "绑定设备中", LOAD_TIME, () -> ToastUtils.showShort("绑定超时"));
        });
    }

    private void showLoad() {
        // A fresh placeholder is inflated on each call, since a view cannot sit under two parents.
        @SuppressLint("InflateParams") View inflate = getLayoutInflater().inflate(R.layout.ble_load, null);
        adapter.removeEmptyView();
        // Clearing the data makes the adapter show the loading placeholder until devices arrive.
        adapter.getData().clear();
        adapter.setEmptyView(inflate);
        adapter.notifyDataSetChanged();
        pbBleLoad.setVisibility(View.VISIBLE);
        tvRefresh.setVisibility(View.GONE);
        // The check runs once, 30 s after the call, against whatever the list holds at that time.
        // A check still pending from an earlier call is dropped.
        tvScan.removeCallbacks(loadCheck);
        tvScan.postDelayed(loadCheck = () -> {
            // Devices may have arrived during the 30 s; then the list stays and only the spinner
            // gives way to the refresh button.
            if (adapter.getData().isEmpty()) {
                showEmpty();
            } else {
                pbBleLoad.setVisibility(View.GONE);
                tvRefresh.setVisibility(View.VISIBLE);
            }
        }, LOAD_TIME);
    }

    /**
     * Swaps the placeholder to the empty layout without touching the data; it is reached only when
     * the list is empty.
     */
    private void showEmpty() {
        @SuppressLint("InflateParams") View inflate = getLayoutInflater().inflate(R.layout.ble_empty, null);
        adapter.removeEmptyView();
        adapter.setEmptyView(inflate);
        pbBleLoad.setVisibility(View.GONE);
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.kk:
                // Same hand-off as tapping tvScan: carid is forwarded and this screen closes.
                Intent intent = new Intent(this, BindDeviceActivity.class);
                intent.putExtra("carid", carid);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dismissNow closes any bind dialog at once, so its timeout toast does not fire after the
        // screen is gone.
        TimeLoadingUtil.dismissNow();
        // Removing the check keeps it from touching adapter and views after destroy.
        tvScan.removeCallbacks(loadCheck);
        BLEEvent bleEvent = new BLEEvent(BLEEvent.BLE_BIND);
        bleEvent.setBind_status(3);
        EventBus.getDefault().post(bleEvent);
        // Unregistering last lets the status-3 post go out while this screen is still subscribed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            // Type-20 events go to showSelect, which ignores those without a device.
            case 20:
                showSelect(event);
                break;
            case BLEEvent.BLE_BIND_HTTP:
                int sn = event.getSn();
                String mac = event.getMac();
                int model = event.getModel();
                // Marks the bind done so a later bindOnServer call returns early.
                isBind = true;
                ToastUtils.showShort("绑定成功");
                TimeLoadingUtil.dismiss();
                EventBus.getDefault().post(new BLEEvent(BLEEvent.BIND_UNBIND));
                CarDeviceInfo deviceInfo = new CarDeviceInfo();
                DeviceInfo.PageData.ListData info = new DeviceInfo.PageData.ListData();
                info.setSn(sn);
                info.setModel(model);
                info.setMac(mac);
                deviceInfo.setDeviceInfo(info);
                // The cached CarDeviceInfo holds sn, model and mac; BleUnbindActivity reads it
                // back to show and remove the binding.
                ACacheUtil.setCarDeviceInfo(this, deviceInfo);
                BLEEvent bindEvent = new BLEEvent(BLEEvent.BLE_BIND);
                bindEvent.setMac(mac);
                bindEvent.setBind_status(1);
                EventBus.getDefault().post(bindEvent);
                // The close waits one second after the success toast instead of finishing at once.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    private void showSelect(BLEEvent event) {
        if (event.getBleDeviceInfo() == null) {
            return;
        }
        // The new device is added to the adapter's own list before dedup, then setList replaces
        // that list.
        List<BLEDeviceInfo> data = adapter.getData();
        data.add(event.getBleDeviceInfo());
        // Duplicates are dropped by BLEDeviceInfo's equals and hashCode, and the HashSet does not
        // keep order; list [A, B] plus A again gives [A, B, A], then a set of two in hash order.
        HashSet<BLEDeviceInfo> unique = new HashSet<>(data);
        List<BLEDeviceInfo> result = new ArrayList<>(unique);
        adapter.setList(result);
    }

    /**
     * Posts the chosen device to the server for carid, unless a bind already succeeded or the
     * dialog was closed or timed out.
     */
    private void bindOnServer(int sn, String mac, int model) {
        if (isBind) {
            return;
        }
        if (!TimeLoadingUtil.isShown()) {
            return;
        }
        // An empty or null MAC ends the attempt with a failure toast and no request.
        if (TextUtils.isEmpty(mac)) {
            ToastUtils.showShort("绑定失败");
            TimeLoadingUtil.dismiss();
            return;
        }
        BleBindPost param = new BleBindPost();
        // The request expects sn as a string; 42 is sent as "42".
        param.setSn("" + sn);
        param.setModel(model);
        param.setMac(mac);
        carInfoLoader.bleBindDevice(carid, param)
                .subscribe(new RxSubscriber<Base<String>>() {
                    @Override
                    public void onNext(Base<String> response) {
                        // Same event sequence as the BLE_BIND_HTTP path, but this screen finishes
                        // immediately.
                        isBind = true;
                        ToastUtils.showShort("绑定成功");
                        TimeLoadingUtil.dismiss();
                        EventBus.getDefault().post(new BLEEvent(BLEEvent.BIND_UNBIND));
                        BLEEvent event = new BLEEvent(BLEEvent.BLE_BIND);
                        event.setMac(mac);
                        event.setBind_status(1);
                        EventBus.getDefault().post(event);
                        finish();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        TimeLoadingUtil.dismiss();
                        BLEEvent event = new BLEEvent(BLEEvent.BLE_BIND);
                        event.setMac(mac);
                        // Failure posts status 2 with the MAC, so listeners can tell it from the
                        // status-1 success.
                        event.setBind_status(2);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Dismissing here as well closes the dialog on every path that completes.
                        TimeLoadingUtil.dismiss();
                    }
                });
    }

    @SuppressLint({"NonConstantResourceId", "CheckResult"})
    @OnClick(R.id.tv_scan)
    public void onClick() {
        Intent intent = new Intent(this, BindDeviceActivity.class);
        intent.putExtra("carid", carid);
        startActivity(intent);
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tv_refresh)
    public void scan() {
        //扫描HUD
        BLEEvent bleEvent = new BLEEvent(BLEEvent.BLE_BIND);
        bleEvent.setBind_status(0);
        EventBus.getDefault().post(bleEvent);
        // Restarts the placeholder and the 30-second check for the new scan.
        showLoad();
    }
}
