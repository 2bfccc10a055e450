/*
 * Lets the user view and change a device's brightness mode and level. Settings cached for the
 * device's sn are read through ACacheUtil and shown on a switch and a seek bar that runs from 0 to
 * 11. Moving the bar or flipping the switch queues a brightness command through CommandUtil and
 * shows a loading dialog for up to 10 seconds. While the activity is resumed it listens for BLE
 * events on EventBus. A brightness reply for this device rebinds the controls from the cache and
 * closes the dialog; on timeout the controls are rebound from the cache instead.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.widget.TimeLoadingUtil;
import com.xw.repo.BubbleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亮度控制
 */
public class LightActivity extends BaseActivity {

    @BindView(R.id.sw_light)
    Switch swLight;
    @BindView(R.id.iv_line5)
    ImageView ivLine5;
    @BindView(R.id.rl_light_title)
    RelativeLayout rlLightTitle;
    @BindView(R.id.bsk)
    BubbleSeekBar bsk;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;

    /**
     * Read from the intent in onCreate. Its device info must be non-null, because every path reads
     * the sn from it.
     */
    private CarDeviceInfo carDeviceInfo;

    /**
     * A snapshot of the cached settings, refreshed by each bindData call. setLightOffset and
     * setLightModel read the mode, the offset and the sensor value from it.
     */
    private ReceiveInfo.Status.Setting setting;

    //装载时间
    private static final long LOAD_TIME = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        bsk.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                super.getProgressOnActionUp(bubbleSeekBar, progress, progressFloat);
                // Only the value at release is sent, so dragging the bar does not queue a command
                // for each step.
                setLightOffset(progress);
            }
        });
        bindData();
    }

    /**
     * 接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            // RE and RE_UDP2 events are handled the same way.
            case BLEEvent.RE:
            case BLEEvent.RE_UDP2:
                receive(event.getReceiveInfo(), event.getSn());
                break;

            default:
                break;
        }
    }

    //界面接收处理设备设置
    private void receive(ReceiveInfo receiveInfo, int sn) {
        // Replies carrying another device's sn are ignored.
        if (sn != carDeviceInfo.getDeviceInfo().getSn()) {
            return;
        }
        //只有type为1的才处理
        if (receiveInfo.getType() != 1) {
            return;
        }
        if (receiveInfo.getStatus() == null) {
            return;
        }
        // Status type 19 with display setting type 1 is handled as a brightness reply. Other
        // statuses leave the screen unchanged.
        if (receiveInfo.getStatus().getType() == 19 && receiveInfo.getStatus().getDisplaySetting() != null) {
            //亮度
            if (receiveInfo.getStatus().getDisplaySetting().getType() == 1) {
                // The success toast appears only while a loading dialog is showing. A reply that
                // arrives with no pending change refreshes the controls silently.
                if (TimeLoadingUtil.isShown()) {
                    ToastUtils.showShort("设置成功");
                }
                bindData();
                TimeLoadingUtil.dismiss();
            }
        }
    }

    private void bindData() {
        // Throughout this class, brightness type 0 is handled as automatic and 1 as manual.
        setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        // The listener is removed before setChecked so that restoring the switch does not fire
        // setLightModel and send a command. It is attached again right after.
        swLight.setOnCheckedChangeListener(null);
        swLight.setChecked(setting.getBrightnessType() == 0);
        setLightListener();
        //自动
        if (setting.getBrightnessType() == 0) {
            int value = 0;
            // In automatic mode the bar shows offset plus sensor value, clamped to 0..11. For
            // example, offset 3 with sensor 10 gives 13, shown as 11, and offset -4 with sensor 2
            // gives -2, shown as 0.
            value = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
            if (value > 11) {
                value = 11;
            }
            if (value < 0) {
                value = 0;
            }
            bsk.setProgress(value);
        } else {
            // In manual mode a negative offset is shown as offset plus sensor value, with the same
            // clamp. Otherwise the offset itself is shown.
            if (setting.getBrightnessOffset() < 0) {
                int value = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
                if (value > 11) {
                    value = 11;
                }
                if (value < 0) {
                    value = 0;
                }
                bsk.setProgress(value);
            } else {
                bsk.setProgress(setting.getBrightnessOffset());
            }
        }
    }

    private void setLightListener() {
        swLight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //自动
            if (isChecked) {
                setLightModel(true);
            }
            //手动
            else {
                setLightModel(false);
            }
        });
    }

    //设置亮度偏移值
    private void setLightOffset(int progress) {
        int offset = progress;
        //自动
        if (setting.getBrightnessType() == 0) {
            // In automatic mode the bar shows offset plus sensor, so the sensor value is
            // subtracted back out. For example, progress 7 with sensor 5 sends offset 2. In manual
            // mode the progress is sent unchanged.
            offset = offset - setting.getBrightnessTypeSensor();
        }
        // The timeout action rebinds from the cache, so the bar returns to the stored value when
        // no reply comes.
        TimeLoadingUtil.show(this, "设置亮度中", LOAD_TIME, () -> {
            ToastUtils.showShort("设置超时");
            bindData();
        });
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setBrightnessCommand(carDeviceInfo.getDeviceInfo().getSn(), offset, setting.getBrightnessType()), carDeviceInfo.getDeviceInfo().getSn()));
    }


    private void setLightModel(boolean isAuto) {
        //原先自动，现在设置手动
        if (setting.getBrightnessType() == 0 && !isAuto) {
            int value = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
            if (value > 11) {
                value = 11;
            }
            if (value < 0) {
                value = 0;
            }
            TimeLoadingUtil.show(this, "设置亮度中", LOAD_TIME, () -> {
                ToastUtils.showShort("设置超时");
                bindData();
            });
            CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setBrightnessCommand(carDeviceInfo.getDeviceInfo().getSn(), value, 1), carDeviceInfo.getDeviceInfo().getSn()));
        }
        //原先手动，现在设置自动
        if (setting.getBrightnessType() == 1 && isAuto) {
            // Switching to automatic sends the stored offset minus the sensor value with type 0.
            // No clamp is applied here.
            int value = setting.getBrightnessOffset() - setting.getBrightnessTypeSensor();
            TimeLoadingUtil.show(this, "设置亮度中", LOAD_TIME, () -> {
                ToastUtils.showShort("设置超时");
                bindData();
            });
            CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setBrightnessCommand(carDeviceInfo.getDeviceInfo().getSn(), value, 0), carDeviceInfo.getDeviceInfo().getSn()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause, so replies that arrive while the
        // screen is paused are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Any pending loading dialog is closed as soon as the screen leaves the foreground.
        TimeLoadingUtil.dismissNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
