/*
 * Adjusts the speed offset setting of one connected device. onCreate identifies the device by the
 * serial number in the CarDeviceInfo extra and positions the seek bar from the cached setting.
 * Pressing commit shows a ten-second loader and queues a setting command for that device. The
 * device's answer comes back as a BLEEvent on the EventBus, which this screen receives only
 * between onResume and onPause. A matching reply dismisses the loader, shows a toast and closes
 * the screen after half a second.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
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

/**
 * @describe 速度微调
 */
public class SpeedActivity extends BaseActivity
{

    @BindView(R.id.rl_1)
    RelativeLayout rl1;
    @BindView(R.id.bsk)
    BubbleSeekBar        bsk;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_title1)
    TextView     tvTitle1;
    private              CarDeviceInfo carDeviceInfo;
    /**
     * Loader timeout in milliseconds: 10 * 1000 = 10 seconds.
     */
    private static final long          LOAD_TIME = 10 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        carDeviceInfo = (CarDeviceInfo) intent.getSerializableExtra("CarDeviceInfo");
        // Cached settings are looked up by the device serial number.
        ReceiveInfo.Status.Setting setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);

        // The bar works in steps of ten: a stored offset of 30 shows as 3, and onClick multiplies
        // by ten again, so committing without moving the bar sends 30.
        bsk.setProgress(setting.getSpeedOffset1() / 10);
    }


    /**
     * 接收车机返回的数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event)
    {
        int type = event.getType();
        // Only RE and RE_UDP2 events are passed on to receive().
        if (type == BLEEvent.RE || type == BLEEvent.RE_UDP2)
        {
            ReceiveInfo receiveInfo = event.getReceiveInfo();
            receive(receiveInfo, event.getSn());
        }
    }

    private void receive(ReceiveInfo receiveInfo, int sn)
    {
        // Replies from other devices are dropped by comparing serial numbers.
        if (sn != (carDeviceInfo.getDeviceInfo().getSn())) return;
        if (receiveInfo.getType() != 1) return;
        // Only a type 1 reply whose status has type 32 and whose car-data setting has type 1
        // counts as the result of this setting; every other combination is ignored.
        if (receiveInfo.getStatus() == null) return;
        //速度微调设置结果
        if (receiveInfo.getStatus().getType() == 32 && receiveInfo.getStatus().getCarDataSetting() != null && receiveInfo.getStatus().getCarDataSetting().getType() == 1)
        {
            // The success toast appears only while the loader is still up; the screen still closes
            // either way.
            if (TimeLoadingUtil.isShown())
            {
                ToastUtils.showShort("设置成功");
            }
            TimeLoadingUtil.dismiss();
            // Posting through the button delays finish by 500 ms, so the toast can be seen before
            // the screen goes.
            btnCommit.postDelayed(SpeedActivity.this::finish, 500);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering here and unregistering in onPause means replies are delivered only while the
        // screen is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Each pause must unregister, because EventBus rejects registering the same subscriber
        // twice on the next resume.
        EventBus.getDefault().unregister(this);
        TimeLoadingUtil.dismissNow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.btn_commit)
    public void onClick()
    {
        // The loader is shown before the command is queued; if no matching reply dismisses it
        // within LOAD_TIME, its callback shows a timeout toast.
        TimeLoadingUtil.show(this, "设置微调速度中", LOAD_TIME, () -> ToastUtils.showShort("设置超时"));

        byte[] bytes = Tool.setSpeedOffsetCommand(carDeviceInfo.getDeviceInfo().getSn(), bsk.getProgress() * 10);

        CommandUtil.CommandBean commandBean = new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, bytes, carDeviceInfo.getDeviceInfo().getSn());

        // The command is only queued here; its result arrives later through onEventMainThread.
        CommandUtil.putNaviCommand(commandBean);
    }
}
