/*
 * Shows one device's settings from a cache keyed by the device sn, and changes them by queuing
 * commands with CommandUtil. onResume registers with EventBus and redraws from the cache, and only
 * the first resume also asks the device for its settings. Each change opens a TimeLoadingUtil
 * countdown before its command is queued. Replies arrive as BLEEvent on the main thread, where
 * receive filters them by sn and type, re-reads the cache and closes the countdown. onPause
 * unregisters and drops the countdown, so replies that arrive while the activity is paused are not
 * handled.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingActivity extends BaseActivity {

  /**
   * Timeout in milliseconds for each countdown here (10 s); reset uses its own 30 s.
   */
  private static final long LOAD_TIME = 10 * 1000;
  @BindView(R.id.iv_car_icon)
  ImageView ivCarIcon;
  @BindView(R.id.tv_carnum)
  TextView tvCarnum;
  @BindView(R.id.tv_cartype)
  TextView tvCartype;
  @BindView(R.id.tv_sn)
  TextView tvSn;
  @BindView(R.id.tv_deadline)
  TextView tvDeadline;
  @BindView(R.id.tv_mode_value)
  TextView tvModeValue;
  @BindView(R.id.tv_speed_value)
  TextView tvSpeedValue;
  @BindView(R.id.tv_hour_value)
  TextView tvHourValue;
  @BindView(R.id.tv_xing_value)
  TextView tvXingValue;
  @BindView(R.id.tv_light1_value)
  TextView tvLight1Value;
  @BindView(R.id.tv_sub_value)
  TextView tvSubValue;
  @BindView(R.id.iv_line2)
  ImageView ivLine2;
  @BindView(R.id.iv_line3)
  ImageView ivLine3;
  @BindView(R.id.rl_luo)
  RelativeLayout rlLuo;
  @BindView(R.id.rl_light1)
  RelativeLayout rlLight1;
  @BindView(R.id.sw_yin)
  Switch swYin;
  @BindView(R.id.sw_luo)
  Switch swLuo;
  @BindView(R.id.rl_sub)
  RelativeLayout rlSub;
  @BindView(R.id.iv_line33)
  ImageView ivLine33;
  /**
   * Read from the "CarDeviceInfo" intent extra and forwarded to each child screen; every command
   * and cache read takes its sn, so it must be present.
   */
  private CarDeviceInfo carDeviceInfo;
  /**
   * Makes sure the request to the device is sent on the first resume only; later resumes just
   * redraw from the cache.
   */
  private boolean isFirst = true;
  /**
   * Filled lazily by showSpeedLimitPicker as a pair of lists: the label and the value to send
   * share the same index.
   */
  private List<String> items;
  private List<String> items2;
  private List<Integer> values;
  private List<Integer> values2;
  /**
   * Re-read from the cache on each getSetting; while the cache holds nothing for this sn it is
   * null and bindData draws nothing.
   */
  private ReceiveInfo.Status.Setting setting;
  /**
   * Each picker is built on first use and then reused, with only its selected index updated on
   * later calls.
   */
  private OptionsPickerView<String> pickerView;
  private OptionsPickerView<String> pickerView2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_setting);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setElevation(0);
    }
    carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
  }

  private void setCompassListener() {
    swLuo.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      // isPressed is true only for a touch, so a programmatic setChecked never sends a command.
      if (compoundButton.isPressed()) {
        setCompass(isChecked);
      }
    });
  }

  private void setMuteListener() {
    swYin.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (compoundButton.isPressed()) {
        setMute(isChecked);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);

    getSetting();
  }

  private void getSetting() {
    // Takes the cached copy, not an event payload, so the screen only changes once the cache
    // itself holds new values.
    setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
    bindData();
    if (isFirst) {
      isFirst = false;
      getBleOrUdp();
    }

  }

  private void getBleOrUdp() {
    // On timeout a dialog offers two choices: the first listener retries this whole request and
    // the second closes the activity.
    TimeLoadingUtil.show(this, "获取设置信息中", LOAD_TIME, () -> {
      Common.showSettingDialog(DeviceSettingActivity.this, (dialog, which) -> getBleOrUdp(), (dialog, which) -> finish());
    });
    //请求设置信息
    if (carDeviceInfo.isNotG9()) {
      // isNotG9 devices get a sub-device scan command and then settingCommand with 2; all others
      // get settingCommand with 1 only.
      CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.getSubScanCommand(carDeviceInfo.getDeviceInfo().getSn()), carDeviceInfo.getDeviceInfo().getSn()));
      CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(carDeviceInfo.getDeviceInfo().getSn(), 2), carDeviceInfo.getDeviceInfo().getSn()));
    } else {
      CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(carDeviceInfo.getDeviceInfo().getSn(), 1), carDeviceInfo.getDeviceInfo().getSn()));
    }
  }

  private void setCompass(boolean on) {
    TimeLoadingUtil.show(this, "设置方向罗盘中", LOAD_TIME, () -> {
      // On timeout the cached settings are redrawn, which flips the switch back to the stored
      // compass state.
      ToastUtils.showShort("设置超时");
      getSetting();
    });
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setCompassCommand(carDeviceInfo.getDeviceInfo().getSn(), on ? 1 : 0), carDeviceInfo.getDeviceInfo().getSn()));
  }

  private void setMute(boolean mute) {
    TimeLoadingUtil.show(this, "设置静音模式中", LOAD_TIME, () -> {
      ToastUtils.showShort("设置超时");
      getSetting();
    });
    // Muted is sent as sound 0 and unmuted as 100; bindData shows the switch checked exactly when
    // sound is 0.
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setSoundCommand(carDeviceInfo.getDeviceInfo().getSn(), mute ? 0 : 100), carDeviceInfo.getDeviceInfo().getSn()));
  }

  private void bindData() {
    if (setting == null) {
      return;
    }
    //模式种数：型号模式串中为1的数量
    String models = setting.getModels();
    // For example, a models string of "10110" gives a count of 3.
    char[] models_char = models.toCharArray();
    int sum = 0;
    for (char flag : models_char) {
      String s = String.valueOf(flag);
      if ("1".equals(s)) {
        sum++;
      }
    }
    tvModeValue.setText(sum + "种模式");
    // Integer division drops the remainder, so an offset of 25 is shown as "2".
    tvSpeedValue.setText((setting.getSpeedOffset1() / 10) + "");
    tvHourValue.setText(setting.getHour() == 0 ? "不提醒" : setting.getHour() + "小时");
    // Only index 1 of the limits array is shown, and it is the slot that setLimit writes.
    tvXingValue.setText(setting.getSpeedLimits()[1] == 0 ? "关闭" : setting.getSpeedLimits()[1] + "km/h");
    // The listener is detached before setChecked and attached again afterwards, so redrawing never
    // goes back out as a command.
    swYin.setOnCheckedChangeListener(null);
    swYin.setChecked(setting.getSound() == 0);
    setMuteListener();
    // These rows are shown and rlSub is hidden for every model, before the model check below.
    rlLuo.setVisibility(View.VISIBLE);
    ivLine2.setVisibility(View.VISIBLE);
    rlLight1.setVisibility(View.VISIBLE);
    ivLine33.setVisibility(View.VISIBLE);
    rlSub.setVisibility(View.GONE);
    swLuo.setOnCheckedChangeListener(null);
    swLuo.setChecked(setting.getCompass() == 1);
    setCompassListener();
    if (carDeviceInfo.isNotG9()) {
      if (setting.getBrightnessType() == 0) {
        // In auto mode the shown level is offset plus sensor, clamped to 0..11: offset -3 with
        // sensor 5 gives 2, and offset 4 with sensor 9 gives 13, shown as 11.
        int light = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
        if (light > 11) {
          light = 11;
        }
        if (light < 0) {
          light = 0;
        }
        tvLight1Value.setText("自动" + " | " + light);
      } else {
        // In manual mode a negative offset is shown as offset plus sensor, clamped the same way; a
        // zero or positive offset is shown as it is, unclamped.
        if (setting.getBrightnessOffset() < 0) {
          int light = setting.getBrightnessOffset() + setting.getBrightnessTypeSensor();
          if (light > 11) {
            light = 11;
          }
          if (light < 0) {
            light = 0;
          }
          tvLight1Value.setText("手动" + " | " + light);
        } else {
          tvLight1Value.setText("手动" + " | " + setting.getBrightnessOffset());
        }
      }

      //副设备connect
      if (setting.getSubDeviceSetting() == null || setting.getSubDeviceSetting().getScan() == 0) {
        tvSubValue.setText("未连接");
      } else {
        if (setting.getSubDeviceSetting().getScan() == 1 && setting.getSubDeviceSetting().getDataValid() == 1) {
          tvSubValue.setText("已就绪");
        } else {
          tvSubValue.setText("未就绪");
        }
      }
    }
  }

  /**
   * Delivered on the main thread and only while registered, that is, between onResume and onPause.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(BLEEvent event) {
    switch (event.getType()) {
      case BLEEvent.RE:
      case BLEEvent.RE_UDP2:
        // Both event types go through the same handling, with no difference between the two links.
        receive(event.getReceiveInfo(), event.getSn());
        break;
    }
  }

  private void receive(ReceiveInfo data, int sn) {

    // Replies for other devices are ignored, since events from every device share the bus.
    if (sn != carDeviceInfo.getDeviceInfo().getSn()) {
      return;
    }
    if (data.getType() != 1 &&
        data.getType() != 3 &&
        data.getType() != 2) {
      return;
    }
    // Any reply that carries power data stops here; only power type 2 while a countdown is showing
    // counts as a finished reset.
    if (data.getPower() != null) {
      if (data.getPower().getType() == 2) {
        if (TimeLoadingUtil.isShown()) {
          TimeLoadingUtil.dismiss();
          getSetting();
          ToastUtils.showShort("恢复出厂设置成功");
        }
      }
      return;
    }
    //检测副设备插拔
    if (data.getType() == 2 && this.setting.getSubDeviceSetting().getDataValid() != data.getReport().getDataValid()) {
      getSetting();
      return;
    }
    if (data.getStatus() == null) {
      return;
    }
    // The redraw comes before the switch, so every status reply refreshes the screen even when its
    // type is not listed.
    getSetting();
    switch (data.getStatus().getType()) {
      // These status types acknowledge a setting change; the toast appears only if a countdown was
      // waiting for the reply.
      case 19:
      case 48:
      case 32:
      case 33:
        if (TimeLoadingUtil.isShown()) {
          ToastUtils.showShort("设置成功");
        }
        TimeLoadingUtil.dismiss();
        break;
      case 4:
        // Only a failed reset is reported here; a successful reset is handled through the power
        // reply above.
        if (data.getStatus().getReset() != null) {
          if (!data.getStatus().getReset().isSuccess()) {
            if (TimeLoadingUtil.isShown()) {
              ToastUtils.showShort("恢复出厂设置失败");
            }
            TimeLoadingUtil.dismiss();
          }
        }
        break;
      case 165:
        // Status 165 closes the countdown only when it actually carries a settings payload.
        if (data.getStatus().getSetting() != null) {
          if (TimeLoadingUtil.isShown()) {
            ToastUtils.showShort("获取设置成功");
          }
          TimeLoadingUtil.dismiss();
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Paired with the register in onResume; registering twice without this would throw in
    // EventBus.
    EventBus.getDefault().unregister(this);
    // Closes any countdown at once, because replies sent after unregistering can no longer reach
    // receive to close it.
    TimeLoadingUtil.dismissNow();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @OnClick({R.id.rl_mode, R.id.rl_speed, R.id.rl_xing, R.id.rl_reset, R.id.rl_hour, R.id.rl_light1, R.id.rl_sub})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_mode://模式
        toMode();
        break;
      case R.id.rl_speed:
        toSpeed();
        break;
      case R.id.rl_xing:
        showSpeedLimitPicker();
        break;
      case R.id.rl_reset:
        Common.showResetDialog(this, (dialog, which) -> {
          reset();
        });
        break;
      case R.id.rl_hour:
        showHourPicker();
        break;
      case R.id.rl_light1:
        toLight();
        break;
      case R.id.rl_sub:
        // This row is reachable through this handler even though bindData sets it to GONE.
        Intent intent = new Intent(this, SubSettingActivity.class);
        intent.putExtra("CarDeviceInfo", carDeviceInfo);
        startActivity(intent);
        break;
    }
  }

  private void toLight() {
    Intent intent = new Intent(this, LightActivity.class);
    intent.putExtra("CarDeviceInfo", carDeviceInfo);
    startActivity(intent);
  }

  private void toMode() {
    Intent intent = new Intent(this, ModeSettingActivity.class);
    intent.putExtra("CarDeviceInfo", carDeviceInfo);
    startActivity(intent);
  }

  private void toSpeed() {
    Intent intent = new Intent(this, SpeedActivity.class);
    intent.putExtra("CarDeviceInfo", carDeviceInfo);
    startActivity(intent);
  }

  private void showSpeedLimitPicker() {
    if (items == null) {
      items = new ArrayList<>();
      values = new ArrayList<>();
      //首项为关闭，对应值0
      for (int i = 29; i < 181; i++) {
        if (i == 29) {
          items.add("关闭");
          values.add(0);
        } else {
          items.add(i + "");
          values.add(i);
        }
      }
    }
    // indexOf returns -1 when the current limit is not in the list, for example 25.
    int index = values.indexOf(setting.getSpeedLimits()[1]);
    if (pickerView == null) {
      OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
          // The wheel index maps back through values: index 0 sends 0, and index 5 sends 34.
          setLimit(values.get(options1));
        }
      });
      pickerView = optionsPickerBuilder.setContentTextSize(18)
          .setTitleText("提醒速度选择")
          .setLineSpacingMultiplier(2.5f)
          .setCyclic(true, false, false)
          .build();
      pickerView.setPicker(items);
    }
    pickerView.setSelectOptions(index);
    pickerView.show();
  }

  private void setLimit(int limit_speed) {
    // Unlike the compass and mute timeouts, this one only shows a toast and does not redraw from
    // the cache.
    TimeLoadingUtil.show(this, "设置提醒速度中", LOAD_TIME, () -> {
      ToastUtils.showShort("设置超时");
    });
    // The new limit goes into slot 1 of a five-slot array, and all other slots are sent as 0.
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setSpeedLimitCommand(carDeviceInfo.getDeviceInfo().getSn(), new int[]{0, limit_speed, 0, 0, 0}), carDeviceInfo.getDeviceInfo().getSn()));
  }

  private void showHourPicker() {
    if (items2 == null) {
      items2 = new ArrayList<>();
      values2 = new ArrayList<>();
      //首项为不提醒，对应值0
      for (int i = 1; i < 5; i++) {
        if (i == 1) {
          items2.add("不提醒");
          values2.add(0);
        } else {
          items2.add((i) + "小时");
          values2.add(i);
        }
      }
    }
    // A cached hour of 1, or any value above 4, is not in values2 and gives index -1.
    int index = values2.indexOf(setting.getHour());
    if (pickerView2 == null) {
      OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
          setHour(values2.get(options1));
        }
      });
      pickerView2 = optionsPickerBuilder.setContentTextSize(18)
          .setTitleText("疲劳时间选择")
          .setLineSpacingMultiplier(2.5f)
          .setCyclic(true, false, false)
          .build();
      pickerView2.setPicker(items2);
    }
    pickerView2.setSelectOptions(index);
    pickerView2.show();
  }

  private void setHour(int hour) {
    TimeLoadingUtil.show(this, "设置疲劳时间中", LOAD_TIME, () -> {
      ToastUtils.showShort("设置超时");
    });
    // Hours are sent as seconds, so picking 2 hours sends 7200.
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setRunTimeLevelCommand(carDeviceInfo.getDeviceInfo().getSn(), hour * 3600), carDeviceInfo.getDeviceInfo().getSn()));
  }

  private void reset() {
    //倒计时
    TimeLoadingUtil.show(this, "恢复出厂设置中", 30000L, () -> {
      getSetting();
      ToastUtils.showShort("恢复出厂设置成功");
    });
    //恢复出厂
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.resetCommand(carDeviceInfo.getDeviceInfo().getSn()), carDeviceInfo.getDeviceInfo().getSn()));
  }

  public void test_add(View view) {
    // Queues setMotorCommand with 1 and 10 directly, with no countdown and no reply handling.
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setMotorCommand(carDeviceInfo.getDeviceInfo().getSn(), 1, 10), carDeviceInfo.getDeviceInfo().getSn()));
  }

  public void test_jian(View view) {
    // Same as test_add but passes 2 as the first argument, again without a countdown.
    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setMotorCommand(carDeviceInfo.getDeviceInfo().getSn(), 2, 10), carDeviceInfo.getDeviceInfo().getSn()));
  }
}
