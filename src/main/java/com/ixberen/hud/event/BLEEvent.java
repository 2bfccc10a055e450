/*
 * Message object carrying Bluetooth and UDP state. Its type code says what happened, and that code
 * decides which of the other fields a receiver reads. The text constructor marks the event as
 * TEXT, the int constructor sets only the type, and the boolean constructor stores its flag as
 * open or connect state depending on that type. Everything else (device info, scan list, command
 * bytes, received data, serial, MAC, model, GNSS) is set through setters, and any field left unset
 * stays null, 0 or false.
 */
package com.ixberen.hud.event;

import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.deviceparse.ReceiveInfo;

import java.util.List;

public class BLEEvent {


    private String msg;
    /**
     * Holds one of the codes below; nothing checks that a value set here matches a named constant.
     */
    private int type;

    /**
     * Type codes must stay unique. RE_UDP2 sits out of order at 15; 20 (one device found by the
     * bind scan) is posted without a name here, so the next free value is 21.
     */
    public static final int TEXT = 0;

    public static final int OPEN = 1;

    public static final int SCAN = 2;
    public static final int CONNECT = 3;
    public static final int SEND = 4;
    public static final int OPEN_STATUS = 5;
    public static final int CONNECT_STATUS = 6;
    public static final int SCAN_RESULT = 7;
    /**
     * 接受信息
     */
    public static final int RE = 8;

    /**
     * 搜索指定设备成功
     */
    public static final int SELECT_SCAN = 9;
    /**
     * 解绑
     */
    public static final int BIND_UNBIND = 10;
    /**
     * 选择设备
     */
    public static final int SELECT_DEVICE = 11;
    /**
     * 设备状态收集
     */
    public static final int SEND_CONNECT_STATUS = 12;
    /**
     * 发送收到的UDP
     */
    public static final int RE_UDP = 13;
    public static final int RE_UDP2 = 15;

    public static final int UDP_CONNECT_STATUS = 14;
    /**
     * 开启导航
     */
    public static final int NAVI_START = 16;
    /**
     * 关闭导航
     */
    public static final int NAVI_END = 17;
    /**
     * 绑定指定蓝牙
     */
    public static final int BLE_BIND = 18;
    /**
     * 远程绑定
     */
    public static final int BLE_BIND_HTTP = 19;

    /**
     * Both start false. The two-argument constructor sets at most one of them, while setOpen and
     * setConnect can set either one whatever the type.
     */
    private boolean isOpen, isConnect;
    /**
     * 设备信息
     */
    private BLEDeviceInfo bleDeviceInfo;
    /**
     * Starts at 0 and changes only through setBind_status.
     */
    private int bind_status = 0;

    /**
     * 扫描结果
     */
    private List<BLEDeviceInfo> scanResult;
    private byte[] command;
    /**
     * 设备序列号
     */
    private int sn;
    /**
     * 设备Mac地址
     */
    private String mac;

    private ReceiveInfo receiveInfo;

    private int model;

    private ReceiveInfo.GNSS gnss;

    public ReceiveInfo.GNSS getGnss() {
        return gnss;
    }

    public void setGnss(ReceiveInfo.GNSS gnss) {
        this.gnss = gnss;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBind_status() {
        return bind_status;
    }

    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    /**
     * Every other field keeps its default, so getType returns TEXT (0) and only getMsg carries
     * data.
     */
    public BLEEvent(String msg) {
        this.msg = msg;

        this.type = TEXT;
    }

    public void setReceiveInfo(ReceiveInfo info) {
        this.receiveInfo = info;
    }

    public ReceiveInfo getReceiveInfo() {
        return receiveInfo;
    }

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    /**
     * msg stays null here, so receivers get no text unless setMsg is called.
     */
    public BLEEvent(int type) {
        this.type = type;
    }

    public BLEEvent(int type, boolean flag) {
        this.type = type;
        // The flag is stored only for OPEN_STATUS or CONNECT_STATUS. For any other type it is
        // dropped and both flags stay false; for example, new BLEEvent(SCAN, true) leaves isOpen
        // false.
        if (type == OPEN_STATUS) {
            this.isOpen = flag;
        } else if (type == CONNECT_STATUS) {
            this.isConnect = flag;
        }

    }

    public BLEDeviceInfo getBleDeviceInfo() {
        return bleDeviceInfo;
    }

    public void setBleDeviceInfo(BLEDeviceInfo bleDeviceInfo) {
        this.bleDeviceInfo = bleDeviceInfo;
    }

    public List<BLEDeviceInfo> getScanResult() {
        return scanResult;
    }

    public void setScanResult(List<BLEDeviceInfo> scanResult) {
        this.scanResult = scanResult;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
