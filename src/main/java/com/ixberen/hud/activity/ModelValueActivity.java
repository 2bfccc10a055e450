/*
 * Lists the modes enabled in a device's cached setting as a four-column grid and lets the user
 * pick the active mode with a tap. onCreate reads the device from the intent, sets up the grid and
 * fills it from ACacheUtil. A tap shows a loader and queues one setModelCommand carrying the
 * item's mode value. While the activity is resumed it listens for BLE replies. A reply for this
 * device with status type 19 and display setting type 0 rebuilds the grid from the cache, so the
 * checked item follows the stored mode value, and then closes the loader.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.ModelListAdapter;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.ModelInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.ModelValues;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModelValueActivity extends BaseActivity {
    private static final long LOAD_TIME = 10000;
    @BindView(R.id.rv_model)
    RecyclerView rvModel;
    private ModelListAdapter adapter;
    private CarDeviceInfo carDeviceInfo;
    /**
     * The setting last read by bindData; handleModel uses its models string and its mode value.
     */
    private ReceiveInfo.Status.Setting setting;
    @BindView(R.id.rl_title0)
    RelativeLayout rlTitle0;
    @BindView(R.id.tv_title0)
    TextView tvTitle0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_value);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        initRv();
        // The grid is filled once here; after that, only a matching reply in receive refills it.
        bindData();
    }

    private void initRv() {
        adapter = new ModelListAdapter();
        // The grid does not scroll vertically, and items are laid out in rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvModel.setLayoutManager(gridLayoutManager);
        rvModel.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // getData is the list handleModel passed to setList, so position indexes those
            // ModelInfo items.
            ModelInfo item = (ModelInfo) adapter.getData().get(position);
            TimeLoadingUtil.show(this, "设置模式中", LOAD_TIME, () -> ToastUtils.showShort("设置超时"));
            // The command carries the item's mode value, not its grid position, and goes to this
            // device's sn.
            CommandUtil.putNaviCommand(
                    new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setModelCommand(carDeviceInfo.getDeviceInfo().getSn(), item.getModelValue()), carDeviceInfo.getDeviceInfo().getSn())
            );
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BLEEvent event) {
        switch (event.getType()) {
            case BLEEvent.RE:
            case BLEEvent.RE_UDP2:
                receive(event.getReceiveInfo(), event.getSn());
                break;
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
                    // Display setting type 0 confirms the mode change. The toast shows only if the
                    // loader is still visible.
                    if (receiveInfo.getStatus().getDisplaySetting() != null && receiveInfo.getStatus().getDisplaySetting().getType() == 0) {
                        if (TimeLoadingUtil.isShown()) {
                            ToastUtils.showShort("设置成功");
                        }
                        bindData();
                        TimeLoadingUtil.dismiss();
                    }
                }

                break;
        }
    }

    private void bindData() {
        setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), this);
        handleModel();
    }

    private void handleModel() {
        List<ModelInfo> modelInfos = new ArrayList<>();
        // A '1' at position i shows entry i, and position 1 is always skipped. For example,
        // "101100" shows entries 0, 2 and 3.
        char[] c = setting.getModels().toCharArray();
        //设置模式
        int modeValue = setting.getModeValue();
        for (int i = 0; i < c.length; i++) {
            if ("0".equals(String.valueOf(c[i]))) {
                continue;
            }
            if (i == 1) {
                continue;
            }
            // A mode the device's ModelValues lack (3 on a CC) is not listed.
            if (!ModelValues.getModelValues(carDeviceInfo).containsKey(i)) {
                continue;
            }
            // Title, icons and mode value are all looked up with key i, the position in the models
            // string.
            modelInfos.add(ModelInfo.builder()
                    .title(ModelValues.getModels(carDeviceInfo).get(i))
                    .checked(ModelValues.getModelValues(carDeviceInfo).get(i) == modeValue)
                    .checkColor(R.color.black)
                    .uncheckColor(R.color.text_gray)
                    .checkIcon(ModelValues.getCheckIcons(carDeviceInfo).get(i))
                    .uncheckIcon(ModelValues.getUnCheckIcons(carDeviceInfo).get(i))
                    .modelValue(ModelValues.getModelValues(carDeviceInfo).get(i))
                    .build());
        }
        // Replaces the adapter's whole list, so the grid reflects only this pass.
        adapter.setList(modelInfos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so replies that arrive while paused are dropped; onPause
        // also closes the loader at once.
        EventBus.getDefault().register(this);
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
}
