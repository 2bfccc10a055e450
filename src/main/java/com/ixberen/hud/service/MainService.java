/*
 * Keeps a Bluetooth LE link to the car device whose serial number (sn) is cached locally, and
 * feeds that device guidance data taken from the AMap navigation SDK. startWork opens Bluetooth
 * and starts two RxJava tickers. One runs every 10 seconds and retries loadCarDevices. The other
 * runs every 50 ms and drains the shared CommandUtil queue through naviCommandWrite. A device
 * moves from a cache lookup or a scan into waitConnectMaps, is connected and has its GATT service
 * discovered and notifications enabled; the first notified packet whose sn matches the cached car
 * device promotes it into connectMaps through saveBle. AMap callbacks and EventBus handlers only
 * queue commands or set dis, typ and hasRoad, and the 50 ms ticker does the writes; while isBind
 * is true, notified packets are forwarded as bind events instead of being matched.
 */
package com.ixberen.hud.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AimlessModeListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.blankj.utilcode.util.Utils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.orhanobut.logger.Logger;
import com.shihoo.daemon.work.AbsWorkService;
import com.ixberen.hud.App;
import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.deviceparse.DirectionType;
import com.ixberen.hud.deviceparse.ParseUtil;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.deviceparse.Tool;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.AppExecutors;
import com.ixberen.hud.util.CommandUtil;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.GPSUtilHideUtil;
import com.ixberen.hud.util.TimerUtil;
import com.ixberen.hud.util.UDPUtil2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * startWork, stopWork, isWorkRunning, needStartWorkService, onServiceKilled and onBindService are
 * hooks of AbsWorkService; nothing in this class calls them itself, so their timing comes from the
 * base class.
 */
public class MainService extends AbsWorkService {
    /**
     * GATT service, write characteristic and notify characteristic that connect looks for. The
     * service is looked up through UUID.fromString, but characteristics are matched by comparing
     * their lowercased string with these constants, so the constants must stay in lowercase for
     * the match to succeed.
     */
    private static final String New_Service="3ccc0000-9a2f-4043-afbb-0534acdd1b23";
    private static final String New_Write="3ccc0001-9a2f-4043-afbb-0534acdd1b23";
    private static final String New_Read="3ccc0002-9a2f-4043-afbb-0534acdd1b23";

    /**
     * Stays null until the first successful AMapNavi.getInstance in initAmapListener; a failed
     * attempt leaves it null, so the next start command tries again.
     */
    private AMapNavi aMapNavi;
    private AMapNaviListener mAMapNaviListener;
    private AimlessModeListener mAimlessModeListener;
    /**
     * Created lazily by sendTimerUtil on the first camera or e-dog write, then started again on
     * each later write of that kind.
     */
    private TimerUtil timerUtil;

    // 蓝牙搜索 及 连接相关
    private BluetoothClient mBluetoothClient;
    /**
     * connectMaps is keyed by sn, and the waiting and notConnect maps are keyed by MAC. A device
     * moves from waiting to connectMaps once its sn is known. These three are concurrent maps:
     * the ticker, the Bluetooth callbacks and the EventBus background thread all use them.
     */
    private List<BLEDeviceInfo> scanResult = new ArrayList<>();
    /**
     * MAC to device for the scan in progress; it stops onDeviceFounded from reporting the same
     * address twice, and clearData empties it together with scanResult when a new scan starts.
     */
    private ArrayMap<String, BLEDeviceInfo> map = new ArrayMap<>();
    private Map<Integer, BLEDeviceInfo> connectMaps = new ConcurrentHashMap<>();
    private Map<String, BLEDeviceInfo> waitConnectMaps = new ConcurrentHashMap<>();
    private Map<String, BLEDeviceInfo> notConnectMaps = new ConcurrentHashMap<>();
    /**
     * True while a new device is being bound. It lengthens scan and connect timeouts, makes
     * loadCarDevices, addConnect and removeConnect return early, and sends notified packets to
     * bindByData instead of saveBle.
     */
    private volatile boolean isBind = false;
    /**
     * Reloaded from the cache on every loadCarDevices call made outside bind mode. Only a device
     * whose packets carry this sn is promoted, and while it is null naviCommandWrite drops every
     * queued command except settings.
     */
    private CarDeviceInfo localCarDeviceInfo;

    /**
     * The 10-second reconnect ticker; isWorkRunning reports whether it is still alive.
     */
    private Disposable mDisposable;
    /**
     * The 50 ms command ticker that calls naviCommandWrite.
     */
    private Disposable perDisposable;

    /**
     * Time of the last forwarded type-17 packet, used in setNotify to pass at most one such packet
     * per 3000 ms.
     */
    private volatile long ctime = 0;

    /**
     * Runs on every start command. The first run that gets the AMapNavi instance builds the
     * listener objects and adds them to it; later runs keep them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initAmapListener();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // EventBus registration has to happen here, before startWork, so onEventAsync can already
        // receive BLEEvents posted while Bluetooth is being set up.
        super.onCreate();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Clears bind mode, releases the AMap navigation instance and stops EventBus delivery before
     * clearBLE disconnects every device in connectMaps. The two tickers are disposed only in
     * stopWork, not here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isBind = false;
        AMapNavi.destroy();
        EventBus.getDefault().unregister(this);
        clearBLE();
    }

    /**
     * Builds the Bluetooth client and registers the adapter-state and bond listeners, then reports
     * through OPEN_STATUS whether the adapter is on. When it is off, openBLE only asks to turn it
     * on, and loading the bound device happens later, when mBluetoothStateListener reports the
     * adapter open.
     */
    private void initBLE() {
        mBluetoothClient = new BluetoothClient(this);
        initListener();
        // 是否打开蓝牙
        boolean bluetoothOpened = mBluetoothClient.isBluetoothOpened();
        EventBus.getDefault().post(new BLEEvent(BLEEvent.OPEN_STATUS, bluetoothOpened));
        if (bluetoothOpened) {
            loadCarDevices();
        } else {
            openBLE();
        }
    }


