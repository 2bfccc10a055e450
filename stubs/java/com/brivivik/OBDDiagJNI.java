/* Replacement for the vendor's OBD diagnosis library libBriviVik (com.brivivik.OBDDiagJNI), in Java:
 * a table of standard OBD-II PIDs and decoding of the OBD frames the HUD sends during a check. */
package com.brivivik;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * setRecvData takes a frame's payload from its data-type byte on (ReceiveInfo.getPrimitiveData,
 * LEN bytes): [0x10 (type-16 frame; 0x01 for a type-1 frame), 0x00, 0x10, SID, record, ...] with
 * at most 5 records [PID, N, N bytes]. The N bytes are the standard response data of SID/PID
 * (mode 01: A, B, ...; mode 03 PID 0: DTC count then 2 bytes per code; mode 09 PID 2: the 17 VIN
 * characters); N = 0 means the ECU does not support the PID, N = 0xFF that it timed out.
 * The HUD reports the table in tid order and then starts again at tid 0, which ends the check.
 */
public class OBDDiagJNI {
    /** status of a PID that holds a value (OBDPID: <=1 none, 2 unsupported, 3 timeout). */
    private static final int VALUE = 4;

    private static final Pid[] TABLE = {
            new Pid(1, 0x04, "发动机负荷", "Calculated engine load", "%", 4, 100 / 255.0, 0, 0, 100, 0, 100),
            new Pid(1, 0x05, "冷却液温度", "Engine coolant temperature", "℃", 2, 1, -40, -40, 215, -40, 110),
            new Pid(1, 0x0C, "发动机转速", "Engine speed", "rpm", 4, 0.25, 0, 0, 16383.75, 0, 6000),
            new Pid(1, 0x0D, "车速", "Vehicle speed", "km/h", 1, 1, 0, 0, 255, 0, 255),
            new Pid(1, 0x0F, "进气温度", "Intake air temperature", "℃", 2, 1, -40, -40, 215, -40, 80),
            new Pid(1, 0x11, "节气门位置", "Throttle position", "%", 4, 100 / 255.0, 0, 0, 100, 0, 100),
            new Pid(1, 0x2F, "燃油液位", "Fuel tank level input", "%", 4, 100 / 255.0, 0, 0, 100, 10, 100),
            new Pid(1, 0x42, "控制模块电压", "Control module voltage", "V", 4, 0.001, 0, 0, 65.535, 11, 15),
            new Pid(3, 0x00, "故障码", "Diagnostic trouble codes", "", 0, 0, 0, 0, 0, 0, 0),
            new Pid(9, 0x02, "车辆识别码", "Vehicle identification number", "", 0, 0, 0, 0, 0, 0, 0),
    };

    private final int[] status = new int[TABLE.length];
    private final byte[][] data = new byte[TABLE.length][];
    private final byte[][] value = new byte[TABLE.length][];

    public void init() {
        resetOBDPIDAll();
    }

    public void deinit() {
        // nothing native to release
    }

    public int getOBDPIDTableSize() {
        return TABLE.length;
    }

    public void resetOBDPIDAll() {
        Arrays.fill(status, 0);
        Arrays.fill(data, new byte[0]);
        Arrays.fill(value, new byte[8]);
    }

    public void getOBDPIDByTid(int tid, OBDPID out) {
        Pid p = TABLE[tid];
        out.tid = tid;
        out.idx = tid;
        out.sid = p.sid;
        out.pid = p.pid;
        out.descCH = p.descCH;
        out.descEN = p.descEN;
        out.unit = p.unit;
        out.valueType = p.valueType;
        out.valueRangeEnable = p.min < p.max;
        out.valueMin = p.min;
        out.valueMax = p.max;
        out.valueValidMin = p.validMin;
        out.valueValidMax = p.validMax;
        out.status = status[tid];
        out.data = data[tid];
        out.dataLen = data[tid].length;
        out.value = value[tid];
    }

    /** Decodes the records of one frame and puts their tids in arrID (the rest -1). */
    public void setRecvData(byte[] frame, int len, int[] arrID) {
        Arrays.fill(arrID, -1);
        int end = Math.min(len, frame.length);
        if (end < 4) return;
        int sid = frame[3] & 0xff;
        for (int i = 4, n = 0; i + 1 < end && n < arrID.length; ) {
            int pid = frame[i] & 0xff, size = frame[i + 1] & 0xff;
            int count = size == 0xff ? 0 : size;
            if (i + 2 + count > end) return;
            int tid = find(sid, pid);
            if (tid >= 0) {
                data[tid] = Arrays.copyOfRange(frame, i + 2, i + 2 + count);
                status[tid] = size == 0 ? 2 : size == 0xff ? 3 : VALUE;
                if (status[tid] == VALUE && TABLE[tid].valueType != 0) value[tid] = encode(TABLE[tid], data[tid]);
                arrID[n++] = tid;
            }
            i += 2 + count;
        }
    }

    private static int find(int sid, int pid) {
        for (int t = 0; t < TABLE.length; t++) {
            if (TABLE[t].sid == sid && TABLE[t].pid == pid) return t;
        }
        return -1;
    }

    /** value = (A, B, ... read big-endian) * scale + offset, stored low byte first as valueType. */
    private static byte[] encode(Pid p, byte[] bytes) {
        long raw = 0;
        for (byte b : bytes) raw = raw << 8 | (b & 0xff);
        double v = raw * p.scale + p.offset;
        ByteBuffer buf = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        switch (p.valueType) {
            case 1: buf.put((byte) Math.round(v)); break;
            case 2: buf.putShort((short) Math.round(v)); break;
            case 3: buf.putInt((int) Math.round(v)); break;
            case 4: buf.putFloat((float) v); break;
            default: buf.putDouble(v);
        }
        return buf.array();
    }

    private static class Pid {
        final int sid, pid, valueType;
        final String descCH, descEN, unit;
        final double scale, offset, min, max, validMin, validMax;

        Pid(int sid, int pid, String descCH, String descEN, String unit, int valueType, double scale,
            double offset, double min, double max, double validMin, double validMax) {
            this.sid = sid;
            this.pid = pid;
            this.descCH = descCH;
            this.descEN = descEN;
            this.unit = unit;
            this.valueType = valueType;
            this.scale = scale;
            this.offset = offset;
            this.min = min;
            this.max = max;
            this.validMin = validMin;
            this.validMax = validMax;
        }
    }
}
