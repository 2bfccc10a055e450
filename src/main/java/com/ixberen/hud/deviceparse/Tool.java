/*
 * Builds, frames and checks byte commands for an external device, with small helpers for hex,
 * bit-string and signed-number conversion. Nearly every command builder follows one path.
 * commandAddSn allocates a buffer of payload length plus six and writes a four-byte header holding
 * the sequence number and payload length. The builder then writes a three-byte code and its
 * parameters from index 4, and addCRC16 fills the last two bytes, so it must run only after the
 * payload is complete. Lane guidance goes from an AMapLaneInfo through setRoadCommand, which picks
 * seven display slots, to getRoadLight and bitSet2Byte for each slot's byte; all members are
 * static and share no mutable state.
 */
package com.ixberen.hud.deviceparse;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapLaneInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class Tool {
    /**
     * Matches strings of decimal digits that contain at least one non-zero digit, so "0", "000"
     * and the empty string fail while "0080" passes.
     */
    private static final Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$");

    /**
     * 16进制转换
     *
     * @param split  分隔符
     */
    public static String convertHex(byte[] bArray, String split) {
        // Each byte is masked to 0..255 and padded to two uppercase hex digits, with split
        // appended after every byte. The final delete cuts from the last occurrence of split to
        // the end, dropping the trailing separator. Example: {0x0A, 0xFF} with " " gives "0A FF".
        StringBuffer sb = new StringBuffer();
        for (byte b : bArray) {
            int value = b & 0xFF;
            if (value < 0x10) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(value).toUpperCase()).append(split);
        }
        return sb.delete(sb.lastIndexOf(split), sb.length()).toString();
    }

    public static String convertHex(byte[] bArray) {
        // Same encoding as the overload above, but lowercase and with no separator; {0x0A, 0xFF}
        // gives "0aff".
        StringBuffer sb = new StringBuffer();
        for (byte b : bArray) {
            int value = b & 0xFF;
            if (value < 0x10) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }

    /**
     * 判断是不是数字
     * @param value 输入
     * @return boolean
     */
    public static boolean isNumberic(String value) {
        // The match must cover the whole string, so "65535" passes while "-1" or "1.5" fail.
        return pattern.matcher(value).matches();
    }

    /**
     * 判断是不是端口
     * @param port 端口
     * @return boolean
     */
    public static boolean isPort(String port){
        // Zero is rejected here because the pattern needs a non-zero digit.
        if (!isNumberic(port)) {
            return false;
        }
        // The length test runs first, so parseInt never sees more than five digits and cannot
        // overflow. Leading zeros count toward the five, so "08080" passes but "008080" fails.
        return port.length() <= 5 && Integer.parseInt(port) <= 65535;
    }

    /**
     * 用CRC16进行校验
     */
    public static boolean checkCRC16(byte[] data) {
        // The trailer is read little-endian: the byte at length-2 is the low half and the byte at
        // length-1 the high half. Both are compared with CRC16Util.CRC16_IBM over every byte
        // before them. Arrays of two bytes or fewer fail.
        if (data.length > 2) {
            int dataCRC16 = CRC16Util.CRC16_IBM(Arrays.copyOfRange(data, 0, data.length - 2));
            return dataCRC16 == (data[data.length - 2] & 0xff) + ((data[data.length - 1] & 0xff) * 256);
        } else {
            return false;
        }
    }

    public static byte[] addCRC16(byte[] data) {
        // Writes into the caller's array in place and returns that same array, so the caller must
        // already have reserved the last two slots. Their old contents are overwritten and are not
        // part of the checksum. Arrays of two bytes or fewer come back untouched.
        if (data.length > 2) {
            int dataCRC16 = CRC16Util.CRC16_IBM(Arrays.copyOfRange(data, 0, data.length - 2));
            // Same layout checkCRC16 reads: the remainder by 256 goes to the second-to-last byte
            // and the quotient to the last.
            data[data.length - 1] = (byte) (dataCRC16 / 256);
            data[data.length - 2] = (byte) (dataCRC16 % 256);
            return data;
        } else {
            return data;
        }
    }

    /**
     * 校验是否是hud数据源
     */
    public static boolean checkData(byte[] data) {
        // Accepts only 21-byte frames whose first four bytes equal the fixed values below; no
        // other byte is inspected.
        if (data.length != 21) {
            return false;
        }

        if (72 != data[0] || 101 != data[1] || 97 != data[2] || 108 != data[3]) {
            return false;
        }
        return true;
    }

    /**
     * 删除数组某一位开始
     */
    public static byte[] delete(int start, int len, byte[] old) {
        // Removes len bytes starting at start and returns a new, shorter array; if any guard
        // fails, the original array itself is returned. The second guard also refuses start + len
        // equal to old.length, so the tail of the array cannot be removed.
        if (len >= old.length) {
            return old;
        }

        if (start + len >= old.length) {
            return old;
        }

        if (start < 0 || start >= old.length) {
            return old;
        }

        int maxSize = old.length - len;
        byte[] newOrder = new byte[maxSize];
        // Indices before start copy straight across; from start onward, each slot takes the byte
        // len positions later. Example: {a,b,c,d,e} with start 1 and len 2 gives {a,d,e}.
        for (int i = 0; i < maxSize; i++) {
            if (i < start) {
                newOrder[i] = old[i];
            } else {
                newOrder[i] = old[i + len];
            }
        }
        return newOrder;
    }

    public static byte[] getData(byte[] old, int len, int start) {
        // Expects a frame of start leading bytes, len payload bytes and two trailing bytes; any
        // other total length returns the input unchanged. Example: a 10-byte frame with start 4
        // and len 4 yields bytes 4 to 7.
        if (old.length != len + start + 2) {
            return old;
        }

        byte[] newOrder = new byte[len];
        for (int i = 0; i < len; i++) {
            newOrder[i] = old[i + start];
        }
        return newOrder;
    }

    public static String byteToBit(byte b) {
        // Most significant bit first. Each shifted value is masked with 1, so sign extension of
        // negative bytes does not matter; 0x05 gives "00000101".
        return "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1) + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1) + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1) + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    public static String cByteToBit(byte b) {
        // Least significant bit first, the mirror of byteToBit; 0x05 gives "10100000".
        return "" + (byte) ((b >> 0) & 0x1) + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 2) & 0x1) + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 4) & 0x1) + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 6) & 0x1) + (byte) ((b >> 7) & 0x1);
    }

    public static int byteArrayToInt(byte[] bs) {
        // Big-endian over the first four bytes only, so the array must hold at least four. The
        // shift is (3 - i) * 8 because multiplication binds tighter than the shift. Example:
        // {0,0,1,2} gives 258.
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (bs[i] & 0xff) << (3 - i) * 8;
        }
        return result;
    }

    public static int offset(int old, int bits) {
        // Reads old as a two's-complement number that is bits hex digits wide. bit is the all-ones
        // mask, and values above half of it wrap negative. With bits 2, bit is 255 and 200 becomes
        // 200 - 256 = -56.
        int bit = (int) Math.pow(16, bits) - 1;
        if (old > bit / 2) {
            return old - bit - 1;
        } else {
            return old;
        }
    }

    public static int niOffset(int old, int bits) {
        // Inverse of offset: a negative value gets 16^bits added, and non-negative values pass
        // through. With bits 4, -10 becomes 65526 (0xFFF6); with bits 2, -56 becomes 200.
        int bit = (int) Math.pow(16, bits) - 1;
        if (old < 0) {
            return old + bit + 1;
        } else {
            return old;
        }
    }

    public static int scale2Decimal(String value, int type) {
        // Treats each character as a digit in base type, weighting positions from the right end.
        // The isEmpty check skips any empty element the split yields, and an empty element at the
        // front does not shift the right-based weights. Example: "101" in base 2 gives 4 + 0 + 1 =
        // 5. A non-digit character makes Integer.valueOf throw.
        String[] strs = value.split("");
        int num = 0;
        int length = strs.length;
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(strs[i])) {
                num = (int) (num + Integer.valueOf(strs[i]) * Math.pow(type, length - 1 - i));
            }
        }
        return num;
    }

    public static String nowTime() {
        // Formats the current time in the JVM's default time zone, unlike setTimeCommand, which
        // reads UTC fields.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 连接命令
     */
    public static byte[] commandAddSn(int sn, int length) {
        // The buffer holds four header bytes, length payload bytes from index 4 and two checksum
        // bytes. The sequence number is spread over 26 bits: bits 0-6 in the upper seven bits of
        // byte 0 (bit 0 of byte 0 stays clear), bits 7-14 in byte 1, bits 15-22 in byte 2 and bits
        // 23-25 in the low three bits of byte 3.
        byte[] data = new byte[length + 6];

        data[0] = (byte) ((0x7f & sn) << 1);
        data[1] = (byte) ((sn >> 7) & 0xff);
        data[2] = (byte) ((sn >> 15) & 0xff);

        // The payload length takes the upper five bits of byte 3, so only 0 to 31 fit. Example: sn
        // 300 with length 3 gives the header 58 02 00 18.
        data[3] = (byte) (((length) << 3) | ((sn >> 23) & 0x07));
        return data;
    }

    public static byte[] commandAddSnMore(int sn, byte[] commands) {
        // Uses the same header as commandAddSn, but payloads longer than 30 bytes take an extended
        // form. There the five-bit length field is all ones (31), and an extra byte 4 carries
        // length - 31, which moves the payload one place right.
        int length = commands.length;
        int len = -1;
        // 30 is the largest length written directly, since 31 in the field is what the extended
        // form writes.
        if (length > 30) {
            len = length - 31;
        }

        int size = -1;
        if (len > -1) {
            size = length + 7;
        } else {
            size = length + 6;
        }

        byte[] data = new byte[size];

        data[0] = (byte) ((0x7f & sn) << 1);
        data[1] = (byte) ((sn >> 7) & 0xff);
        data[2] = (byte) ((sn >> 15) & 0xff);

        if (len > -1) {
            data[3] = (byte) (0xf8 | ((sn >> 23) & 0x07));
            data[4] = (byte) len;
        } else {
            data[3] = (byte) (((length) << 3) | ((sn >> 23) & 0x07));
        }

        // index is 5 in the extended form and 4 otherwise, leaving two bytes at the end for
        // addCRC16. Example: 40 command bytes give len 9 and size 47, with the payload at 5 to 44
        // and the checksum at 45 and 46.
        int index = size - length - 2;
        for (int i = index; i < size - 2; i++) {
            data[i] = commands[i - index];
        }

        return addCRC16(data);
    }

    /**
     * 重置
     */
    public static byte[] resetCommand(int sn) {
        // Three payload bytes form the code 00 04 01 with no parameters, giving a nine-byte frame.
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        // Bytes 4 to 6 hold the command code; every builder below writes its code there before any
        // parameters.
        command[4] = 0;
        command[5] = 4;
        command[6] = 1;

        return addCRC16(command);
    }

    /**
     * 启动自检
     */
    public static byte[] startCheck(int sn){
        // Shares the code 00 00 10 and the FF byte with stopCheck; only byte 8 differs, 1 here and
        // 0 there.
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0;
        command[5] = 0;
        command[6] = 0x10;

        command[7] = (byte)0xff;
        command[8] = 1;

        return addCRC16(command);
    }

    /**
     * 停止自检
     */
    public static byte[] stopCheck(int sn){
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0;
        command[5] = 0;
        command[6] = 0x10;

        command[7] = (byte)0xff;
        command[8] = 0;

        return addCRC16(command);
    }

    /**
     * 设置命令
     * @param type 类型
     */
    public static byte[] settingCommand(int sn, int type) {
        // The cast keeps only the low eight bits of type.
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0xa5;
        command[6] = (byte) type;

        return addCRC16(command);
    }

    /**
     * 设置时间
     */
    public static byte[] setTimeCommand(int sn) {
        // Eight payload bytes: the code 00 11 F0 followed by a five-byte packed UTC timestamp.
        int len = 8;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x11;
        command[6] = (byte) 0xf0;

        // 获取协调世界时 (UTC) 时区
        Calendar calendar = Calendar.getInstance();
        // Setting the zone makes the get calls below return UTC fields rather than local ones.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        int year = calendar.get(Calendar.YEAR) - 2000;
        // Calendar.MONTH counts from 0, hence the +1; the year is sent as an offset from 2000.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int secondsOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);

        // Seconds since midnight need 17 bits (at most 86399) and are sent little-endian, with
        // byte 9 keeping only bit 16. Example: 13:45:30 is 49530 (0xC17A), sent as 7A C1 00.
        command[7] = (byte) (secondsOfDay & 0xff);
        command[8] = (byte) ((secondsOfDay >> 8) & 0xff);
        command[9] = (byte) ((secondsOfDay >> 16) & 0x01);

        // The four-bit month is split in two. Its low three bits sit above the five-bit day in
        // byte 10, and its bit 3 becomes the lowest bit of byte 11, under the seven-bit year. For
        // month 12 (binary 1100), byte 10 gets 100 and byte 11 gets 1.
        command[10] = (byte) (((month & 0x07) << 5) + (day & 0x1f));
        command[11] = (byte) (((year & 0x7f) << 1) + ((month & 0x08) >> 3));

        return addCRC16(command);
    }

    public static byte[] setModelCommand(int sn, int model) {
        // Shares the 00 13 code prefix with the brightness, full-model, priority and motor
        // builders; the third code byte picks the setting.
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0x00;
        command[7] = (byte) 0x00;
        command[8] = (byte) model;

        return addCRC16(command);
    }

    /**
     * 设置亮度标定
     * @param ambient 环境光
     */
    public static byte[] setBrightnessCommand(int sn, int ambient, int negative) {
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        // Turns a negative ambient into its 8-bit two's-complement value, e.g. -5 becomes 251
        // (0xFB); negative is cast directly.
        ambient = niOffset(ambient, 2);

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0x01;
        command[7] = (byte) ambient;
        command[8] = (byte) negative;

        return addCRC16(command);
    }

    /**
     * 设置全部模
     */
    public static byte[] setModelsCommand(int sn, String values){
        int len = 6;
        byte[] command = commandAddSn(sn, len);

        // Reversing makes the two substrings below map characters to bits in little-endian order.
        // For a 16-character string of 0s and 1s, character i from the left becomes bit i of the
        // 16-bit value whose low byte is byte 8 and high byte is byte 9. Example:
        // "1000000000000001" gives byte 8 = 0x01 and byte 9 = 0x80. With fewer than 16 characters,
        // substring throws.
        values = new StringBuffer(values).reverse().toString();

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0x02;
        command[7] = (byte) 0x00;
        command[8] = (byte) scale2Decimal(values.substring(8, 16), 2);
        command[9] = (byte) scale2Decimal(values.substring(0, 8), 2);

        return addCRC16(command);
    }

    /**
     * 设置车速表偏移
     */
    public static byte[] setSpeedOffsetCommand(int sn, int speed) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x01;

        // niOffset with four hex digits yields a 16-bit two's-complement value, sent little-endian
        // and followed by two zero bytes; -10 becomes 65526 and goes out as F6 FF.
        int offset = niOffset(speed, 4);

        command[7] = (byte) (offset & 0xff);
        command[8] = (byte) ((offset >> 8) & 0xff);
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }

    /**
     * 设置发动机表偏移
     */
    public static byte[] setEngineOffsetCommand(int sn, int engineOffset) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x02;

        // Same encoding as setSpeedOffsetCommand; only the third code byte differs.
        int offset = niOffset(engineOffset, 4);

        command[7] = (byte) (offset & 0xff);
        command[8] = (byte) ((offset >> 8) & 0xff);
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }

    /**
     * 车速单位
     */
    public static byte[] setSpeedUnitCommand(int sn, int unit) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x03;

        command[7] = (byte) unit;

        return addCRC16(command);
    }

    /**
     * 单个报警设置
     */
    public static byte[] setSoundCommand(int sn, int voice) {
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x00;
        command[7] = (byte) 0x01;
        command[8] = (byte) voice;

        return addCRC16(command);
    }

    /**
     * 限速报警设置
     */
    public static byte[] setSpeedLimitCommand(int sn, int[] speeds) {
        int len = 8;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x01;

        // Exactly five entries are sent: fewer than five throw ArrayIndexOutOfBoundsException, and
        // any extras are ignored.
        command[7] = (byte) speeds[0];
        command[8] = (byte) speeds[1];
        command[9] = (byte) speeds[2];
        command[10] = (byte) speeds[3];
        command[11] = (byte) speeds[4];

        return addCRC16(command);
    }

    /**
     * 设置油量
     */
    public static byte[] setFuelLevelCommand(int sn, int level) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x02;

        command[7] = (byte) level;

        return addCRC16(command);
    }

    /**
     * 设置运行时间
     */
    public static byte[] setRunTimeLevelCommand(int sn, int level) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x03;

        // level goes out as four bytes, least significant first.
        command[7] = (byte) (level & 0xff);
        command[8] = (byte) ((level >> 8) & 0xff);
        command[9] = (byte) ((level >> 16) & 0xff);
        command[10] = (byte) ((level >> 24) & 0xff);

        return addCRC16(command);
    }

    /**
     * 设置胎压
     */
    public static byte[] setTirePressureCommand(int sn, int[] levelAry) {
        int len = 11;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x04;

        // Eight entries go out in array order, so levelAry must hold at least eight.
        command[7] = (byte) levelAry[0];
        command[8] = (byte) levelAry[1];
        command[9] = (byte) levelAry[2];
        command[10] = (byte) levelAry[3];
        command[11] = (byte) levelAry[4];
        command[12] = (byte) levelAry[5];
        command[13] = (byte) levelAry[6];
        command[14] = (byte) levelAry[7];

        return addCRC16(command);
    }

    /**
     * 设置水温
     */
    public static byte[] setEngineCoolantCommand(int sn, int level) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x21;
        command[6] = (byte) 0x05;

        command[7] = (byte) level;

        return addCRC16(command);
    }

    /**
     * 设置APP限速状态
     */
    public static byte[] setNaviSpeedLimitCommand(int sn, int speed) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x00;

        command[7] = 0x01;
        command[8] = (byte) speed;
        // Byte 9 depends on the speed: 10 for 60 or more, otherwise 50. Example: speed 80 sends 01
        // 50 0A 00 as bytes 7 to 10.
        if (speed >= 60) {
            command[9] = 10;
        } else {
            command[9] = 50;
        }
        command[10] = 0x00;

        return addCRC16(command);
    }
    /**
     * 关闭APP限速状态
     */
    public static byte[] setNaviSpeedLimitOffCommand(int sn) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x00;

        // Same code as setNaviSpeedLimitCommand, but every parameter byte is zero, including byte
        // 7, which the other builder sets to 1.
        command[7] = 0x00;
        command[8] = 0x00;
        command[9] = 0x00;
        command[10] = 0x00;

        return addCRC16(command);
    }

    public static byte[] setNaviInfoCommand(int sn, int icon, int distance) {
        int len = 9;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x01;

        // icon goes out as four bytes, least significant first.
        command[7] = (byte) (icon & 0xff);
        command[8] = (byte) ((icon >> 8) & 0xff);
        command[9] = (byte) ((icon >> 16) & 0xff);
        command[10] = (byte) ((icon >> 24) & 0xff);

        // The distance takes two bytes little-endian, and anything above 65535 is clamped to FF
        // FF. Example: 1500 (0x05DC) is sent as DC 05, while 70000 becomes FF FF.
        if (distance <= 65535) {
            command[11] = (byte) (distance & 0xff);
            command[12] = (byte) ((distance >> 8) & 0xff);
        } else {
            command[11] = (byte) (0xff);
            command[12] = (byte) (0xff);
        }

        return addCRC16(command);
    }


    public static byte[] setNaviInfoDisCommand(int sn, int distance) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x05;

        // Unlike setNaviInfoCommand, the full 32-bit distance is sent, least significant byte
        // first, with no clamp.
        command[7] = (byte) (distance & 0xff);
        command[8] = (byte) ((distance >> 8) & 0xff);
        command[9] = (byte) ((distance >> 16) & 0xff);
        command[10] = (byte) ((distance >> 24) & 0xff);

        return addCRC16(command);
    }

    public static byte[] setEDogCommand(int sn, int limit, int distance) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x04;

        // Only the low byte of limit and the low 16 bits of distance are sent, little-endian.
        command[7] = (byte) (limit & 0xff);
        command[8] = (byte) ((distance) & 0xff);
        command[9] = (byte) ((distance >> 8) & 0xff);

        // Byte 10 is a flag, set whenever distance is non-zero.
        if (distance == 0) {
            command[10] = (byte) (0x00);
        } else {
            command[10] = (byte) (0x01);
        }

        return addCRC16(command);
    }

    public static byte[] setCompassCommand(int sn, int direction) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x10;

        command[7] = (byte) direction;

        return addCRC16(command);
    }

    public static byte[] setHuanOrDiao(int sn, int road) {
        int len = 5;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x21;

        // Roads are matched by equality against DirectionType constants. Byte 7 flags the five
        // HUAN values and byte 8 the two turn-around values; any other road sends 00 00.
        boolean uTurn = false;
        if (road == DirectionType.LEFT_TURN_AROUND || road == DirectionType.U_TURN_RIGHT) {
            uTurn = true;
        }

        boolean roundabout = false;
        if (road == DirectionType.HUAN5 || road == DirectionType.HUAN3 || road == DirectionType.HUAN4 || road == DirectionType.HUAN2 || road == DirectionType.HUAN1) {
            roundabout = true;
        }

        if (roundabout) {
            command[7] = (byte) 0x01;
        } else {
            command[7] = (byte) 0x00;
        }

        if (uTurn) {
            command[8] = (byte) 0x01;
        } else {
            command[8] = (byte) 0x00;
        }

        return addCRC16(command);
    }

    /**
     * 设置速度显示
     */
    public static byte[] setSpeedCommand(int sn, int type, int speed) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x12;

        // type and speed go out as one byte each, followed by two zero bytes.
        command[7] = (byte) type;
        command[8] = (byte) speed;
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }


    /**
     * APP设置限速
     */
    public static byte[] setSpeedLimitConfigCommand(int sn, int limitSpeed, int overSpeed) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = 0x30;
        command[6] = (byte) 0x11;

        command[7] = (byte) limitSpeed;
        command[8] = (byte) overSpeed;
        // The two trailing parameter bytes are always FF.
        command[9] = (byte) 0xff;
        command[10] = (byte) 0xff;

        return addCRC16(command);
    }

    public static byte[] setPriorityCommand(int sn, int priority) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0x03;

        command[7] = (byte) priority;

        return addCRC16(command);
    }

    /**
     * Each get builder here sends only a three-byte code with no parameters. In every shown
     * set/get pair, the last code byte of the get is the set code plus 0xA0: 03/A3, 04/A4, 05/A5,
     * 06/A6, 07/A7 and 12/B2.
     */
    public static byte[] getPriorityCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0xa3;

        return addCRC16(command);
    }

    public static byte[] setMotorCommand(int sn, int type, int during) {
        int len = 6;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x13;
        command[6] = (byte) 0x04;

        command[7] = (byte) type;
        // during goes out as two bytes little-endian, so bits above 16 are not sent.
        command[8] = (byte) (during & 0xff);
        command[9] = (byte) ((during >> 8) & 0xff);

        return addCRC16(command);
    }

    public static byte[] setSubSpeedOffsetCommand(int sn, int speed) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0x03;

        // Same 16-bit two's-complement encoding as setSpeedOffsetCommand, under the 00 31 prefix.
        int offset = niOffset(speed, 4);

        command[7] = (byte) (offset & 0xff);
        command[8] = (byte) ((offset >> 8) & 0xff);
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }

    public static byte[] getSubSpeedOffsetCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0xa3;

        return addCRC16(command);
    }

    public static byte[] setSubRpmOffsetCommand(int sn, int rpmOffset) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0x04;

        int offset = niOffset(rpmOffset, 4);

        command[7] = (byte) (offset & 0xff);
        command[8] = (byte) ((offset >> 8) & 0xff);
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }

    public static byte[] getSubRpmOffsetCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0xa4;

        return addCRC16(command);
    }

    public static byte[] setSubCoolOffsetCommand(int sn, int coolOffset) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0x05;

        int offset = niOffset(coolOffset, 4);

        command[7] = (byte) (offset & 0xff);
        command[8] = (byte) ((offset >> 8) & 0xff);
        command[9] = (byte) 0x00;
        command[10] = (byte) 0x00;

        return addCRC16(command);
    }

    public static byte[] getSubCoolOffsetCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0xa5;

        return addCRC16(command);
    }

    public static byte[] setSubScanCommand(int sn, int on) {
        int len = 4;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0x12;

        command[7] = (byte) on;

        return addCRC16(command);
    }

    public static byte[] getSubScanCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x31;
        command[6] = (byte) 0xb2;

        return addCRC16(command);
    }

    public static byte[] setAirFuelCommand(int sn, float fuel) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x05;

        // floatToIntBits gives the IEEE 754 single-precision bit pattern, which is sent least
        // significant byte first; 1.0f (0x3F800000) goes out as 00 00 80 3F.
        int floatBits = Float.floatToIntBits(fuel);

        command[7] = (byte) (floatBits & 0xff);
        command[8] = (byte) ((floatBits >> 8) & 0xff);
        command[9] = (byte) ((floatBits >> 16) & 0xff);
        command[10] = (byte) ((floatBits >> 24) & 0xff);

        return addCRC16(command);
    }

    public static byte[] getAirFuelCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0xa5;

        return addCRC16(command);
    }

    public static byte[] setGasolineDensityCommand(int sn, float density) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x06;

        // Same float encoding as setAirFuelCommand.
        int floatBits = Float.floatToIntBits(density);

        command[7] = (byte) (floatBits & 0xff);
        command[8] = (byte) ((floatBits >> 8) & 0xff);
        command[9] = (byte) ((floatBits >> 16) & 0xff);
        command[10] = (byte) ((floatBits >> 24) & 0xff);

        return addCRC16(command);
    }

    public static byte[] getGasolineDensityCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0xa6;

        return addCRC16(command);
    }

    public static byte[] setDisplacementCommand(int sn, float displacement) {
        int len = 7;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0x07;

        int floatBits = Float.floatToIntBits(displacement);

        command[7] = (byte) (floatBits & 0xff);
        command[8] = (byte) ((floatBits >> 8) & 0xff);
        command[9] = (byte) ((floatBits >> 16) & 0xff);
        command[10] = (byte) ((floatBits >> 24) & 0xff);

        return addCRC16(command);
    }

    public static byte[] getDisplacementCommand(int sn) {
        int len = 3;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x20;
        command[6] = (byte) 0xa7;

        return addCRC16(command);
    }

    public static byte[] bleCommandToUdp(byte[] command, int dpi, int imagePixel) {
        // Wraps a command in a second frame made of a 0xFD marker, a length byte, the pixel type,
        // the count of decimal digits in dpi, one byte per digit, the command bytes copied
        // unchanged (including any checksum they carry), and a new two-byte checksum over the
        // whole wrapper.
        String value = String.valueOf(dpi);
        int dpiLen = value.length();

        // len counts everything from byte 2 through the end of the command; the array adds two
        // header bytes and two checksum bytes. Example: dpi 320 with a 9-byte command gives len 14
        // and an 18-byte frame, with the command at 7 to 15 and the checksum at 16 and 17.
        int len = command.length + 2 + dpiLen;
        byte[] data = new byte[len + 2 + 2];

        // 第0位是标志位 0xfd
        data[0] = (byte) 0xfd;
        // 第一位是数据长度
        data[1] = (byte) len;

        // 第二位是图片像素类型
        data[2] = (byte) imagePixel;
        // 第三位是dpi的位数
        data[3] = (byte) dpiLen;

        // 之后依次是dpi的每一位数字
        int num = 0;
        for (int i = 4; i < 4 + dpiLen; i++) {
            // Each digit is sent as its numeric value, not its character code, so 320 becomes 03
            // 02 00.
            data[i] = (byte) Integer.parseInt(value.substring(num, num + 1));
            num++;
        }

        // 然后是命令数据
        for (int i = 4 + dpiLen; i < command.length + 4 + dpiLen; i++) {
            // The command starts right after the last dpi digit.
            data[i] = command[i - 4 - dpiLen];
        }

        return addCRC16(data);
    }

    public static byte[] inputSendCommand(int sn, String input) {
        // Odd-length input returns an empty array instead of a frame.
        if (input.length() % 2 != 0) {
            return new byte[0];
        }

        int len = input.length() / 2;
        String[] datas = new String[len];
        for (int i = 0; i < len; i++) {
            // Splits the input into two-character hex pairs, each of which becomes one payload
            // byte after the header. Example: "000401" yields the same frame as resetCommand for
            // the same sn. Non-hex characters make parseInt throw.
            datas[i] = input.substring(i * 2, (i + 1) * 2);
        }

        byte[] command = commandAddSn(sn, len);

        for (int i = 4; i < len + 4; i++) {
            command[i] = (byte) Integer.parseInt(datas[i - 4], 16);
        }

        return addCRC16(command);
    }


    public static int[] reverse(int[] tmp) {
        // Returns a new reversed copy and leaves tmp unchanged.
        int[] tmp2 = new int[tmp.length];
        for (int i = tmp.length - 1; i >= 0; i--) {
            tmp2[tmp.length - i - 1] = tmp[i];
        }

        return tmp2;
    }

    public static byte[] setRoadCommandByStep(int sn, int type) {
        // Builds a one-lane AMapLaneInfo. The arrays are attached before they are filled; the
        // fields hold references to these same arrays, so the switch below still updates what
        // setRoadCommand reads.
        AMapLaneInfo aMapLaneInfo = new AMapLaneInfo();

        int[] backgoundInfo = {0};
        int[] frontInfo = {0};

        aMapLaneInfo.frontLane = frontInfo;
        aMapLaneInfo.backgroundLane = backgoundInfo;
        aMapLaneInfo.laneCount = 1;

        // type -1 sets the front value to 255, which setRoadCommand skips when looking for a
        // recommended lane. Any type not listed leaves aMapLaneInfo null, which setRoadCommand
        // turns into all-zero lane bytes.
        if (type == -1) {
            backgoundInfo[0] = 0;
            frontInfo[0] = 255;
        } else {
            switch (type) {
                // Right-side types map to code 3, left-side ones to 1, and straight or
                // forward-diagonal ones to 0. Background and front get the same code, so
                // getRoadLight applies its front override to the lane.
                case DirectionType.U_TURN_RIGHT:
                    backgoundInfo[0] = 3;
                    frontInfo[0] = 3;
                    break;
                case DirectionType.LEFT_TURN_AROUND:
                    backgoundInfo[0] = 1;
                    frontInfo[0] = 1;
                    break;
                case DirectionType.RIGHT_BACK:
                    backgoundInfo[0] = 3;
                    frontInfo[0] = 3;
                    break;
                case DirectionType.LEFT_BACK:
                    backgoundInfo[0] = 1;
                    frontInfo[0] = 1;
                    break;
                case DirectionType.LEFT:
                    backgoundInfo[0] = 1;
                    frontInfo[0] = 1;
                    break;
                case DirectionType.RIGHT:
                    backgoundInfo[0] = 3;
                    frontInfo[0] = 3;
                    break;
                case DirectionType.RIGHT_FRONT:
                    backgoundInfo[0] = 0;
                    frontInfo[0] = 0;
                    break;
                case DirectionType.LEFT_FRONT:
                    backgoundInfo[0] = 0;
                    frontInfo[0] = 0;
                    break;
                case DirectionType.STRAIGHT:
                    backgoundInfo[0] = 0;
                    frontInfo[0] = 0;
                    break;
                default:
                    aMapLaneInfo = null;
            }
        }

        // With one lane, setRoadCommand centres it in slot 3.
        return setRoadCommand(sn, aMapLaneInfo);
    }

    public static byte[] setRoadCommand(int sn, AMapLaneInfo aMapLaneInfo) {
        // Fifteen payload bytes: the code 00 30 20, seven lane bytes at 7 to 13 and five zero
        // bytes at 14 to 18, for a 21-byte frame.
        int len = 15;
        byte[] command = commandAddSn(sn, len);

        command[4] = 0x00;
        command[5] = (byte) 0x30;
        command[6] = (byte) 0x20;

        if (aMapLaneInfo == null) {
            // A null lane info fills both the seven lane bytes and the five trailing bytes with
            // zero.
            for (int i = 7; i < 7 + 12; i++) {
                command[i] = 0;
            }

            return addCRC16(command);
        }

        int[] backgoundInfo = aMapLaneInfo.backgroundLane;

        int[] frontInfo = aMapLaneInfo.frontLane;

        int laneCount = aMapLaneInfo.laneCount;


        // Up to five lanes are centred in the seven slots. The division is integer, so Math.round
        // receives a whole number: 1 lane starts at slot 3, 2 or 3 lanes at slot 2, and 4 or 5
        // lanes at slot 1.
        if (laneCount <= 5) {
            int index = Math.round((7 - laneCount) / 2);
            return addCRC16(loadCommand(index, laneCount + index, aMapLaneInfo, command));
        }

        // From six lanes on, placement depends on the first lane whose front value is not 255. If
        // every front is 255, currentIR stays 0 and the final else branch applies.
        int firstIR = backgoundInfo[0];

        int end = laneCount - 1;
        int endIR = backgoundInfo[end];

        int currentIR = 0;
        for (int i = 0; i < laneCount; i++) {
            int tmp = frontInfo[i];
            if (tmp != 255) {
                currentIR = tmp;
                break;
            }
        }

        // A left recommendation is laid out from the left edge. It starts at slot 1 when the
        // leftmost lane's background counts as a right lane, and at slot 0 otherwise. Lanes past
        // slot 6 are dropped: 7 lanes starting at slot 1 fill slots 1 to 6 and lose the last lane.
        if (isRecommendLeft(currentIR)) {
            // 转左
            if (isRight(firstIR)) {
                return addCRC16(loadCommand(1, laneCount + 1, aMapLaneInfo, command));
            } else {
                return addCRC16(loadCommand(0, laneCount + 0, aMapLaneInfo, command));
            }
        } else if (isRecommendRight(currentIR)) {
            // A right recommendation reverses both arrays and is laid out from the right edge by
            // loadCommand2, one slot in when the rightmost lane's background counts as a left
            // lane. The reversed arrays are stored back into aMapLaneInfo, so the caller's object
            // is changed.
            if (isLeft(endIR)) {
                aMapLaneInfo.backgroundLane = reverse(backgoundInfo);
                aMapLaneInfo.frontLane = reverse(frontInfo);
                return addCRC16(loadCommand2(1, laneCount + 1, aMapLaneInfo, command));
            } else {
                aMapLaneInfo.backgroundLane = reverse(backgoundInfo);
                aMapLaneInfo.frontLane = reverse(frontInfo);
                return addCRC16(loadCommand2(0, laneCount + 0, aMapLaneInfo, command));
            }
        } else {
            // Every other recommendation, straight included, uses the same left-edge layout as the
            // left-turn case.
            if (isRight(firstIR)) {
                return addCRC16(loadCommand(1, laneCount + 1, aMapLaneInfo, command));
            } else {
                return addCRC16(loadCommand(0, laneCount + 0, aMapLaneInfo, command));
            }
        }
    }

    /**
     * 从左侧布局
     */
    public static byte[] loadCommand(int startIndex, int endIndex, AMapLaneInfo aMapLaneInfo, byte[] command) {
        // Writes slot i (0 to 6) to command[7 + i]: slots before startIndex or at and after
        // endIndex become zero, and the others take lane i - startIndex. The rightmost slot is
        // blanked when its lane's background counts as a left lane. Bytes 14 to 18 are then
        // zeroed, and the same array is returned.
        int[] b = aMapLaneInfo.backgroundLane;
        int[] f = aMapLaneInfo.frontLane;
        int laneCount = aMapLaneInfo.laneCount;

        for (int i = 0; i < 7; i++) {
            if (i < startIndex) {
                command[i + 7] = 0;
            } else if (i >= endIndex) {
                command[i + 7] = 0;
            } else {
                int index = i - startIndex;
                if (index >= laneCount) {
                    command[i + 7] = 0;
                } else if (i == 6 && isLeft(b[index])) {
                    command[i + 7] = 0;
                } else {
                    command[i + 7] = getRoadLight(b[index], f[index]);
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            command[i + 14] = 0;
        }

        return command;
    }

    /**
     * 从右侧布局
     */
    public static byte[] loadCommand2(int startIndex, int endIndex, AMapLaneInfo aMapLaneInfo, byte[] command) {
        // Mirror of loadCommand: slot i goes to command[13 - i]. With the arrays already reversed
        // by setRoadCommand, the original lane order still reads left to right and ends at the
        // right edge. The leftmost slot (command[7]) is blanked when its lane's background counts
        // as a right lane. Example: 8 lanes from slot 0 put the original last lane in command[13]
        // and the second lane in command[7], dropping the first.
        int[] b = aMapLaneInfo.backgroundLane;
        int[] f = aMapLaneInfo.frontLane;
        int laneCount = aMapLaneInfo.laneCount;

        for (int i = 0; i < 7; i++) {
            if (i < startIndex) {
                command[13 - i] = 0;
            } else if (i >= endIndex) {
                command[13 - i] = 0;
            } else {
                int index = i - startIndex;
                if (index >= laneCount) {
                    command[13 - i] = 0;
                } else if (i == 6 && isRight(b[index])) {
                    command[13 - i] = 0;
                } else {
                    command[13 - i] = getRoadLight(b[index], f[index]);
                }
            }
        }
        for (int i = 0; i < 5; i++) {
            command[i + 14] = 0;
        }

        return command;
    }

    public static byte getRoadLight(int BackgoundRecommendInfo, int FrontRecommendInfo) {
        // Bits work in pairs: (0,1), (2,3), (4,5) and (6,7). The background case sets the second
        // bit of each pair it uses. A front value matched in the second switch then flips pair
        // (0,1) and its own direction pair to the first bit. Per the front-case comments, (2,3)
        // goes with straight, (6,7) with left and (4,5) with right. Codes matched by neither
        // switch leave all bits clear.
        BitSet lane = new BitSet(8);

        switch (BackgoundRecommendInfo) {
            case 0:
            case 13:
                // 直行 右
                lane.set(0, false);
                lane.set(1, true);
                lane.set(2, false);
                lane.set(3, true);
                break;
            case 1:
                // 左转、左调头
            case 5:
                // 左后车道
            case 11:
            case 14:
                // 左前车道
                lane.set(0, false);
                lane.set(1, true);
                lane.set(6, false);
                lane.set(7, true);
                break;
            case 2:
            case 9:
            case 16:
                // 直左 左
                lane.set(0, false);
                lane.set(1, true);
                lane.set(2, false);
                lane.set(3, true);
                lane.set(6, false);
                lane.set(7, true);
                break;
            case 3:
            case 8:
            case 12:
                // 右、右调头
                lane.set(0, false);
                lane.set(1, true);
                lane.set(4, false);
                lane.set(5, true);
                break;
            case 4:
            case 10:
                // 直右 左
                lane.set(0, false);
                lane.set(1, true);
                lane.set(2, false);
                lane.set(3, true);
                lane.set(4, false);
                lane.set(5, true);
                break;
            case 6:
            case 17:
            case 18:
            case 20:
                // 右前车道 右
                lane.set(0, false);
                lane.set(1, true);
                lane.set(4, false);
                lane.set(5, true);
                lane.set(6, false);
                lane.set(7, true);
                break;
            case 7:
            case 19:
                // 调头、左调头
                lane.set(0, false);
                lane.set(1, true);
                lane.set(2, false);
                lane.set(3, true);
                lane.set(4, false);
                lane.set(5, true);
                lane.set(6, false);
                lane.set(7, true);
                break;
            default:
                break;
        }

        // Example: background 2 with front 1 leaves bits 0, 3 and 6 set, which bitSet2Byte packs
        // as 0x80 + 0x10 + 0x02 = 0x92.
        switch (FrontRecommendInfo) {
            case 0:
                // 直
                lane.set(0, true);
                lane.set(1, false);
                lane.set(2, true);
                lane.set(3, false);
                break;
            case 5:
            case 1:
                // 左
                lane.set(0, true);
                lane.set(1, false);
                lane.set(6, true);
                lane.set(7, false);
                break;
            case 8:
            case 3:
                // 右
                lane.set(0, true);
                lane.set(1, false);
                lane.set(4, true);
                lane.set(5, false);
                break;
            default:
                break;
        }

        return bitSet2Byte(lane);
    }

    public static boolean isAhead(int data) {
        // The listed codes are exactly the background codes for which getRoadLight sets bits 2 and
        // 3.
        return data == 0 || data == 13 || data == 2 || data == 16 || data == 7 || data == 9 || data == 4 || data == 19 || data == 10;
    }

    public static boolean isLeft(int data) {
        // setRoadCommand and loadCommand use this to pick the right-edge offset and to blank the
        // rightmost slot.
        return data == 1 || data == 16 || data == 7 || data == 13 || data == 14 || data == 11 ||
                data == 20 || data == 6 || data == 18 || data == 9 ||
                data == 5 || data == 19 || data == 17;
    }

    public static boolean isRecommendLeft(int data) {
        // Exactly the front codes that getRoadLight maps to bits 6 and 7.
        return data == 1 || data == 5;
    }

    public static boolean isRecommendRight(int data) {
        // Exactly the front codes that getRoadLight maps to bits 4 and 5.
        return data == 3 || data == 8;
    }

    public static boolean isRight(int data) {
        // The listed codes are exactly the background codes for which getRoadLight sets bits 4 and
        // 5.
        return data == 3 || data == 7 || data == 4 || data == 6 || data == 12 || data == 19 ||
                data == 17 || data == 8 || data == 10 || data == 18 ||
                data == 20;
    }


    public static int getRecommendRoadCount(int[] data) {
        // Counts lanes whose front value is not 255, the value setRoadCommand skips when looking
        // for a recommended lane.
        int count = 0;
        for (int rd : data) {
            if (rd != 255) {
                count++;
            }
        }
        return count;
    }


    public static byte bitSet2Byte(BitSet bs) {
        // Keeps only the first packed byte, BitSet indices 0 to 7, with index 0 as the most
        // significant bit.
        byte[] bits = bitSet2ByteArray(bs);
        return bits[0];
    }

    public static byte[] bitSet2ByteArray(BitSet bs) {
        // size() is the BitSet's allocated capacity, not its highest set bit, so the array can
        // hold more than one byte. Index i goes to byte i / 8 at bit 7 - i % 8, so index 0 becomes
        // 0x80 and index 7 becomes 0x01.
        byte[] bytes = new byte[bs.size() / 8];
        for (int i = 0; i < bs.size(); i++) {
            bytes[i / 8] |= (bs.get(i) ? (1 << (7 - (i % 8))) : 0);
        }
        return bytes;
    }


}
