/*
 * Lets the user adjust a device's speed offset with a seek bar and sends the new value over the
 * command channel. The starting position comes from the cached setting for the device's serial
 * number. A commit shows a loading indicator with a ten-second timeout and queues a setting
 * command. The acknowledgement arrives as a BLEEvent on the main thread and closes the screen.
 * Events are received only between onResume and onPause.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;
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
import com.xw.repo.BubbleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubSpeedActivity extends BaseActivity {

    /**
     * Timeout in milliseconds for the loading indicator; when it runs out the timeout callback
     * shows a toast.
     */
    private static final long LOAD_TIME = 10 * 1000;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.bsk)
    BubbleSeekBar bsk;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    private CarDeviceInfo carDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_speed);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The starting intent must carry a CarDeviceInfo under this key, because its serial number
        // is used right away and again for filtering and sending.
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        ReceiveInfo.Status.Setting setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        // The seek bar shows tenths of the stored offset: a stored 50 puts the bar at 5, and
        // onClick multiplies by ten again, so position 5 sends 50.
        bsk.setProgress(setting.getSubDeviceSetting().getSpeedOffset1() / 10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            // RE and RE_UDP2 events are handled the same way.
            case BLEEvent.RE:
                receive(event.getReceiveInfo(), event.getSn());
                break;
            case BLEEvent.RE_UDP2:
                receive(event.getReceiveInfo(), event.getSn());
                break;
        }
    }

    private void receive(ReceiveInfo receiveInfo, int sn) {
        // Replies from other devices are ignored, so only the device that was opened can close
        // this screen.
        if (sn != carDeviceInfo.getDeviceInfo().getSn()) {
            return;
        }
        if (receiveInfo.getType() == 1) {
            if (receiveInfo.getStatus() == null) {
                return;
            }
            // 0x31: sub-device setting acknowledgement; setting type 3 is the speed offset
            if (receiveInfo.getStatus().getType() == 0x31) {
                if (receiveInfo.getStatus().getSubDeviceSetting() != null) {
                    if (receiveInfo.getStatus().getSubDeviceSetting().getType() == 3) {
                        // The success toast appears only if the loading indicator is still up,
                        // which ties it to a request this screen started.
                        if (TimeLoadingUtil.isShown()) {
                            ToastUtils.showShort("设置成功");
                        }
                        TimeLoadingUtil.dismiss();
                        // The screen closes half a second after the acknowledgement; the delay is
                        // posted through the button's view on the main thread.
                        btnCommit.postDelayed(() -> finish(), 500);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here and removal in onPause, so acknowledgements are delivered only
        // while the screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // The indicator is closed at once on pause, so it does not stay behind when the screen
        // leaves the foreground.
        TimeLoadingUtil.dismissNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.btn_commit)
    public void onClick() {
        // The indicator starts before the command is queued, so a fast acknowledgement finds it
        // shown and gets the success toast.
        TimeLoadingUtil.show(this, "设置微调速度中", LOAD_TIME, () -> ToastUtils.showShort("设置超时"));
        // The bar position times ten is the offset sent, addressed by the device's serial number
        // both inside the command and on the queued bean.
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setSubSpeedOffsetCommand(carDeviceInfo.getDeviceInfo().getSn(), (bsk.getProgress() * 10)), carDeviceInfo.getDeviceInfo().getSn()));
    }
}
