/*
 * Shows the management page for one bound car device. The device passed as "CarDeviceInfo" fills a
 * header through HeaderViewHolder, and on each onResume the record is replaced by the cached copy
 * with the same car id, so changes saved elsewhere show up. Devices for which isNotG9 is true hide
 * the fan, extension and divider views. Unbinding asks for confirmation, sends the request and on
 * success posts a BIND_UNBIND event and closes; the extension row opens ExtendActivity with the
 * current record.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.UnBindPost;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.widget.HeaderViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerActivity extends BaseActivity {
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.iv_car_icon)
    ImageView ivCarIcon;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.rl_yan)
    RelativeLayout rlYan;
    @BindView(R.id.ll_fan)
    LinearLayout llFan;
    @BindView(R.id.ll_gong)
    LinearLayout llGong;
    @BindView(R.id.tv_jie)
    TextView tvJie;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    @BindView(R.id.tv_yan_title)
    TextView tvYanTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.carinfo_header)
    RelativeLayout carinfoHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private HeaderViewHolder viewHolder;
    /**
     * Starts as the intent extra and may be swapped for the cached record in getData; later uses
     * read whichever is current.
     */
    CarDeviceInfo carDeviceInfo;
    private CarInfoLoader carInfoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setElevation(0);
        }
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        // The holder keeps the bound header views so initHeader can fill them in one call.
        viewHolder = HeaderViewHolder.builder()
                .ivCarIcon(ivCarIcon)
                .tvCarnum(tvCarnum)
                .tvCartype(tvCartype)
                .tvDeadline(tvDeadline)
                .tvSn(tvSn).build();
        carInfoLoader = new CarInfoLoader(getLifeSubject());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getData runs before init so the header shows the refreshed record.
        this.getData();
        this.init();
    }

    private void getData() {
        // Without the extra, neither the cache lookup nor the header fill runs and the views keep
        // their layout defaults.
        if (carDeviceInfo == null) {
            return;
        }
        List<CarDeviceInfo> carDeviceInfoList = ACacheUtil.getCarDeviceInfoList(Utils.getApp());
        if (carDeviceInfoList != null&&!carDeviceInfoList.isEmpty()) {
            for (CarDeviceInfo info: carDeviceInfoList) {
                // Matches on car id; the first cached match wins and later duplicates are ignored.
                // If nothing matches, the current record stays.
                if(info.getCarInfo().getCarid()==this.carDeviceInfo.getCarInfo().getCarid()){
                    this.carDeviceInfo = info;
                    break;
                }
            }
        }
    }

    private void init() {
        if (carDeviceInfo == null) {
            return;
        }
        viewHolder.initHeader(carDeviceInfo, this);
        // The views are only hidden; nothing in this class makes them visible again.
        if (carDeviceInfo.isNotG9()) {
            llFan.setVisibility(View.GONE);
            rlYan.setVisibility(View.GONE);
            ivLine1.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_jie, R.id.rl_yan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jie:
                // The lambda given to showUnbindDialog builds and sends the request; a null
                // UnBindPost returns with nothing sent.
                Common.showUnbindDialog(this, (dialog, which) -> {
                    UnBindPost unBindPost =
                            Common.getUnBindPost(carDeviceInfo);
                    if (unBindPost == null) {
                        return;
                    }
                    carInfoLoader
                            .unBindDevice(unBindPost)
                            .subscribe(new RxSubscriber<Base<String>>(this, "解绑设备中"){
                                @Override
                                public void onNext(Base<String> stringBase) {
                                    ToastUtils.showShort("解绑成功");
                                    // A BIND_UNBIND event carries the unbound device's sn to
                                    // other subscribers. The screen finishes only after a
                                    // successful response.
                                    BLEEvent event=new BLEEvent(BLEEvent.BIND_UNBIND);
                                    event.setSn(carDeviceInfo.getDeviceInfo().getSn());
                                    EventBus.getDefault().post(event);
                                    DeviceManagerActivity.this.finish();
                                }
                            });
                });
                break;
            case R.id.rl_yan:
                Intent intent = new Intent(this, ExtendActivity.class);
                // Passes the current record, which may be the cached copy chosen in getData.
                intent.putExtra("CarDeviceInfo", carDeviceInfo);
                startActivity(intent);
                break;
        }
    }
}