    /**
     * Main reconnect path, called by the 10-second ticker, by several events, by the adapter
     * listener and after any connect or write failure. If a BLE record is cached under the car's
     * sn, that MAC is connected after one second unless it is blacklisted; with no record a scan
     * starts, and its stop callback tries each device it found. Because the ticker calls it again
     * and again, connect can run repeatedly for one device, and it checks the live link before it
     * opens a new one.
     */
    private void loadCarDevices() {
        if (isBind) {
            return;
        }
        localCarDeviceInfo = ACacheUtil.getCarDeviceInfo(this);
        if (localCarDeviceInfo == null) {
            return;
        }
        // The key is the sn written as a decimal string, so sn 1234 becomes "1234", the same form
        // addConnect uses when it saves the record.
        BLEDeviceInfo bleDeviceInfo = ACacheUtil.getBLEDeviceInfo(localCarDeviceInfo.getDeviceInfo().getSn() + "", Utils.getApp());
        if (bleDeviceInfo != null) {
            if (isNotConnect(bleDeviceInfo.getMac())) {
                return;
            }
            if (addWait(bleDeviceInfo)) {
                // connect runs on the shared scheduler thread one second later, not on the
                // caller's thread.
                AppExecutors.getInstance().schedule().schedule(new Runnable() {
                    @Override
                    public void run() {
                        connect(bleDeviceInfo);
                    }
                }, 1, TimeUnit.SECONDS);
            }
        } else {
            search();
        }
    }

    /**
     * Tries every device found by the last scan, skipping blacklisted MACs. A device that connects
     * but reports a different sn is blacklisted by saveBle, so later scans skip it until an event
     * or a bind step clears notConnectMaps.
     */
    private void searchConnect() {
        for (int i = 0; i < scanResult.size(); i++) {
            BLEDeviceInfo info = scanResult.get(i);
            if (isNotConnect(info.getMac())) {
                continue;
            }
            if (addWait(info)) {
                connect(info);
            }
        }
    }

    /**
     * Decides for each notified packet whether its device is the cached car device. On a mismatch
     * the MAC is blacklisted and disconnected, and false makes the caller drop the packet; a MAC
     * not yet waiting gets a new record in both maps. Example: cached sn 1001 and packet sn 1002
     * from MAC A put A into notConnectMaps and disconnect it. On a match the result is true even
     * when no waiting record exists to promote.
     */
    private boolean saveBle(int sn, String mac) {
        if (!isSn(sn)) {
            BLEDeviceInfo info = waitConnectMaps.get(mac);
            if (info != null) {
                notConnectMaps.put(info.getMac(), info);
            } else {
                BLEDeviceInfo deviceInfo = new BLEDeviceInfo();
                deviceInfo.setSn(sn);
                deviceInfo.setMac(mac);
                notConnectMaps.put(mac, deviceInfo);
                waitConnectMaps.put(mac, deviceInfo);
            }
            mBluetoothClient.disconnect(mac);
            return false;
        } else {
            // isConnect(int) also posts a CONNECT_STATUS event on each call, so every matching
            // packet refreshes the connection status shown to subscribers.
            if (isConnect(sn)) {
                return true;
            }
            BLEDeviceInfo info = waitConnectMaps.get(mac);
            if (info != null) {
                // A device found by a scan has sn 0 until this point, so its first matching packet
                // is what lets addConnect accept it.
                info.setSn(sn);
                addConnect(info.getMac());
            }
            return true;
        }
    }

    /**
     * notConnectMaps works as a MAC blacklist that is checked before each connect attempt made by
     * loadCarDevices or searchConnect.
     */
    private boolean isNotConnect(String mac) {
        if (notConnectMaps.containsKey(mac)) {
            return true;
        }
        return false;
    }

    /**
     * With no cached car device, no sn matches, so saveBle rejects and blacklists every device
     * that sends a packet.
     */
    private boolean isSn(int sn) {
        if (localCarDeviceInfo == null) {
            return false;
        } else {
            return sn == localCarDeviceInfo.getDeviceInfo().getSn();
        }
    }

    /**
     * An existing entry for the MAC is kept rather than replaced by the new object. Both branches
     * return true, so the callers' checks never skip a connect.
     */
    private boolean addWait(BLEDeviceInfo bleDeviceInfo) {
        // 已存在则不重复添加
        if (waitConnectMaps.containsKey(bleDeviceInfo.getMac())) {
            return true;
        }
        waitConnectMaps.put(bleDeviceInfo.getMac(), bleDeviceInfo);
        return true;
    }

