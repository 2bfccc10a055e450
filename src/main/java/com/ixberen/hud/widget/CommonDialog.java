/*
 * Shows one car's device modes as a tappable grid, built from the setting cached under the device
 * SN, and sends a set-mode command when a tile is tapped. The views and adapter are built by
 * onCreate, which Dialog runs inside the first super.show(). show then registers for EventBus and
 * refreshes, and onStop unregisters, so device replies are only handled while the dialog is up. A
 * tap opens a timed loading box and queues the command. The grid changes only when a matching
 * status reply makes it re-read the cache, after which the box is closed.
 */
package com.ixberen.hud.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模式选择
 *
 */
public class CommonDialog extends Dialog {
    private Context mContext;

    private RecyclerView rvModel;
    private CarDeviceInfo carDeviceInfo;
    private ReceiveInfo.Status.Setting setting;
    private ModelListAdapter adapter;
    /**
     * Ten seconds. If no confirming reply closes the loading box first, the box closes with the
     * 设置超时 toast.
     */
    private static final long LOAD_TIME = (long) 10 * 1000;


    public CommonDialog(Context context, CarDeviceInfo carDeviceInfo) {
        //设置自定义主题
        super(context, com.ixberen.hud.R.style.CustomDialog);
        this.mContext = context;
        this.carDeviceInfo = carDeviceInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_model);
        initView();
        initEvent();
        refreshView();
    }

    private void initView() {
        rvModel = findViewById(R.id.rv_model);
    }

    @Override
    public void show() {
        super.show();

        EventBus.getDefault().register(this);
        // This comes after super.show() because on the first show that call runs onCreate, which
        // creates the adapter that handleModel fills.
        refreshView();
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }


    private void refreshView() {

        // The grid only reflects the device's confirmed mode by re-reading this cache. handleModel
        // needs the returned setting and its models string to be non-null.
        setting = ACacheUtil.getSetting(carDeviceInfo.getDeviceInfo().getSn(), mContext);
        handleModel();
    }


    private void initEvent() {

        adapter = new ModelListAdapter();
        // A four-column grid with vertical scrolling turned off, so all tiles are laid out at
        // once.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2 * 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvModel.setLayoutManager(layoutManager);
        rvModel.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // With no bound device the tap is ignored silently. An offline device gets a toast
                // instead.
                if (carDeviceInfo.getDeviceInfo() == null) {
                    return;
                }

                if (!carDeviceInfo.isBleConnect()) {
                    ToastUtils.showShort("设备不在线，无法设置");
                    return;
                }

                ModelInfo modelInfo = (ModelInfo) adapter.getData().get(position);


                // On timeout, TimeLoadingUtil calls this listener on the main thread and then
                // closes the box.
                TimeLoadingUtil.show(mContext, "设置模式中", LOAD_TIME, new TimeLoadingUtil.OnInterruptListener() {
                    @Override
                    public void onInterrupt() {
                        ToastUtils.showShort("设置超时");
                    }
                });


                // The command carries the SN and the tile's raw mode value. The checked tile is
                // not changed here, only after the device reply.
                CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING,
                        Tool.setModelCommand(carDeviceInfo.getDeviceInfo().getSn(), modelInfo.getModelValue()), carDeviceInfo.getDeviceInfo().getSn()));

            }
        });

    }

    //处理模式
    private void handleModel() {
        // Example: models "1101" gives index 0, skips index 1, skips index 2 because its flag is
        // "0", and gives index 3 only if ModelValues has key 3.
        List<ModelInfo> modelData = new ArrayList<>();
        // models is a flag string with one character per mode index. "0" hides that mode. Index i
        // also selects the title, value and icons from the ModelValues lists.
        char[] models = setting.getModels().toCharArray();
        int modelValue = setting.getModeValue();

        for (int i = 0; i < models.length; i++) {
            String modelFlag = String.valueOf(models[i]);
            if ("0".equals(modelFlag)) {
                continue;
            }
            // Index 1 is skipped even when its flag is not "0".
            if (i == 1)
                continue;
            // A mode the device's ModelValues lack (3 on a CC) is not listed.
            if (!ModelValues.getModelValues(carDeviceInfo).containsKey(i))
                continue;
            // A tile is checked when its mode value equals the device's current modeValue from the
            // cached setting.
            modelData.add(ModelInfo.builder().title(ModelValues.getModels(carDeviceInfo).get(i))
                    .checked(ModelValues.getModelValues(carDeviceInfo).get(i) == modelValue)
                    .checkColor(com.ixberen.hud.R.color.black)
                    .uncheckColor(com.ixberen.hud.R.color.text_gray)
                    .checkIcon(ModelValues.getCheckIcons(carDeviceInfo).get(i))
                    .uncheckIcon(ModelValues.getUnCheckIcons(carDeviceInfo).get(i))
                    .modelValue(ModelValues.getModelValues(carDeviceInfo).get(i)).build());

        }
        // setList replaces the whole list, so the previous tiles and checked state are discarded.
        adapter.setList(modelData);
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

    private void receive(ReceiveInfo data, int sn) {

        // Replies from other devices are ignored.
        if (sn != carDeviceInfo.getDeviceInfo().getSn())
            return;
        if (data.getType() != 1)
            return;
        if (data.getStatus() == null)
            return;
        // Only status type 19 with display-setting type 0 triggers a refresh. Other status replies
        // leave the grid unchanged.
        if (data.getStatus().getType() == 19 && data.getStatus().getDisplaySetting() != null) {
            if (data.getStatus().getDisplaySetting().getType() == 0) {
                //显示设置;ALL;type=19,0 显示模式值

                if (TimeLoadingUtil.isShown()) {
                    // The success toast only appears while the loading box is still up, so a reply
                    // arriving after the timeout refreshes silently.
                    ToastUtils.showShort("设置成功");
                }

                refreshView();
                // TimeLoadingUtil.dismiss closes the box about 500 ms later, not immediately.
                TimeLoadingUtil.dismiss();
            }
        }


    }


}
