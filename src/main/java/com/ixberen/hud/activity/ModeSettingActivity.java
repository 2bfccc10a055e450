/*
 * Shows on/off switches for a device's mode flags, read from a cached setting string, and sends
 * the user's choice back to the device as a string of '0' and '1' characters. onResume registers
 * for BLE events and fills the switches from the cache. The commit button builds the string from
 * the switchs list and queues two setting commands through CommandUtil behind a loading dialog. A
 * reply for this device with status type 19 and display setting type 2 closes the dialog and the
 * screen one second later. bindData and onClick both rely on the same position-to-switch order in
 * switchs.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModeSettingActivity extends BaseActivity {
    private static final long LOAD_TIME = 10000;
    @BindView(R.id.sw_1)
    Switch sw1;
    @BindView(R.id.sw_2)
    Switch sw2;
    @BindView(R.id.sw_3)
    Switch sw3;
    @BindView(R.id.sw_4)
    Switch sw4;
    @BindView(R.id.sw_5)
    Switch sw5;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_obd_tips)
    TextView tvObdTips;
    @BindView(R.id.sw_6)
    Switch sw6;
    @BindView(R.id.sw_7)
    Switch sw7;
    @BindView(R.id.sw_8)
    Switch sw8;
    @BindView(R.id.sw_9)
    Switch sw9;
    @BindView(R.id.ll_obd)
    LinearLayout llObd;
    @BindView(R.id.vi_li_line)
    ImageView viLiLine;
    @BindView(R.id.rl_li)
    RelativeLayout rlLi;
    /**
     * Entry i is the switch for character i of the models string, and a null entry marks a
     * position with no switch on this screen. Filled by bindData and read by onClick.
     */
    private final List<Switch> switchs = new ArrayList<>();
    /**
     * Read from the intent extra in onCreate; bindData, receive and onClick all dereference it, so
     * the activity needs that extra.
     */
    private CarDeviceInfo carDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_setting);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
    }

    /**
     * Maps positions to switches as sw1 at 0, null at 1, sw2 at 2, sw3 or null at 3, sw4 at 4 and
     * sw5 at 5, so six positions in all. On a CC device position 3 gets null and the row holding
     * sw3 is hidden.
     */
    private void bindData() {
        ReceiveInfo.Status.Setting setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        // bindData runs on every onResume; without clearing, the list would keep growing and the
        // positions read by onClick would shift.
        switchs.clear();
        switchs.add(sw1);
        switchs.add(null);
        switchs.add(sw2);
        if (carDeviceInfo.isCC()) {
            switchs.add(null);
            viLiLine.setVisibility(View.GONE);
            rlLi.setVisibility(View.GONE);
        } else {
            switchs.add(sw3);
            viLiLine.setVisibility(View.VISIBLE);
            rlLi.setVisibility(View.VISIBLE);
        }
        switchs.add(sw4);
        switchs.add(sw5);
        if (carDeviceInfo.isNotG9()) {
            llObd.setVisibility(View.GONE);
        } else {
            llObd.setVisibility(View.GONE);
        }
        // The models string must have at least six characters, because c[i] is read for i up to 5.
        // For example "110011" checks sw1, sw4 and sw5 (positions 0, 4 and 5), since position 1 is
        // skipped. Switches are only set to checked here, never unchecked.
        char[] c = setting.getModels().toCharArray();
        for (int i = 0; i < switchs.size(); i++) {
            if (i == 1) {
                continue;
            }
            if ("1".equals(String.valueOf(c[i]))) {
                // Position 3 is null on a CC device, so a '1' there changes nothing.
                if (switchs.get(i) != null) {
                    switchs.get(i).setChecked(true);
                }
            }
        }
    }

    // 接收数据解析
    private void receive(ReceiveInfo receiveInfo, int sn) {
        // Replies from any other device are ignored.
        if (sn != carDeviceInfo.getDeviceInfo().getSn()) {
            return;
        }

        switch (receiveInfo.getType()) {
            case 1:
                if (receiveInfo.getStatus() == null) {
                    return;
                }
                //设置模式
                if (receiveInfo.getStatus().getType() == 19) {
                    // Display setting type 2 ends this screen. After a one-second delay the toast
                    // shows only if the loader is still visible, then the loader closes and the
                    // activity finishes.
                    if (receiveInfo.getStatus().getDisplaySetting() != null && receiveInfo.getStatus().getDisplaySetting().getType() == 2) {
                        // Posting through the button's view runs the delayed block on the main
                        // thread.
                        btnCommit.postDelayed(() -> {
                            if (TimeLoadingUtil.isShown()) {
                                ToastUtils.showShort("设置成功");
                            }
                            TimeLoadingUtil.dismiss();
                            finish();
                        }, 1000);
                    }
                }

                break;

        }

    }

    /**
     * Only RE and RE_UDP2 events reach the reply parser here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            case BLEEvent.RE:
            case BLEEvent.RE_UDP2:
                receive(event.getReceiveInfo(), event.getSn());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so replies that arrive while paused are dropped. onPause
        // also closes the loader with dismissNow().
        EventBus.getDefault().register(this);
        // Runs after registering, on every resume, so coming back from another screen reloads the
        // switches from the cache.
        bindData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        TimeLoadingUtil.dismissNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        // Sixteen '0' characters, of which only positions with a switch in switchs (at most six)
        // can become '1'. For example, with sw1 and sw4 on the result is "1000100000000000".
        String[] cs = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        for (int i = 0; i < switchs.size(); i++) {
            if (switchs.get(i) == null) {
                continue;
            }
            if (switchs.get(i).isChecked()) {
                cs[i] = "1";
            }
        }
        // Joins the sixteen characters with no separator.
        String result = StringUtils.join(cs);
        TimeLoadingUtil.show(this, "设置模式列表中", LOAD_TIME, () -> ToastUtils.showShort("设置超时"));
        // A first setting command is queued with argument 2 when isNotG9() is true and 1
        // otherwise. It is followed by the models command carrying result, and both go to the same
        // device sn.
        if (carDeviceInfo.isNotG9()) {
            CommandUtil.putNaviCommand(
                    new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(carDeviceInfo.getDeviceInfo().getSn(), 2), carDeviceInfo.getDeviceInfo().getSn())
            );
        } else {
            CommandUtil.putNaviCommand(
                    new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(carDeviceInfo.getDeviceInfo().getSn(), 1), carDeviceInfo.getDeviceInfo().getSn())
            );
        }
        CommandUtil.putNaviCommand(
                new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setModelsCommand(carDeviceInfo.getDeviceInfo().getSn(), result), carDeviceInfo.getDeviceInfo().getSn())
        );
    }

    @OnClick(R.id.ll_obd)
    public void toSubSetting() {
        Intent intent = new Intent(this, SubSettingActivity.class);
        // The same device object is handed on under the same extra key this screen reads in
        // onCreate.
        intent.putExtra("CarDeviceInfo", carDeviceInfo);
        startActivity(intent);
    }
}
