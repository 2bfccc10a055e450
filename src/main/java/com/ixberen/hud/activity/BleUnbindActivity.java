/*
 * Shows the device cached by the binding flow and lets the user remove that binding. init reads
 * the cached CarDeviceInfo, fills the MAC and sn fields, and looks up a display name in a separate
 * cache keyed by sn; with no cached device info it shows an error toast and closes. Confirming the
 * unbind dialog clears both cache entries, posts BIND_UNBIND with the sn, and closes the screen.
 */
package com.ixberen.hud.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.Common;

import org.greenrobot.eventbus.EventBus;

public class BleUnbindActivity extends BaseActivity {
    @BindView(R.id.tv_ble_name)
    TextView tv_ble_name;
    @BindView(R.id.tv_ble_mac)
    TextView tv_ble_mac;
    @BindView(R.id.tv_ble_sn)
    TextView tv_ble_sn;
    /**
     * Loaded once in init; the unbind callback still reads it after its cache entry is removed.
     */
    private CarDeviceInfo carDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_unbind);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0f);
        }
        init();
    }

    private void init() {
        // Reads the entry BleBindActivity stores when it receives BLE_BIND_HTTP.
        carDeviceInfo = ACacheUtil.getCarDeviceInfo(this);
        if (carDeviceInfo == null || carDeviceInfo.getDeviceInfo() == null) {
            ToastUtils.showShort("绑定数据异常");
            finish();
            return;
        }
        // Appending "" turns the int sn into text, and a null MAC shows as the text "null".
        tv_ble_mac.setText(carDeviceInfo.getDeviceInfo().getMac() + "");
        tv_ble_sn.setText(carDeviceInfo.getDeviceInfo().getSn() + "");
        // The name cache is keyed by the sn on CarDeviceInfo itself, not by the nested device
        // info's sn.
        BLEDeviceInfo bleDeviceInfo = ACacheUtil.getBLEDeviceInfo(carDeviceInfo.getSn() + "", this);
        // Without a stored name, tv_ble_name keeps whatever text the layout gives it.
        if (bleDeviceInfo != null && !TextUtils.isEmpty(bleDeviceInfo.getName())) {
            tv_ble_name.setText(bleDeviceInfo.getName() + "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint({"NonConstantResourceId", "CheckResult"})
    @OnClick({R.id.btn_unbind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                Common.showUnbindDialog(
                        this,
                        (dialog, which) -> {
                            // The name entry is removed first, while carDeviceInfo still supplies
                            // its key.
                            ACacheUtil.removeBLEDeviceInfo(carDeviceInfo.getSn() + "", this);
                            ACacheUtil.removeCarDeviceInfo(this);
                            ToastUtils.showShort("解绑成功");
                            BLEEvent bleEvent = new BLEEvent(BLEEvent.BIND_UNBIND);
                            // The event's sn comes from the field loaded in init, so removing the
                            // cache entry does not affect it.
                            bleEvent.setSn(carDeviceInfo.getDeviceInfo().getSn());
                            EventBus.getDefault().post(bleEvent);
                            finish();
                        });
                break;
        }
    }
}
