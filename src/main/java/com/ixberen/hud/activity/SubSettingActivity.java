/*
 * Shows and edits the OBD data box settings of one HUD device, which is identified by the
 * CarDeviceInfo passed in the launching intent. On create, the activity queues read commands
 * through CommandUtil and may show a timed loading overlay. While the activity is resumed, replies
 * arrive as BLEEvents and are filtered by the device serial number; each accepted reply triggers
 * bindData, which redraws every view from the ACacheUtil settings cache for that serial. The
 * priority switch, the connect or disconnect button and the two pickers each show a loading
 * overlay and queue a setting command, and the overlay closes on a matching status reply or when
 * it times out. The isLoadSetting flag lets a reply to a load or connect request be handled
 * differently from a reply to a single setting change.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubSettingActivity extends BaseActivity {
    /**
     * Timeout for every loading overlay on this page: 10 * 1000 = 10000 milliseconds, after which
     * the overlay's timeout callback runs.
     */
    private static final long LOAD_TIME = 10 * 1000;

    @BindView(R.id.tv_scan_status)
    TextView tvScanStatus;
    @BindView(R.id.tv_scan_tips)
    TextView tvScanTips;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_speed)
    LinearLayout llSpeed;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_speed_value)
    TextView tvSpeedValue;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.sw_priority)
    Switch swPriority;
    @BindView(R.id.tv_displacement_value)
    TextView tvDisplacementValue;
    @BindView(R.id.tv_gasoline_value)
    TextView tvGasolineValue;
    @BindView(R.id.btn_commit)
    Button btnCommit;


    /**
     * Snapshot of the cached settings for this device. getOBDSetting and every bindData call
     * reassign it, and commit, open, close and both pickers read it.
     */
    private ReceiveInfo.Status.Setting setting;
    private CarDeviceInfo carDeviceInfo;
    /**
     * Set before a read or a connect or disconnect request. While it is true, a matching reply
     * closes the overlay after one second with no success toast, and then the flag is cleared.
     */
    private boolean isLoadSetting = false; //是否为加载车辆配置

    /**
     * Each picker is built on first use and then reused, and its callback indexes into the lists
     * below.
     */
    private OptionsPickerView<String> pickerView;
    private OptionsPickerView<String> pickerView2;
    /**
     * items and values are parallel lists: the label at index n describes the Float at index n, so
     * a picker option index picks the value to send. items2 and values2 follow the same rule.
     */
    private List<String> items;
    private List<Float> values;
    private List<String> items2;
    private List<Float> values2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_setting);
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        // Every command and the event filter use this device's serial number, so the intent must
        // carry a CarDeviceInfo extra under this key.
        this.carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");

        swPriority.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The isPressed guard stops the setChecked calls in bindData from echoing a command
            // back to the device. Checked sends priority 0x1E and unchecked sends 0x1B.
            if (compoundButton.isPressed()) {
                // On timeout, bindData resets the switch to the priority stored in the cache.
                TimeLoadingUtil.show(SubSettingActivity.this, "设置速度优先级中", LOAD_TIME, () -> {
                    ToastUtils.showShort("设置超时");
                    bindData();
                });
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setPriorityCommand(carDeviceInfo.getDeviceInfo().getSn(), isChecked ? 0x1E : 0x1B),
                        carDeviceInfo.getDeviceInfo().getSn()));
            }
        });

        getOBDSetting();
    }

    /**
     * 获取设置
     */
    private void getOBDSetting() {
        // Marks the replies to these reads as a load, so receive closes the overlay quietly after
        // one second instead of showing a success toast.
        isLoadSetting = true;
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.getPriorityCommand(carDeviceInfo.getDeviceInfo().getSn()),
                carDeviceInfo.getDeviceInfo().getSn()));

        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.getDisplacementCommand(carDeviceInfo.getDeviceInfo().getSn()),
                carDeviceInfo.getDeviceInfo().getSn()));

        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.getGasolineDensityCommand(carDeviceInfo.getDeviceInfo().getSn()),
                carDeviceInfo.getDeviceInfo().getSn()));

        // The cached copy decides the extra read: the speed offset is requested only when scan is
        // 1 and the data is valid (1).
        setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        if (setting.getSubDeviceSetting() != null && setting.getSubDeviceSetting().getScan() == 1
                && setting.getSubDeviceSetting().getDataValid() == 1) {
            CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                    Tool.getSubSpeedOffsetCommand(carDeviceInfo.getDeviceInfo().getSn()),
                    carDeviceInfo.getDeviceInfo().getSn()));
        }

        // The overlay appears only when the cache says the box is scanned; if it times out, the
        // activity shows a toast and finishes.
        if (setting.getSubDeviceSetting() != null && setting.getSubDeviceSetting().getScan() == 1) {
            TimeLoadingUtil.show(SubSettingActivity.this, "获取OBD设置中", LOAD_TIME, () -> {
                ToastUtils.showShort("获取超时");
                finish();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies are handled only between onResume and onPause. The bindData call here also
        // redraws the page after returning from SubSpeedActivity or CheckActivity.
        EventBus.getDefault().register(this);
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
        // The loading overlay is removed on pause, because after unregistering no reply can arrive
        // to close it.
        TimeLoadingUtil.dismissNow();
    }

    /**
     * 系统标题处理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 处理返回逻辑
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        // Only RE and RE_UDP2 events carry replies handled here; every other type is ignored.
        int type = event.getType();
        switch (type) {
            case BLEEvent.RE:
            case BLEEvent.RE_UDP2:
                receive(event.getReceiveInfo(), event.getSn());
                break;
            default:
                break;
        }
    }

    private void receive(ReceiveInfo data, int sn) {
        // Events from other devices are dropped.
        if (sn != carDeviceInfo.getDeviceInfo().getSn()){
            return;
        }
        //接收到的周期性 或者 设置 信息 处理
        if (data.getType() == 1 ||
                data.getType() == 2) {

            // For a type 2 message, if data validity differs between the cache and the report, the
            // page is only rebound and the method returns, leaving the overlay untouched.
            if (data.getType() == 2
                    && setting.getSubDeviceSetting().getDataValid() != data.getReport().getDataValid() ) {
                bindData();
                return;
            }

            // 无状态数据不处理
            if (data.getStatus() == null) {
                return;
            }

            bindData();
            if (TimeLoadingUtil.isShown()) {
                // Only status types 19, 32 and 49 close the overlay. Any other status just redraws
                // the page and leaves the overlay to its timeout.
                if (data.getStatus().getType() == 19
                        || data.getStatus().getType() == 32
                        || data.getStatus().getType() == 49) {
                    if (isLoadSetting) {
                        // After a load or connect request, the overlay stays one more second, then
                        // closes and clears isLoadSetting. Posting on btnCommit runs this on the
                        // main thread.
                        btnCommit.postDelayed(() -> {
                            isLoadSetting = false;
                            TimeLoadingUtil.dismiss();
                        }, 1000);
                    } else {
                        ToastUtils.showShort("设置成功");
                        TimeLoadingUtil.dismiss();
                    }
                }
            }
        }
    }

    private void bindData() {
        // The cache is always reread, so the page shows whatever the reply handling stored. If no
        // sub-device settings exist yet, the method returns and leaves the views as they were.
        setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        ReceiveInfo.Status.SubDeviceSetting subDeviceSetting = setting.getSubDeviceSetting();
        if (subDeviceSetting == null) {
            return;
        }

        //判断OBD数据盒连接状态
        if (subDeviceSetting.getScan() == 0) {
            tvScanStatus.setText("未连接");
            llContent.setVisibility(View.GONE);
            btnCommit.setText("连接OBD数据盒功能");
            tvScanTips.setText("连接示例科技OBD数据盒后，您的HUD设备上将可以显示转速、冷却液温度、电压、油耗等更多信息。请先将示例科技OBD数据盒安装到您车内的OBD接口上，然后点击下方“连接OBD数据盒”，等待设备连接，连接成功后“OBD数据盒状态”将显示“已就绪”。");
        } else if (subDeviceSetting.getScan() == 1 && subDeviceSetting.getDataValid() == 1) {
            tvScanStatus.setText("已就绪");
            llContent.setVisibility(View.VISIBLE);
            llSpeed.setVisibility(View.VISIBLE);
            rlCheck.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.VISIBLE);
            btnCommit.setText("关闭OBD数据盒功能");
            tvScanTips.setText("您已连接过示例科技OBD数据盒并打开了OBD数据盒功能，若您不再需要使用OBD数据盒功能，可以点击下方按钮关闭该功能。关闭该功能后，您的设备将不再接收任何OBD数据盒的信息。如需使用，需要再次进行“连接OBD数据盒”操作。");

            // The stored speed offset is divided by 10 before it is displayed.
            tvSpeedValue.setText(subDeviceSetting.getSpeedOffset1() / 10 + "");
        } else {
            tvScanStatus.setText("未就绪");
            llContent.setVisibility(View.VISIBLE);
            llSpeed.setVisibility(View.GONE);
            rlCheck.setVisibility(View.GONE);
            tvCheck.setVisibility(View.GONE);
            btnCommit.setText("关闭OBD数据盒功能");
            tvScanTips.setText("您已连接过示例科技OBD数据盒并打开了OBD数据盒功能，若您不再需要使用OBD数据盒功能，可以点击下方按钮关闭该功能。关闭该功能后，您的设备将不再接收任何OBD数据盒的信息。如需使用，需要再次进行“连接OBD数据盒”操作。");
        }

        //是否开启速度优先
        if (setting.getPriority() == 0x1E) {
            swPriority.setChecked(true);
        } else {
            swPriority.setChecked(false);
        }

        //排量
        tvDisplacementValue.setText("" + subDeviceSetting.getDisplacement());
        // Densities are compared exactly against the float literals the gasoline picker sends. A
        // value that matches none of the first three, including 0.745, shows 98.
        if (subDeviceSetting.getGasolineDensity() == 0.72F) {
            tvGasolineValue.setText("89");
        } else if (subDeviceSetting.getGasolineDensity() == 0.725F) {
            tvGasolineValue.setText("92");
        } else if (subDeviceSetting.getGasolineDensity() == 0.737F) {
            tvGasolineValue.setText("95");
        } else {
            tvGasolineValue.setText("98");
        }
    }

    @OnClick({R.id.btn_commit, R.id.rl_speed, R.id.rl_check, R.id.rl_displacement, R.id.rl_gasoline})
    public void onClick(View v) {
        // The speed and check rows open their own activities with the same CarDeviceInfo extra,
        // and the displacement and gasoline rows open pickers.
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.rl_speed:
                Intent intent1 = new Intent(this, SubSpeedActivity.class);
                intent1.putExtra("CarDeviceInfo", carDeviceInfo);
                startActivity(intent1);
                break;
            case R.id.rl_check:
                Intent intent2 = new Intent(this, CheckActivity.class);
                intent2.putExtra("CarDeviceInfo", carDeviceInfo);
                startActivity(intent2);
                break;
            case R.id.rl_displacement:
                showDisplacementPicker();
                break;
            case R.id.rl_gasoline:
                showGasolinePicker();
                break;
            default:
                break;
        }
    }

    private void commit() {
        // The button toggles on the cached scan state: scanned offers disconnection, otherwise it
        // offers connection. Each path sends the scan command (0 or 1) first and then rewrites the
        // model flags.
        if (setting != null && setting.getSubDeviceSetting() != null
                && setting.getSubDeviceSetting().getScan() == 1) {
            Common.showCancelDialog(SubSettingActivity.this, (d, i) -> {

                isLoadSetting = true;
                // This timeout only shows a toast; the page is not rebound.
                TimeLoadingUtil.show(SubSettingActivity.this, "关闭OBD数据盒中", LOAD_TIME, () -> {
                    ToastUtils.showShort("设置超时");
                });
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setSubScanCommand(carDeviceInfo.getDeviceInfo().getSn(), 0),
                        carDeviceInfo.getDeviceInfo().getSn()));

                close();
            }, (d, i) -> {
                d.dismiss();
            });
        } else {
            Common.showSureDialog(SubSettingActivity.this, (d, i) -> {

                isLoadSetting = true;
                TimeLoadingUtil.show(SubSettingActivity.this, "连接OBD数据盒中", LOAD_TIME, () -> {
                    ToastUtils.showShort("设置超时");
                });
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setSubScanCommand(carDeviceInfo.getDeviceInfo().getSn(), 1),
                        carDeviceInfo.getDeviceInfo().getSn()));

                open();
            }, (d, i) -> {
                d.dismiss();
            });
        }
    }

    //打开obd：保留前6位中已开启的项（第1位除外），第6到9位置为开启
    private void open() {
        // Builds a 16-flag string from the cached models. Positions 0 and 2 to 5 keep a cached 1,
        // position 1 is always 0, positions 6 to 9 are forced to 1, and positions 10 to 15 stay 0.
        // For example, 1111110000000000 becomes 1011111111000000. Because the loop reads chars[i]
        // up to index 9, the cached string needs at least 10 characters.
        String[] models = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        char[] chars = setting.getModels().toCharArray();
        for (int i = 0; i < 10; i++) {
            if ((i == 1 || !"1".equals(String.valueOf(chars[i])))
                    && i <= 5) {
                continue;
            } else {
                models[i] = "1";
            }
        }
        // With no separator, the 16 flags are concatenated into one string.
        String data = StringUtils.join(models);
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.setModelsCommand(carDeviceInfo.getDeviceInfo().getSn(), data),
                carDeviceInfo.getDeviceInfo().getSn()));
    }

    //关闭obd
    private void close() {
        // Uses the same keep rule as open but only for positions 0 to 5, so positions 6 to 15 are
        // always 0. For example, 1111111111000000 becomes 1011110000000000. The cached string
        // needs at least 6 characters.
        String[] models = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        char[] chars = setting.getModels().toCharArray();
        for (int i = 0; i < 6; i++) {
            if ((i == 1 || !"1".equals(String.valueOf(chars[i])))) {
                continue;
            } else {
                models[i] = "1";
            }
        }
        String data = StringUtils.join(models);
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                Tool.setModelsCommand(carDeviceInfo.getDeviceInfo().getSn(), data),
                carDeviceInfo.getDeviceInfo().getSn()));
    }

    /**
     * 选择排量
     */
    private void showDisplacementPicker() {
        int selectedIndex = 0;

        if (items == null) {
            items = new ArrayList<>();
            values = new ArrayList<>();
            // Builds 100 options from 0.1 to 10.0 in steps of 0.1. Rounding to one decimal keeps
            // each value on its tenth even when the float product lands slightly off it, which
            // keeps the labels short and lets indexOf match cached values.
            for (int itemIndex = 0; itemIndex < 100; itemIndex++) {
                Float value = roundOneDecimal((itemIndex + 1) * 0.1f);
                values.add(value);

                items.add(value + "");
            }
        }

        // The lookup uses Float equality. A cached displacement that is not in the list gives -1,
        // so the picker falls back to the first option, 0.1.
        selectedIndex = values.indexOf(setting.getSubDeviceSetting().getDisplacement());
        if (selectedIndex < 0 || selectedIndex > 99) {
            selectedIndex = 0;
        }

        if (pickerView == null) {
            // Because the picker is built only once, its callback reads values by the chosen
            // index, while the selection is reset to the cached value on every show.
            pickerView = new OptionsPickerBuilder(SubSettingActivity.this, (options1, options2, options3, v) -> {
                TimeLoadingUtil.show(SubSettingActivity.this, "设置汽车排量中", LOAD_TIME, () -> {
                    ToastUtils.showShort("设置超时");
                });
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setDisplacementCommand(carDeviceInfo.getDeviceInfo().getSn(), values.get(options1)),
                        carDeviceInfo.getDeviceInfo().getSn()));
            }).setContentTextSize(18).setTitleText("汽车排量选择").setLineSpacingMultiplier(2.5f)
                    .setCyclic(true, false, false).build();
            pickerView.setPicker(items);
        }
        pickerView.setSelectOptions(selectedIndex);
        pickerView.show();
    }

    /**
     * 选择汽油标号
     */
    private void showGasolinePicker() {
        int selectedIndex = 0;

        if (items2 == null) {
            items2 = new ArrayList<>();
            values2 = new ArrayList<>();

            items2.add("89");
            items2.add("92");
            items2.add("95");
            items2.add("98");

            values2.add(0.72F);
            values2.add(0.725F);
            values2.add(0.737F);
            values2.add(0.745F);
        }

        // An unlisted density gives -1, so the picker selects 89.
        selectedIndex = values2.indexOf(setting.getSubDeviceSetting().getGasolineDensity());
        if (selectedIndex < 0 || selectedIndex > 3) {
            selectedIndex = 0;
        }

        if (pickerView2 == null) {
            pickerView2 = new OptionsPickerBuilder(SubSettingActivity.this, (options1, options2, options3, v) -> {
                TimeLoadingUtil.show(SubSettingActivity.this, "设置汽车排量中", LOAD_TIME, () -> {
                    ToastUtils.showShort("设置超时");
                });
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setGasolineDensityCommand(carDeviceInfo.getDeviceInfo().getSn(), values2.get(options1)),
                        carDeviceInfo.getDeviceInfo().getSn()));
            }).setContentTextSize(18).setTitleText("汽油标号选择").setLineSpacingMultiplier(2.5f)
                    .setCyclic(true, false, false).build();
            pickerView2.setPicker(items2);
        }
        pickerView2.setSelectOptions(selectedIndex);
        pickerView2.show();
    }

    /**
     * 保留一位小数（四舍五入）
     */
    private Float roundOneDecimal(Float value) {
        // new BigDecimal takes the exact binary value of the float. setScale then rounds it half
        // up to one decimal before converting back, so 0.30000001 becomes 0.3.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
