/*
 * Binds a device, by serial or QR text, to a car whose id comes from the launching intent. The
 * code is typed into etCode or filled from a QR scan: the scan icon asks for camera permission,
 * starts a QR-only scan, and onActivityResult writes the scanned text into the field. The commit
 * button checks that the field is not empty and posts it through CarInfoLoader. On success it
 * shows a toast, posts a BLEEvent on the EventBus and closes.
 */
package com.ixberen.hud.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.BindPost;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;

import org.greenrobot.eventbus.EventBus;

public class BindDeviceActivity extends BaseActivity {
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Request code shared by startScan and onActivityResult so only this scan's result fills the
     * code field.
     */
    private final int REQUEST_CODE_SCAN_ONE = 1001;
    /**
     * Read once in onCreate; it is 0 if the intent has no "carid" extra.
     */
    private int carid;
    private CarInfoLoader carInfoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        carid = getIntent().getIntExtra("carid", 0);
        // Created eagerly here, unlike AddCarActivity, so commit() can use it without a null
        // check.
        carInfoLoader = new CarInfoLoader(getLifeSubject());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled scan or an empty result leaves etCode
        // unchanged.
        if ((resultCode == Activity.RESULT_OK) && (data != null) && (requestCode == REQUEST_CODE_SCAN_ONE)) {
            HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
            if (hmsScan != null) {
                // The raw decoded text is used as the code, replacing whatever was typed.
                etCode.setText(hmsScan.originalValue);
            }
        }
    }

    @OnClick({R.id.iv_scan, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                requestCamera();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Only emptiness is checked; any non-empty text, typed or scanned, is sent as the qrcode.
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showShort("\u8bbe\u5907SN\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        BindPost body = new BindPost();
        body.setQrcode(etCode.getText().toString());
        // The car id travels with the body, so a missing extra sends car id 0.
        carInfoLoader.bindDevice(carid, body)
                .subscribe(new RxSubscriber<Base<String>>(this,"\u7ed1\u5b9a\u8bbe\u5907\u4e2d") {
                    @Override
                    public void onNext(Base<String> response) {
                        // Posts BIND_UNBIND so subscribers learn of the binding, then closes this
                        // screen.
                        ToastUtils.showShort("\u7ed1\u5b9a\u6210\u529f");
                        EventBus.getDefault().post(new BLEEvent(BLEEvent.BIND_UNBIND));
                        BindDeviceActivity.this.finish();
                    }
                });
    }

    /**
     * Requests the camera permission, then starts a QR code scan.
     */
    private void requestCamera() {
        // The application context is passed for the permission request, while the scan itself is
        // started from this activity so its result returns to onActivityResult.
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                // Only QR codes are decoded, and the result is delivered with
                // REQUEST_CODE_SCAN_ONE.
                ScanUtil.startScan(BindDeviceActivity.this,
                        REQUEST_CODE_SCAN_ONE,
                        new HmsScanAnalyzerOptions.Creator().
                                setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
            }

            @Override
            public void permissionDenied(String[] permissions) {
                // If the user refuses, a toast is shown and no scan starts.
                ToastUtils.showShort("\u7528\u6237\u62d2\u7edd\u8bbf\u95ee\u6444\u50cf\u5934");
            }
        }, Manifest.permission.CAMERA);
    }
}