    /**
     * Promotes a waiting device into connectMaps under its sn. It refuses in bind mode, when the
     * MAC is not waiting, or while the sn is 0 or less, as it is for a scanned device before
     * saveBle sets it. CONNECT_STATUS true is posted whether or not the sn was already present,
     * and only a new entry is saved to the cache that loadCarDevices reads. A record loaded from
     * the cache already has its sn, so it is promoted as soon as the link comes up.
     */
    private boolean addConnect(String mac) {
        if (isBind) {
            return false;
        }
        if (!waitConnectMaps.containsKey(mac)) {
            return false;
        }
        BLEDeviceInfo info = waitConnectMaps.get(mac);
        if (info == null) {
            return false;
        }
        int sn = info.getSn();
        if (sn <= 0) {
            return false;
        }
        if (connectMaps.containsKey(sn)) {
            BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, true);
            event.setSn(sn);
            EventBus.getDefault().post(event);
            return true;
        }
        BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, true);
        event.setSn(sn);
        EventBus.getDefault().post(event);
        connectMaps.put(sn, info);
        ACacheUtil.saveBLEDeviceInfo(info, sn + "", Utils.getApp());
        return true;
    }

    /**
     * Drops a MAC from waitConnectMaps. CONNECT_STATUS false is posted and the sn removed from
     * connectMaps only when that sn was connected. It returns true whenever the MAC was waiting,
     * and does nothing in bind mode; the next loadCarDevices adds the device to the waiting map
     * again.
     */
    private boolean removeConnect(String mac) {
        if (isBind) {
            return false;
        }
        if (!waitConnectMaps.containsKey(mac)) {
            return false;
        }
        BLEDeviceInfo info = waitConnectMaps.get(mac);
        if (info == null) {
            return false;
        }
        waitConnectMaps.remove(mac);
        int sn = info.getSn();
        if (sn <= 0) {
            return true;
        }
        if (!connectMaps.containsKey(sn)) {
            return true;
        }
        BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, false);
        event.setSn(sn);
        EventBus.getDefault().post(event);
        connectMaps.remove(sn);
        return true;
    }

    /**
     * Looks up the device for the sn and asks the system whether its MAC is still linked, posting
     * CONNECT_STATUS with the result on every call. A stale connectMaps entry whose link has
     * dropped is removed through removeConnect.
     */
    private boolean isConnect(int sn) {
        BLEDeviceInfo info = connectMaps.get(sn);
        if (info == null) {
            BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, false);
            event.setSn(sn);
            EventBus.getDefault().post(event);
            return false;
        }
        if (!isConnect(info.getMac())) {
            BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, false);
            event.setSn(sn);
            EventBus.getDefault().post(event);
            removeConnect(info.getMac());
            return false;
        }
        BLEEvent event = new BLEEvent(BLEEvent.CONNECT_STATUS, true);
        event.setSn(sn);
        EventBus.getDefault().post(event);
        return true;
    }

    /**
     * Asks the system about the link directly, so the result does not depend on the three maps.
     */
    private boolean isConnect(String mac) {
        return BluetoothUtils.isDeviceConnected(mac);
    }

    private Thread thread;

    /**
     * With the BACKGROUND thread mode EventBus runs this on its background thread for events
     * posted from the main thread, and directly on the posting thread otherwise, so it can also
     * run on Bluetooth callback or executor threads.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAsync(BLEEvent event) {
        switch (event.getType()) {
            case BLEEvent.OPEN:
                openBLE();
                break;
            case BLEEvent.SCAN:
                search();
                break;
            case BLEEvent.CONNECT:
                // The blacklist is cleared first, so devices rejected earlier are tried again.
                notConnectMaps.clear();
                loadCarDevices();
                break;
            case BLEEvent.BIND_UNBIND:
                // The device connected under this sn is disconnected first; the blacklist is then
                // cleared and loadCarDevices reads the cache again, picking up whatever car device
                // it now holds.
                if (event.getSn() > 0) {
                    BLEDeviceInfo bleDev = connectMaps.get(event.getSn());
                    if (bleDev != null) {
                        notConnectMaps.put(bleDev.getMac(), bleDev);
                        mBluetoothClient.disconnect(bleDev.getMac());
                    }
                }
                notConnectMaps.clear();
                loadCarDevices();
                break;
            case BLEEvent.SELECT_SCAN:
                BLEDeviceInfo bleDeviceInfo = event.getBleDeviceInfo();
                // A device picked from scan results is connected directly, with no blacklist
                // check.
                if (bleDeviceInfo != null && addWait(bleDeviceInfo)) {
                    connect(bleDeviceInfo);
                }
                break;
            case BLEEvent.SEND_CONNECT_STATUS:
                loadCarDevices();
                break;
            case BLEEvent.NAVI_START:
                navi_start();
                break;
            case BLEEvent.NAVI_END:
                navi_end();
                break;
            case BLEEvent.BLE_BIND:
                ble_bind(event.getBind_status(), event.getMac());
                break;
        }
    }

    /**
     * Drives bind mode from bind_status. 0 disconnects current devices, enters bind mode and
     * scans. 1 leaves bind mode on the scheduler, tries to promote the given MAC and reloads. 2
     * stays in bind mode and drops the given MAC's link. 3 leaves bind mode and reloads.
     */
    private void ble_bind(int bind_status, String mac) {
        switch (bind_status) {
            case 0:
                //开始绑定
                if(thread!=null&&thread.isAlive()){
                    thread.interrupt();
                }
                isBind = true;
                notConnectMaps.clear();
                // clearBLE unregisters the adapter-state and bond listeners, so initListener has
                // to follow it, or adapter changes during binding would go unseen.
                clearBLE();
                initListener();
                //判断是否打开蓝牙
                if (mBluetoothClient.isBluetoothOpened()) {
                    search();
                } else {
                    openBLE();
                }
                break;
            case 1:
                // isBind must be false before addConnect runs, since addConnect returns early in
                // bind mode. Promotion also needs the MAC to still be waiting with a positive sn;
                // otherwise loadCarDevices reconnects through the cache.
                AppExecutors.getInstance().schedule().schedule(new Runnable() {
                    @Override
                    public void run() {
                        isBind = false;
                        notConnectMaps.clear();
                        if (!TextUtils.isEmpty(mac)) {
                            addConnect(mac);
                        }
                        loadCarDevices();
                    }
                }, 0, TimeUnit.SECONDS);
                break;
            case 2:
                isBind = true;
                if(!TextUtils.isEmpty(mac)){
                    clear(mac);
                }
                break;
            case 3:
                isBind = false;
                loadCarDevices();
                break;
        }
    }
    /**
     * Hands the sn, MAC and model read from a packet in bind mode to another subscriber as
     * BLE_BIND_HTTP; connect posts the same event with sn 0 and an empty MAC when the device lacks
     * the notify characteristic.
     */
    private void bindByData(int sn, String mac,int model) {
        BLEEvent event = new BLEEvent(BLEEvent.BLE_BIND_HTTP);
        event.setSn(sn);
        event.setMac(mac);
        event.setModel(model);
        EventBus.getDefault().post(event);
    }
    /**
     * Setting dis to 0 stops the ticker's guidance commands; four TYPE_COMMON commands are then
     * queued, and the ticker writes them to every connected device over the next ticks.
     */
    private void navi_end() {
        dis = 0;
        typ = DirectionType.STRAIGHT;
        hasRoad = false;
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setRoadCommand(0, null)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setCompassCommand(0, 1)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setNaviInfoCommand(0, typ, 0)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setNaviInfoDisCommand(0, 0)));
        Common.saveLogEnd();
    }

    /**
     * Same reset as navi_end except for compass argument 2, the value the ticker uses for
     * TYPE_START, where navi_end uses 1 as TYPE_END does.
     */
    private void navi_start() {
        dis = 0;
        typ = DirectionType.STRAIGHT;
        hasRoad = false;
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setRoadCommand(0, null)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setCompassCommand(0, 2)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setNaviInfoCommand(0, typ, 0)));
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setNaviInfoDisCommand(0, 0)));
        Common.saveLogStart();
    }

    /**
     * Only requests the adapter to turn on; the result reaches mBluetoothStateListener, which then
     * scans or loads the bound device.
     */
    private void openBLE() {
        if (!mBluetoothClient.isBluetoothOpened()) {
            mBluetoothClient.openBluetooth();
        }
    }

    /**
     * Runs one LE scan and keeps devices whose name contains "GX" in any case, so a name such as
     * "hud-gx2" passes once uppercased. Each new MAC is posted at once as event type 20 for a live
     * list, and at stop or cancel the whole set goes out as SCAN_RESULT; outside bind mode
     * searchConnect then tries them.
     */
    private void search() {
        // 搜索时长：绑定时30秒，否则10秒
        int searchBTime = isBind ? 30000 : 10000;
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(searchBTime, 1).build();
        mBluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Results from the previous scan are dropped, so scanResult holds only this scan's
                // devices.
                clearData();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (!TextUtils.isEmpty(device.getName()) && device.getName().toUpperCase().indexOf("GX") > -1) {
                    if (!map.containsKey(device.getAddress())) {
                        BLEDeviceInfo info = new BLEDeviceInfo();
                        info.setName(device.getName());
                        info.setMac(device.getAddress());
                        map.put(device.getAddress(), info);
                        BLEEvent event = new BLEEvent(20);
                        event.setBleDeviceInfo(info);
                        EventBus.getDefault().post(event);
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                // Both branches post the same SCAN_RESULT; when nothing matched, the list is
                // empty.
                if (!map.isEmpty()) {
                    for (Map.Entry<String, BLEDeviceInfo> mapEntry : map.entrySet()) {
                        scanResult.add(mapEntry.getValue());
                    }
                    BLEEvent event = new BLEEvent(BLEEvent.SCAN_RESULT);
                    event.setScanResult(scanResult);
                    EventBus.getDefault().post(event);
                } else {
                    BLEEvent event = new BLEEvent(BLEEvent.SCAN_RESULT);
                    event.setScanResult(scanResult);
                    EventBus.getDefault().post(event);
                }
                // In bind mode found devices are only reported, and a connect waits for a
                // SELECT_SCAN event.
                if(!isBind) {
                    searchConnect();
                }
            }

            @Override
            public void onSearchCanceled() {
                if (!map.isEmpty()) {
                    for (Map.Entry<String, BLEDeviceInfo> mapEntry : map.entrySet()) {
                        scanResult.add(mapEntry.getValue());
                    }
                    BLEEvent event = new BLEEvent(BLEEvent.SCAN_RESULT);
                    event.setScanResult(scanResult);
                    EventBus.getDefault().post(event);
                } else {
                    BLEEvent event = new BLEEvent(BLEEvent.SCAN_RESULT);
                    event.setScanResult(scanResult);
                    EventBus.getDefault().post(event);
                }
                if(!isBind) {
                    searchConnect();
                }
            }
        });
    }

    /**
     * Registers the per-MAC status listener before connecting, so link changes reach addConnect
     * and removeConnect. On success it records the service and characteristic UUIDs, blacklists
     * and disconnects a device without the notify characteristic, requests a larger MTU and a
     * connection priority, and enables notifications two seconds later. When the MAC is already
     * linked, it only tries addConnect.
     */
    private void connect(final BLEDeviceInfo bleDeviceInfo) {
        // 连接超时：绑定时30秒，否则10秒
        int connectBTime = isBind ? 30000 : 10000;
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)   // 连接失败重试1次
                .setConnectTimeout(connectBTime)
                .setServiceDiscoverRetry(1)  // 发现服务失败重试1次
                .setServiceDiscoverTimeout(15 * 1000)  // 发现服务超时15s
                .build();
        if (!isConnect(bleDeviceInfo.getMac())) {
            mBluetoothClient.registerConnectStatusListener(bleDeviceInfo.getMac(), mBleConnectStatusListener);
            mBluetoothClient.connect(bleDeviceInfo.getMac(), options, (code, data) -> {
                // 连接成功回调data是BleGattProfile，data.getService().getCharacters()
                if (code == 0) {
                    BleGattService new_service = data.getService(UUID.fromString(New_Service));
                    if (new_service != null) {
                        Logger.d("new_service:" + new_service.getUUID().toString());
                        bleDeviceInfo.setServiceUUID(new_service.getUUID());
                        List<BleGattCharacter> new_characters = new_service.getCharacters();
                        for (BleGattCharacter character : new_characters) {
                            Logger.d("new_chart:" + character.getUuid().toString());
                            if (character.getUuid().toString().toLowerCase().equals(New_Write)) {
                                bleDeviceInfo.setWriteCharacterUUID(character.getUuid());
                            }
                            if (character.getUuid().toString().toLowerCase().equals(New_Read)) {
                                bleDeviceInfo.setReadCharacterUUID(character.getUuid());
                            }
                        }
                    }
                    // In bind mode this failure is also reported as BLE_BIND_HTTP with sn 0 and an
                    // empty MAC, so the bind flow learns the chosen device cannot be used.
                    if (bleDeviceInfo.getReadCharacterUUID() == null) {
                        // 没有读特征，标记为不可连接并断开
                        notConnectMaps.put(bleDeviceInfo.getMac(), bleDeviceInfo);
                        mBluetoothClient.disconnect(bleDeviceInfo.getMac());
                        if (isBind) {
                            BLEEvent event = new BLEEvent(BLEEvent.BLE_BIND_HTTP);
                            event.setSn(0);
                            event.setMac("");
                            EventBus.getDefault().post(event);
                        }
                        return;
                    }
                    // 未连接且不在绑定中，清理后重新加载
                    if (!isConnect(bleDeviceInfo.getMac()) && !isBind) {
                        clear(bleDeviceInfo.getMac());
                        loadCarDevices();
                        return;
                    }
                    // The MTU result is only logged; the two-second delay before setNotify is the
                    // only ordering between this request and the subscription.
                    mBluetoothClient.requestMtu(bleDeviceInfo.getMac(), 511, (code1, data1) -> {
                        Logger.d("requestMtu---code:" + code1 + " data:" + String.valueOf(data1));
                    });
                    mBluetoothClient.requestConnectionPriority(bleDeviceInfo.getMac(), 1);
                    AppExecutors.getInstance().schedule().schedule(new Runnable() {
                        @Override
                        public void run() {
                            setNotify(bleDeviceInfo);
                        }
                    }, 2, TimeUnit.SECONDS);
                } else {
                    // Only code -1 resets the device and reloads at once; other failure codes are
                    // left for the 10-second ticker.
                    if (code == -1) {
                        clear(bleDeviceInfo.getMac());
                        loadCarDevices();
                    }
                }
            });
        } else {
            addConnect(bleDeviceInfo.getMac());
        }
    }


    /**
     * Bridges link changes reported by the system into the maps. On status 16 addConnect succeeds
     * only for records that already carry an sn, such as those loaded from the cache; scanned
     * devices wait for their first matching packet.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32：已断开
            if (status == 32) {
                removeConnect(mac);
            }
            // 16：已连接
            if (status == 16) {
                addConnect(mac);
            }
        }
    };

    /**
     * Returns if the link is gone, and cancels any earlier subscription before subscribing again.
     * Packets that ParseUtil cannot parse are dropped; in bind mode the packet's identity goes to
     * bindByData, and otherwise saveBle decides whether the packet is kept.
     */
    final void setNotify(final BLEDeviceInfo bleDeviceInfo) {
        if (!isConnect(bleDeviceInfo.getMac())) {
            return;
        }
        unNotify(bleDeviceInfo);
        mBluetoothClient.notify(bleDeviceInfo.getMac(), bleDeviceInfo.getServiceUUID(), bleDeviceInfo.getReadCharacterUUID(), new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                Logger.d("接收数据：" + Common.bytesToHexString(value));
                ReceiveInfo info = ParseUtil.receive(value);
                if (info == null) {
                    return;
                }
                Logger.d("蓝牙解析：" + info);
                if(isBind){
                    bindByData(info.getHeader().getSn(), bleDeviceInfo.getMac(),info.getHeader().getModel());
                    return;
                }
                // Accepted packets are handled on the executor. Common.parseSetting sees each one,
                // and only type 17 is throttled, to UDP forwarding for non-G9 devices with active
                // GNSS and to an RE event. Example: type-17 packets at 0, 1000 and 3500 ms after a
                // pass pass only at 0 and 3500. Type 6 is never posted; every other type is posted
                // at once.
                if (saveBle(info.getHeader().getSn(), bleDeviceInfo.getMac())) {
                    AppExecutors.getInstance().execute(() -> {
                        Common.parseSetting(info);
                        if (info.getType() == 17) {
                            // 3秒更新一次UI
                            if (System.currentTimeMillis() - ctime > 3000) {
                                ctime = System.currentTimeMillis();
                                if(info.getHeader().isNotG9()&&info.getGnss().getActive()!=0){
                                    UDPUtil2.getInstance().sendData(value);
                                }
                                BLEEvent event = new BLEEvent(BLEEvent.RE);
                                event.setReceiveInfo(info);
                                event.setSn(info.getHeader().getSn());
                                EventBus.getDefault().post(event);
                            }
                        } else {
                            if (info.getType() == 6) {
                                return;
                            }
                            BLEEvent event = new BLEEvent(BLEEvent.RE);
                            event.setReceiveInfo(info);
                            event.setSn(info.getHeader().getSn());
                            EventBus.getDefault().post(event);
                        }
                    });
                }

            }

            @Override
            public void onResponse(int code) {
                // Once the subscription works, a settings query is queued, the GPS helper is
                // created for this sn, and a time sync is queued two seconds later. getSetting
                // addresses the cached car sn while setTime addresses this record's sn, and both
                // go through the TYPE_SETTING path, which writes only to an sn present in
                // connectMaps.
                if (code == 0) {
                    Logger.d("setNotify成功");
                    getSetting(bleDeviceInfo.getSn());
                    GPSUtilHideUtil.create(bleDeviceInfo.getSn());
                    AppExecutors.getInstance().schedule().schedule(new Runnable() {
                        @Override
                        public void run() {
                            setTime(bleDeviceInfo.getSn());
                        }
                    }, 2, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * The result of cancelling is ignored, so a failed unnotify does not stop setNotify from
     * subscribing again.
     */
    private void unNotify(BLEDeviceInfo bleDeviceInfo) {
        // 取消数据通知
        if (bleDeviceInfo != null) {
            mBluetoothClient.unnotify(bleDeviceInfo.getMac(), bleDeviceInfo.getServiceUUID(), bleDeviceInfo.getReadCharacterUUID(), code -> {
            });
        }
    }

    /**
     * Used only for TYPE_SETTING commands from the ticker, so the 30 ms sleep delays that tick. A
     * command whose sn is not yet in connectMaps is dropped, for example one queued before the
     * first matching packet arrives. A failed write resets the link and starts loadCarDevices
     * again.
     */
    private void writeData(byte[] b, int sn) {
        // 写入前稍作延时
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BLEDeviceInfo bleDeviceInfo = connectMaps.get(sn);
        if (bleDeviceInfo != null) {
            Logger.d("开始写入数据：" + Common.bytesToHexString(b));
            mBluetoothClient.writeNoRsp(bleDeviceInfo.getMac(), bleDeviceInfo.getServiceUUID(), bleDeviceInfo.getWriteCharacterUUID(), b, code -> {
                // 写入成功回调
                if (code == 0) {
                    Logger.d("writeData成功：" + Common.bytesToHexString(b));
                } else {
                    // 这是写入数据失败
                    clear(bleDeviceInfo.getMac());
                    loadCarDevices();
                }
            });
        }
    }

    // 断开所有已连接设备
    private void clearBLE() {
        // Entries stay in connectMaps after this call. unListener also unregisters the
        // adapter-state and bond listeners, which initBLE and the start of a bind register again.
        Logger.d("清理蓝牙数据");
        for (Map.Entry<Integer, BLEDeviceInfo> bleDeviceInfoEntry : connectMaps.entrySet()) {
            BLEDeviceInfo info = bleDeviceInfoEntry.getValue();
            if (mBluetoothClient != null && info != null) {
                mBluetoothClient.clearRequest(info.getMac(), 0);
                mBluetoothClient.refreshCache(info.getMac());
                mBluetoothClient.disconnect(info.getMac());
                unNotify(info);
                unListener(info);
            }
        }
    }

    /**
     * Drops pending requests for the MAC, refreshes its cache and disconnects. The maps are not
     * touched here; removeConnect runs when the status listener reports the disconnect.
     */
    private void clear(String mac) {
        mBluetoothClient.clearRequest(mac, 0);
        mBluetoothClient.refreshCache(mac);
        mBluetoothClient.disconnect(mac);
    }

    /**
     * Empties the list and the dedup map together, so a found device is always in both or in
     * neither.
     */
    private void clearData() {
        scanResult.clear();
        map.clear();
    }

    //设备状态监听
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            //设备状态改变
            EventBus.getDefault().post(new BLEEvent(BLEEvent.OPEN_STATUS, openOrClosed));
            if(isBind){
                search();
            }else {
                if (openOrClosed) {
                    loadCarDevices();
                }
            }
        }
    };
    /**
     * Only logs bond changes; binding here does not depend on system pairing.
     */
    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {
            //设备配对状态变化
            Logger.d("mac=" + mac + " bondState=" + bondState);
        }
    };

    /**
     * Does nothing until initBLE has created the client.
     */
    private void initListener() {
        if (mBluetoothClient != null) {
            mBluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
            mBluetoothClient.registerBluetoothBondListener(mBluetoothBondListener);
        }
    }

    /**
     * The adapter-state and bond listeners are removed whichever device is passed; info is only
     * needed for the per-MAC connect-status listener.
     */
    private void unListener(BLEDeviceInfo info) {
        if (mBluetoothClient != null) {
            mBluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
            mBluetoothClient.unregisterBluetoothBondListener(mBluetoothBondListener);
        }
        if (mBluetoothClient != null && info != null) {
            mBluetoothClient.unregisterConnectStatusListener(info.getMac(), mBleConnectStatusListener);
        }
    }

    @Override
    public Boolean needStartWorkService() {
        // The daemon base class reads this flag to decide whether startWork should run.
        return App.isCanStartWorkService;
    }

    @Override
    public void startWork() {
        // Bluetooth and the GPS helper are set up before the tickers start. Observable.interval
        // runs on RxJava's computation scheduler, so loadCarDevices and naviCommandWrite run on
        // those threads; the first reconnect tick comes 10 seconds after start.
        initBLE();
        GPSUtilHideUtil.init();
        mDisposable = Observable.interval(10, TimeUnit.SECONDS)
                .subscribe(aLong -> loadCarDevices());

        perDisposable = Observable
                .interval(50, TimeUnit.MILLISECONDS)
                .subscribe(tick -> naviCommandWrite(tick));
    }

    @Override
    public void stopWork() {
        // Both tickers are disposed, but Bluetooth links stay open until clearBLE runs in
        // onDestroy.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (perDisposable != null && !perDisposable.isDisposed()) {
            perDisposable.dispose();
        }
    }

    @Override
    public Boolean isWorkRunning() {
        // Reflects only the 10-second ticker, not the 50 ms one.
        return mDisposable != null && !mDisposable.isDisposed();
    }

    @Override
    public void onServiceKilled() {

    }

    @Override
    public IBinder onBindService(Intent intent, Void v) {
        // The Handler handles no messages, so anything sent through this binder does nothing here.
        return new Messenger(new Handler(Looper.myLooper())).getBinder();
    }


    /**
     * Latest lane info from showLaneInfo; the ticker reads it only while hasRoad is true.
     */
    private volatile AMapLaneInfo mAMapLaneInfo;

    /**
     * A getInstance failure returns without building listeners, so the next onStartCommand tries
     * again; the non-null listener check keeps the listeners from being added twice.
     */
    private void initAmapListener() {
        if (aMapNavi == null) {
            try {
                aMapNavi = AMapNavi.getInstance(this);
            } catch (AMapException e) {
                e.printStackTrace();
                return;
            }
        }
        if (mAMapNaviListener != null) {
            return;
        }
        initAMapNaviListener();
        initAimlessModeListener();
        aMapNavi.addAMapNaviListener(mAMapNaviListener);
        aMapNavi.addAimlessModeListener(mAimlessModeListener);

    }

    /**
     * Most callbacks are empty. Only onNaviInfoUpdate, the two camera updates and the single-lane
     * show and hide change state or queue commands.
     */
    private void initAMapNaviListener() {
        mAMapNaviListener = new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onInitNaviSuccess() {

            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult result) {

            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult result) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onGpsSignalWeak(boolean b) {

            }

            @Override
            public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

            }

            // Turns the distance left on the current step and its icon type into dis and typ for
            // the ticker, and queues nothing itself. A distance of 0 is ignored, so dis keeps its
            // last value. Example: icon 3 at 250 m sets typ to RIGHT and dis to 250, and within 20
            // ticks the ticker queues three TYPE_DIS commands carrying 250 plus a lane command.
            @Override
            public void onNaviInfoUpdate(NaviInfo naviinfo) {
                int distance = naviinfo.getCurStepRetainDistance();
                if (distance == 0) {
                    return;
                }
                int typ = DirectionType.STRAIGHT;
                String log = "直行";
                switch (naviinfo.getIconType()) {
                    case 2:
                        typ = DirectionType.LEFT;
                        log = "左转";
                        break;
                    case 3:
                        typ = DirectionType.RIGHT;
                        log = "右转";
                        break;
                    case 4:
                        typ = DirectionType.LEFT_FRONT;
                        log = "左前方";
                        break;
                    case 5:
                        typ = DirectionType.RIGHT_FRONT;
                        log = "右前方";
                        break;
                    case 6:
                        typ = DirectionType.LEFT_BACK;
                        log = "左后方";
                        break;
                    case 7:
                        typ = DirectionType.RIGHT_BACK;
                        log = "右后方";
                        break;
                    case 8:
                        typ = DirectionType.LEFT_TURN_AROUND;
                        log = "左转掉头";
                        break;
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // Icon types 9 to 15 keep the STRAIGHT direction and the default log text.
                        break;
                    case 19:
                        log = "右转掉头";
                        typ = DirectionType.U_TURN_RIGHT;
                        break;
                    default:
                        // Icon 17 and 21 to 28 map to HUAN1 while the log text stays at its
                        // default; any other type, such as 1, stays STRAIGHT.
                        if(naviinfo.getIconType() >= 21 && naviinfo.getIconType() <= 28 || naviinfo.getIconType()==17){
                            typ = DirectionType.HUAN1;
                        }
                        break;
                }
                dis = distance;
                // The local typ hides the field, so the qualified name is needed to store into the
                // service's field.
                MainService.this.typ = typ;
                Logger.d(Common.toString(naviinfo));
                Common.saveLog(distance + "米后，" + log);
            }

            // Keeps the nearest camera distance and the lowest speed limit. The first value is
            // taken even when it is 0, and later positive smaller values replace it: distances [0,
            // 300, 120] give 120. Only camera types 0, 8 and 9 give a speed, so type 0 at 80 and
            // type 8 at 60 give 60. The ticker writes TYPE_CAMERA only to isCC devices and
            // TYPE_LIMIT to every connected device.
            @Override
            public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
                int distance = 0;
                int speed = 0;
                for (AMapNaviCameraInfo info : aMapNaviCameraInfos) {
                    if (distance == 0) {
                        distance = info.getCameraDistance();
                    } else {
                        if (info.getCameraDistance() > 0 && distance > info.getCameraDistance()) {
                            distance = info.getCameraDistance();
                        }
                    }
                    if (info.getCameraType() == 0 || info.getCameraType() == 8 || info.getCameraType() == 9) {
                        if (speed == 0) {
                            speed = info.getCameraSpeed();
                        } else {
                            if (info.getCameraSpeed() > 0 && speed > info.getCameraSpeed()) {
                                speed = info.getCameraSpeed();
                            }
                        }
                    }
                    Logger.d(Common.toString(info));
                }
                if (distance > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_CAMERA, Tool.setEDogCommand(0, 0, distance)));
                }
                if (speed > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_LIMIT, Tool.setNaviSpeedLimitCommand(0, speed)));
                }
            }

            // Applies the same nearest-distance and lowest-limit rule to the two given cameras,
            // building a two-element array so the loop matches updateCameraInfo.
            @Override
            public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
                int distance = 0;
                int speed = 0;
                AMapNaviCameraInfo[] aMapNaviCameraInfos = new AMapNaviCameraInfo[]{aMapNaviCameraInfo, aMapNaviCameraInfo1};
                for (AMapNaviCameraInfo info : aMapNaviCameraInfos) {
                    if (distance == 0) {
                        distance = info.getCameraDistance();
                    } else {
                        if (info.getCameraDistance() > 0 && distance > info.getCameraDistance()) {
                            distance = info.getCameraDistance();
                        }
                    }
                    if (info.getCameraType() == 0 || info.getCameraType() == 8 || info.getCameraType() == 9) {
                        if (speed == 0) {
                            speed = info.getCameraSpeed();
                        } else {
                            if (info.getCameraSpeed() > 0 && speed > info.getCameraSpeed()) {
                                speed = info.getCameraSpeed();
                            }
                        }
                    }
                    Logger.d(Common.toString(info));
                }
                if (distance > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_CAMERA, Tool.setEDogCommand(0, 0, distance)));
                }
                if (speed > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_LIMIT, Tool.setNaviSpeedLimitCommand(0, speed)));
                }
            }

            @Override
            public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {

            }

            @Override
            public void hideCross() {

            }

            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {

            }

            @Override
            public void hideModeCross() {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            // hasRoad makes the ticker queue this real lane data as TYPE_ROAD instead of a lane
            // pattern built from the turn direction; the array overload above leaves both
            // untouched.
            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
                hasRoad = true;
                mAMapLaneInfo = aMapLaneInfo;
            }

            @Override
            public void hideLaneInfo() {
                // Clearing hasRoad sends the ticker back to lanes built from typ on its next
                // one-second step.
                hasRoad = false;
                mAMapLaneInfo = null;
            }

            @Override
            public void notifyParallelRoad(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

            }

            @Override
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

            }

            @Override
            public void onPlayRing(int i) {

            }
        };
    }

    /**
     * Cruise-mode facilities use the same nearest-distance and lowest-limit rule as the camera
     * callbacks, but the limit comes from every facility whatever its type. Results are queued as
     * TYPE_E_DOG, which the ticker writes to every connected device, not just isCC ones.
     */
    private void initAimlessModeListener() {
        mAimlessModeListener = new AimlessModeListener() {
            @Override
            public void onUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
                if (aMapNaviTrafficFacilityInfos == null || aMapNaviTrafficFacilityInfos.length == 0) {
                    return;
                }
                int distance = 0;
                int speed = 0;
                for (AMapNaviTrafficFacilityInfo info : aMapNaviTrafficFacilityInfos) {
                    if (distance == 0) {
                        distance = info.getDistance();
                    } else {
                        if (info.getDistance() > 0 && distance > info.getDistance()) {
                            distance = info.getDistance();
                        }
                    }
                    if (speed == 0) {
                        speed = info.getLimitSpeed();
                    } else {
                        if (info.getLimitSpeed() > 0 && speed > info.getLimitSpeed()) {
                            speed = info.getLimitSpeed();
                        }
                    }
                    Logger.d(Common.toString(info));
                }
                if (distance > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_E_DOG, Tool.setEDogCommand(0, 0, distance)));
                }
                if (speed > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_LIMIT, Tool.setNaviSpeedLimitCommand(0, speed)));
                }
            }

            // Has no empty check, but an empty array leaves both values at 0, so nothing is
            // queued.
            @Override
            public void onUpdateAimlessModeElecCameraInfo(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
                int distance = 0;
                int speed = 0;
                for (AMapNaviTrafficFacilityInfo info : aMapNaviTrafficFacilityInfos) {
                    if (distance == 0) {
                        distance = info.getDistance();
                    } else {
                        if (info.getDistance() > 0 && distance > info.getDistance()) {
                            distance = info.getDistance();
                        }
                    }
                    if (speed == 0) {
                        speed = info.getLimitSpeed();
                    } else {
                        if (info.getLimitSpeed() > 0 && speed > info.getLimitSpeed()) {
                            speed = info.getLimitSpeed();
                        }
                    }
                    Logger.d(Common.toString(info));
                }
                if (distance > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_E_DOG, Tool.setEDogCommand(0, 0, distance)));
                }
                if (speed > 0) {
                    naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_LIMIT, Tool.setNaviSpeedLimitCommand(0, speed)));
                }
            }

            @Override
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
                Logger.d(Common.toString(aimLessModeStat));
            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
                Logger.d(Common.toString(aimLessModeCongestionInfo));
            }
        };
    }

    /**
     * The TimerUtil is built once with 3000 and started again on each camera or e-dog write; what
     * it does when it fires lies in TimerUtil.
     */
    private void sendTimerUtil() {
        if (timerUtil == null) {
            timerUtil = new TimerUtil(1000 * 3);
        }
        timerUtil.startMyThread();
    }

    /**
     * Chooses argument 1 for a G9 car device and 2 for any other, and addresses the command to the
     * cached car sn; nothing is queued while no car device is cached.
     */
    private void getSetting(int sn) {
        if (localCarDeviceInfo == null) {
            return;
        }
        if (localCarDeviceInfo.isG9()) {
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(sn, 1), localCarDeviceInfo.getSn()));
        } else {
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.settingCommand(sn, 2), localCarDeviceInfo.getSn()));
        }
    }

    /**
     * Queued as a setting, so the ticker writes it only to the device stored under this sn in
     * connectMaps.
     */
    private void setTime(int sn) {
        naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_SETTING, Tool.setTimeCommand(sn), sn));
    }

    /**
     * Metres left on the current step. 0 means no active guidance; navi_start and navi_end reset
     * it, and the ticker reads it on each tick.
     */
    private volatile int dis = 0;
    /**
     * Direction of the next manoeuvre, set by onNaviInfoUpdate and read by the ticker to build
     * distance and lane commands.
     */
    private volatile int typ = DirectionType.STRAIGHT;
    /**
     * Whether the SDK is showing lane info, which picks between TYPE_ROAD and TYPE_ROAD_BUCHONG.
     */
    private volatile boolean hasRoad = false;

    /**
     * Runs once per 50 ms tick of the interval started in startWork, tick counting them. The
     * modulo checks turn that one timer into slower periods. Each call drains at most one queued
     * command, so the queue empties at no more than 20 commands per second.
     */
    private void naviCommandWrite(Long tick) {
        // Every 40 ticks, which is 2 seconds, a compass command is queued, with argument 1 when
        // idle and 2 while guiding; at tick 40 during guidance this and the 20-tick block together
        // queue five commands, which take five ticks to send.
        if (dis == 0 && tick % 40 == 0) {
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_END, Tool.setCompassCommand(0, 1)));
        }
        if (dis > 0 && tick % 40 == 0) {
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_START, Tool.setCompassCommand(0, 2)));
        }

        // Every 20 ticks, one second, guidance refreshes turn type and distance.
        if (dis > 0 && tick % 20 == 0) {
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_DIS, Tool.setHuanOrDiao(0, typ)));
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_DIS, Tool.setNaviInfoCommand(0, typ, dis)));
            naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_DIS, Tool.setNaviInfoDisCommand(0, dis)));
            // With no lane info from the SDK, a lane pattern built from the turn direction stands
            // in.
            if (!hasRoad) {
                naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_ROAD_BUCHONG, Tool.setRoadCommandByStep(0, typ)));
            } else {
                naviCommandSet(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_ROAD, Tool.setRoadCommand(0, mAMapLaneInfo)));
            }
        }
        CommandUtil.CommandBean bean = CommandUtil.pollNaviCommand();
        if (bean == null) {
            return;
        }
        // 8：设置指令，按sn写入指定设备
        if (CommandUtil.CommandBean.TYPE_SETTING == bean.getType()) {
            // Settings skip the per-device loop and the cached-device check, and go to the sn
            // stored in the command.
            writeData(bean.getCommand(), bean.getSn());
            return;
        }
        // Commands polled while nothing is connected are dropped, not put back.
        if (connectMaps.size() == 0) {
            return;
        }
        if (localCarDeviceInfo == null) {
            return;
        }
        // getCarDeviceInfo returns null for any sn but the cached one, so only that device is
        // written to.
        for (Map.Entry<Integer, BLEDeviceInfo> mapEntry : connectMaps.entrySet()) {
            BLEDeviceInfo deviceInfo = mapEntry.getValue();
            CarDeviceInfo carDeviceInfo = getCarDeviceInfo(deviceInfo.getSn());
            if (carDeviceInfo == null) {
                continue;
            }
            switch (bean.getType()) {
                case CommandUtil.CommandBean.TYPE_DIS:
                    //非G9写入导航信息
                    if (dis > 0 && carDeviceInfo.isNotG9()) {
                        writeData(deviceInfo, bean.getCommand(), bean.getType());
                    }
                    break;
                case CommandUtil.CommandBean.TYPE_ROAD:
                    //非G9写入车道信息
                    if (carDeviceInfo.isNotG9()) {
                        if (dis > 0) {
                            writeData(deviceInfo, bean.getCommand(), bean.getType());
                        }
                    }
                    break;
                case CommandUtil.CommandBean.TYPE_CAMERA:
                    // 电子眼距离（导航）
                    if (carDeviceInfo.isCC()) {
                        writeData(deviceInfo, bean.getCommand(), bean.getType());
                        sendTimerUtil();
                    }
                    break;
                case CommandUtil.CommandBean.TYPE_E_DOG:
                    // 电子眼距离（巡航）
                    writeData(deviceInfo, bean.getCommand(), bean.getType());
                    sendTimerUtil();
                    break;
                case CommandUtil.CommandBean.TYPE_LIMIT:
                    //限速
                    writeData(deviceInfo, bean.getCommand(), bean.getType());
                    break;
                // Nothing is written when no setting is cached for the device's sn.
                case CommandUtil.CommandBean.TYPE_END: {
                    //未导航时的指南针，仅在设置中开启指南针时写入
                    ReceiveInfo.Status.Setting setting = ACacheUtil.getSetting(deviceInfo.getSn(), Utils.getApp());
                    if (setting != null) {
                        if (setting.getCompass() == 2) {
                            writeData(deviceInfo, bean.getCommand(), bean.getType());
                        }
                    }
                    break;
                }
                case CommandUtil.CommandBean.TYPE_START:
                    //导航中的指南针
                    if (dis > 0) {
                        writeData(deviceInfo, bean.getCommand(), bean.getType());
                    }
                    break;
                case CommandUtil.CommandBean.TYPE_ROAD_BUCHONG:
                    // hasRoad is checked again because lane info may have arrived after queuing. A
                    // G9 Pro gets the built pattern, and any other non-G9 gets setRoadCommand(0,
                    // null), the same blank lane command used in the navigation reset.
                    if (!hasRoad) {
                        // 非G9写入按转向生成的车道信息
                        if (carDeviceInfo.isNotG9()) {
                            if (dis > 0) {
                                if (carDeviceInfo.isG9Pro()) {
                                    writeData(deviceInfo, bean.getCommand(), bean.getType());
                                } else {
                                    writeData(deviceInfo, Tool.setRoadCommand(0, null), CommandUtil.CommandBean.TYPE_ROAD_BUCHONG);
                                }
                            }
                        }
                    }
                    break;
                case CommandUtil.CommandBean.TYPE_COMMON:
                    //导航开始/结束时的复位指令
                    writeData(deviceInfo, bean.getCommand(), bean.getType());
                    break;
            }
        }
    }

    /**
     * Every producer, including SDK callbacks, event handlers, setNotify and the ticker, queues
     * through this one method, and only naviCommandWrite takes commands back out.
     */
    private void naviCommandSet(CommandUtil.CommandBean commandBean) {
        CommandUtil.putNaviCommand(commandBean);
    }

    /**
     * Returns the cached car device only for its own sn, and null for any other sn or when nothing
     * is cached.
     */
    private CarDeviceInfo getCarDeviceInfo(int sn) {
        if (localCarDeviceInfo == null) {
            return null;
        }
        if (sn == localCarDeviceInfo.getDeviceInfo().getSn()) {
            return localCarDeviceInfo;
        }
        return null;
    }

    /**
     * Writes without a response to the device's recorded write characteristic. On failure it logs,
     * resets that link and reloads, while the caller's loop goes on to the next connected device.
     */
    private void writeData(BLEDeviceInfo deviceInfo, byte[] byteNaviInfo, int type) {
        Logger.d("开始写入数据：" + Common.bytesToHexString(byteNaviInfo));
        mBluetoothClient.writeNoRsp(deviceInfo.getMac(), deviceInfo.getServiceUUID(), deviceInfo.getWriteCharacterUUID(), byteNaviInfo, code -> {
            if (code == 0) {
                Logger.d("writeData成功：" + Common.bytesToHexString(byteNaviInfo));
                Common.saveLog("蓝牙数据写入成功：" + Common.bytesToHexString(byteNaviInfo));
            } else {
                Common.saveLog("蓝牙数据写入失败：" + Common.bytesToHexString(byteNaviInfo));
                Logger.d("bluetooth---code：" + code);
                clear(deviceInfo.getMac());
                loadCarDevices();
            }
        });
    }
}
