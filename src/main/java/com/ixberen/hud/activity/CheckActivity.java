/*
 * Runs an OBD vehicle check for one device and shows each PID result in a list. A native
 * OBDDiagJNI object holds the PID table: initData copies one OBDPID per table row into obdpidList,
 * and parse feeds received packets to it and refreshes the rows it reports. The button sends start
 * or stop commands through CommandUtil. Replies arrive as BLEEvents, filtered to this device's sn
 * in receive, which switch the button label, reset the table and restart a watchdog thread on each
 * data packet. EventBus registration follows onResume and onPause, and onDestroy stops the
 * watchdog and calls deinit.
 */
package com.ixberen.hud.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivivik.OBDDiagJNI;
import com.brivivik.OBDPID;
import com.orhanobut.logger.Logger;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.CheckListAdapter;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.widget.MySuperDividerItemDecoration;
import com.ixberen.hud.widget.TimeLoadingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckActivity extends BaseActivity {

    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CheckListAdapter adapter;
    /**
     * One entry per native table row, so a list position equals its tid; parse relies on this when
     * it indexes the list and notifies the adapter.
     */
    private final List< OBDPID>  obdpidList=new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity; onCreate replaces it and
     * onDestroy deinitialises it.
     */
    private static  OBDDiagJNI  obdDiag;
    private CarDeviceInfo carDeviceInfo;
    private Thread thread;
    /**
     * Last tid updated by parse, reset to 0 by initData. A later tid of 0 while this is above 0 is
     * taken as the end of the check.
     */
    private int index=0;
    /**
     * Timeout in milliseconds, 10 s, for the start and stop loading dialogs.
     */
    private static final long LOAD_TIME = 10000;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // receive compares every packet against this device's sn, so the caller must supply this
        // extra.
        this.carDeviceInfo = (CarDeviceInfo)getIntent().getSerializableExtra("CarDeviceInfo");
        obdDiag = new OBDDiagJNI();
        obdDiag.init();
        btnStart.setText("开始体检");
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new CheckListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        MySuperDividerItemDecoration divider = new MySuperDividerItemDecoration(this, layoutManager);
        divider.setDividerHeight(1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line1);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        index=0;
        obdpidList.clear();
        // Each OBDPID is filled by the native side from its index, so the list mirrors the current
        // native state; after resetOBDPIDAll it holds the cleared values.
        int obdpidTableSize = obdDiag.getOBDPIDTableSize();
        for (int i = 0; i < obdpidTableSize; i++) {
            OBDPID obdpid = new OBDPID();
            obdDiag.getOBDPIDByTid(i, obdpid);
            obdpidList.add(obdpid);
        }
        adapter.setNewInstance(obdpidList);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onEventMainThread(BLEEvent bleEvent){
        int type = bleEvent.getType();
        // Only RE and RE_UDP2 events reach receive(). All others are ignored here.
        if (type == BLEEvent.RE || type == BLEEvent.RE_UDP2) {
            this.receive(bleEvent.getReceiveInfo(),bleEvent.getSn());
        }
    }

    // Watchdog: reports a timeout unless it is restarted by new data within 2 s
    private void startThread() {
        // A running watchdog is interrupted first, so each call restarts the countdown instead of
        // adding a second thread.
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.interrupt();
            this.thread = null;
        }
        this.thread = new Thread(
                ( ) ->
                {
                    // The loop ends once the thread is interrupted; the catch block sets the flag
                    // again so the while test sees it.
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            Thread.sleep(2000);
                            runOnUiThread(
                                    ( ) ->
                                    {
                                        // On timeout the UI thread clears the watchdog and puts
                                        // the button back to its start label.
                                        stopThread();
                                        ToastUtils.showShort("体检超时");
                                        btnStart.setText("开始体检");
                                    });
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                    }
                });
        this.thread.start();
    }
    private void stopThread() {
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.interrupt();
            this.thread = null;
        }
    }
    private void receive( ReceiveInfo receiveInfo,int sn) {
        // Packets from other devices are dropped.
        if (sn != carDeviceInfo.getDeviceInfo().getSn()) {
            return;
        }
        // Type 16 packets are taken as check data: the watchdog restarts and the payload goes
        // straight to parse.
        if (receiveInfo.getType() == 16) {
            this.startThread();
            this.parse(receiveInfo);
            return;
        }
        // Other packets count only when their type is 1 with a status of type 0. Among those, an
        // OBD part of type 0xFF is a start or stop reply, told apart by a PID of 1 or 0; anything
        // else is parsed as data.
        if (receiveInfo.getType() == 1 && receiveInfo.getStatus() != null && receiveInfo.getStatus()
                .getType() == 0) {
            if (receiveInfo.getObd() != null && receiveInfo.getObd().getType() == 0xFF) {
                // Either reply closes the loading dialog opened by start or stop.
                TimeLoadingUtil.dismiss();
                if (receiveInfo.getObd().getTypeInfo().getPID() == 1) {
                    //开始体检
                    this.startThread();
                    ToastUtils.showShort("体检开始");
                    btnStart.setText("终止体检");
                    // The native table is reset before initData reads it back, so rows from an
                    // earlier check are cleared.
                    obdDiag.resetOBDPIDAll();
                    initData();
                }
                if (receiveInfo.getObd().getTypeInfo().getPID() == 0) {
                    //终止体检
                    this.stopThread();
                    ToastUtils.showShort("体检终止");
                    btnStart.setText("开始体检");
                }
            } else {
                this.startThread();
                this.parse(receiveInfo);
            }
        }
    }

    private void parse( ReceiveInfo receiveInfo) {
        // The native side reports up to five updated tids; -1 or a value at or above the table
        // size ends the scan.
        int[]  tids=new int[5];

        obdDiag.setRecvData(receiveInfo.getPrimitiveData(),receiveInfo.getHeader().getLen(),tids);
        int obdpidTableSize = obdDiag.getOBDPIDTableSize();
        for (int i = 0; i < 5; i++) {
            int  tid=tids[i];
            if (tid != -1 && tid < obdpidTableSize) {
                // Example: tids {3, 4, -1, ...} with index 2 refresh rows 3 and 4 and leave index
                // at 4; a later {0, ...} with index 4 sends stop, refreshes row 0 and leaves the
                // loop.
                if (tid == 0 && index > 0) {
                    //index>0时, tid=0 说明体检结束
                    this.stop();
                    // Row 0 is still refreshed with its native values before the loop breaks.
                    OBDPID obdpid1 = obdpidList.get(tid);
                    obdDiag.getOBDPIDByTid(tid, obdpid1);
                    adapter.notifyItemChanged(tid);
                    recyclerView.smoothScrollToPosition(tid);
                    Logger.d("obd--->" + obdpid1.toString());
                    break;
                }
                if (tid > -1) {
                    index=tid;
                    OBDPID obdpid1 = obdpidList.get(tid);
                    obdDiag.getOBDPIDByTid(tid, obdpid1);
                    adapter.notifyItemChanged(tid);
                    recyclerView.smoothScrollToPosition(tid);
                    Logger.d("obd--->" + obdpid1.toString());
                }
            } else {
                break;
            }
        }
    }

    private void start() {
        // The lambda runs if LOAD_TIME passes; receive dismisses the dialog when the start reply
        // arrives.
        TimeLoadingUtil.show(this, "准备体检中", LOAD_TIME, () -> ToastUtils.showShort("准备超时"));
        // The command bytes are built by Tool.startCheck for this device's sn, and the same sn
        // goes into the CommandBean.
        CommandUtil.putNaviCommand(
                new CommandUtil.CommandBean(
                        CommandUtil.CommandBean.TYPE_COMMON,
                        Tool.startCheck(carDeviceInfo.getDeviceInfo().getSn()),
                        carDeviceInfo.getDeviceInfo().getSn()));
    }

    private void stop() {
        TimeLoadingUtil.show(this, "终止体检中", LOAD_TIME, () -> {
            ToastUtils.showShort("终止超时");
        });
        CommandUtil.putNaviCommand(
                new CommandUtil.CommandBean(
                        CommandUtil.CommandBean.TYPE_COMMON,
                        Tool.stopCheck(carDeviceInfo.getDeviceInfo().getSn()),
                        carDeviceInfo.getDeviceInfo().getSn()));
    }
    @OnClick(R.id.btn_start)
    public void onClick() {
        // The button text doubles as state: it shows the stop label only while receive has marked
        // a check as running.
        if("终止体检".equals(btnStart.getText().toString())){
            this.stop();
        } else {
            this.start();
        }
    }
    @Override
    protected void onDestroy() {
        // The watchdog is interrupted before the native object is released.
        stopThread();
        if (obdDiag != null) {
            obdDiag.deinit();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only while the screen is in the foreground; replies arriving while
        // paused are not seen.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
