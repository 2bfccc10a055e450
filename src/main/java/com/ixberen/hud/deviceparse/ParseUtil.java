/*
 * Turns raw byte chunks from a device link into ReceiveInfo objects. receive parses a chunk that
 * passes Tool.checkCRC16 on its own right away. Otherwise it uses one static 8192-byte buffer to
 * collect consecutive chunks until the length announced in the first chunk's head is reached, then
 * parses the joined bytes. Parsing goes through dataInterpreter, which checks the CRC again and
 * decodes the head fields (serial, model, id, length, data type) from bit fields of the first
 * bytes. It then hands the packet to a handler chosen by data type; status packets are split
 * further by a protocol byte and a subtype byte. Most handlers read fixed byte offsets, reverse
 * multi-byte fields so DataInputStream can read them, and write one sub-record into the
 * ReceiveInfo.
 */
package com.ixberen.hud.deviceparse;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class ParseUtil {
    /**
     * Holds the partial packet between receive calls and is shared by every caller of this class.
     * Its state lives in limit: limit equal to capacity means no packet is pending; otherwise
     * limit is the full length of the packet being collected and position is how many bytes have
     * arrived. Chunks of one packet therefore have to pass through receive one after another, with
     * no other stream interleaved.
     */
    private static final ByteBuffer buffer = ByteBuffer.allocate(8192);

    /**
     * Returns a parsed packet, or null while a packet is still incomplete or when a chunk is
     * rejected. A chunk that passes the CRC check by itself is parsed at once, and any packet
     * pending in the buffer is left untouched.
     */
    public static ReceiveInfo receive(byte[] data) {
        boolean check = Tool.checkCRC16(data);
        if (check) {
            return dataInterpreter(data);
        } else {
            // No packet is pending, so the chunk must start with a head, from which the full
            // packet length is read.
            if (buffer.limit() == buffer.capacity()) {
                // parseHead reads bytes 0 to 3 without guards, so shorter chunks are dropped here.
                if (data.length < 4) {
                    Logger.d("头部数据小于4字节");
                    return null;
                }
                HashMap<String, Object> map = parseHead(data);
                if (map == null) return null;
                // The head's LEN counts the payload only; adding 6 gives the whole packet, so LEN
                // 20 means 26 bytes to collect.
                int len = (int) map.get("LEN") + 6;
                // A packet longer than the buffer could never be completed, so it is dropped and
                // the buffer reset.
                if (len > buffer.capacity()) {
                    buffer.clear();
                    Logger.d("头部数据长度超出缓冲区容量");
                    return null;
                }
                // The chunk is a whole packet; dataInterpreter runs its own CRC check and returns
                // null if that fails.
                if (len == data.length) {
                    buffer.clear();
                    return dataInterpreter(data);
                } else if (len > data.length) {
                    buffer.put(data);
                    buffer.limit(len);
                } else {
                    buffer.clear();
                    Logger.d("头部数据长度小于字节实际长度");
                    return null;
                }

            } else {

                // A packet is pending. A chunk that stays below the limit is appended, and the
                // method returns null while it waits for more.
                if (buffer.position() + data.length < buffer.limit()) {
                    buffer.put(data);
                } else if (buffer.position() + data.length > buffer.limit()) {
                    //数据超长
                    buffer.clear();
                    Logger.d("头部数据长度小于字节实际长度---丢弃前一包，重新处理新一包");
                    // The chunk would overrun the pending packet, so the partial packet is
                    // discarded and this chunk is handled again from the idle state, as a new
                    // head.
                    receive(data);
                } else {
                    // The chunk ends exactly at limit and completes the packet; continuing the
                    // example, a 6-byte chunk at position 20 reaches 26.
                    byte[] nowData = new byte[buffer.limit()];
                    buffer.put(data);
                    // Rewinding to 0 lets get copy all limit bytes; clear then resets limit to
                    // capacity, so the next call sees the idle state.
                    buffer.position(0);
                    buffer.get(nowData);
                    buffer.clear();
                    return dataInterpreter(nowData);
                }
            }
        }

        return null;
    }

    /**
     * 只解析头部，检测头部报文是否合法，返回头部关键信息
     */
    private static HashMap<String, Object> parseHead(byte[] data) {
        int n;
        // 0->7
        //取出第一个字节byte[0]的M-H-E
        if ((data[0] & 0x1) != 0) {
            // A set bit 0 in byte 0 marks a chunk that is not a head.
            Logger.d("不是数据头部");
            return null;
        }
        HashMap<String, Object> map = new HashMap<>(10);
        // Bits 1 to 7 of byte 0 become SN bits 0 to 6; the mask with 0x7F removes the sign
        // extension of the byte.
        n = data[0];
        //取出第一个字节byte[0]的 d-1, 右移一位，取出数据
        n = (n >> 1) & 0x7F;

        // The next 19 SN bits are packed big-endian into an int as byte 3 (low 3 bits), byte 2,
        // byte 1, then 0. This places byte 1 at int bits 8 to 15, byte 2 at 16 to 23 and byte 3 at
        // 24 to 26.
        byte snBits23to25 = (byte) (data[3] & 0x07);
        byte snBits15to22 = data[2];
        byte snBits7to14 = data[1];
        byte padding = 0;
        byte[] byte_sn = new byte[]{snBits23to25, snBits15to22, snBits7to14, padding};
        ByteBuffer bb = ByteBuffer.wrap(byte_sn);
        int i = bb.getInt();
        // Shifting right by one moves them to bits 7 to 25, so adding n, which fills bits 0 to 6,
        // acts as a bitwise OR and yields the 26-bit SN.
        i = (i >> 1);
        //取出sn int类型的16-2
        n = n + i;
        map.put("SN", n);
        //sn为26位
        int[] modelBit = new int[]{1, 4, 8, 13, 17, 20, 22, 24};
        int[] idBit = new int[]{25, 23, 21, 19, 18, 16, 15, 14, 12, 11, 10, 9, 7, 6, 5, 3, 2, 0};
        // Left-padding to 26 characters keeps each string position tied to a fixed SN bit,
        // whatever the magnitude of n.
        String binarySn = Integer.toBinaryString(n);
        int supplement = 26 - binarySn.length();
        for (int j = 0; j < supplement; j++) {
            binarySn = "0" + binarySn;
        }
        // Each selected character minus 48 (the code of '0') is 0 or 1 and is shifted in, first
        // position most significant. For SN 1 only position 25 is '1', which gives MODEL 0 and,
        // because 25 is ID's first position, ID 1<<17 = 131072.
        int model = 0;
        for (int j = 0; j < modelBit.length; j++) {
            model = (model << 1) + (binarySn.codePointAt(modelBit[j]) - 48);
        }
        map.put("MODEL", model);
        int id = 0;
        for (int j = 0; j < idBit.length; j++) {
            id = (id << 1) + (binarySn.codePointAt(idBit[j]) - 48);
        }
        map.put("ID", id);
        // The top five bits of byte 3 hold LEN; the value 31 is an escape meaning extension bytes
        // follow from byte 4.
        int LEN = (data[3] & 0xff) >> 3;
        LEN = LEN & 0x1F;
        int LENExtCount = 0;
        // Each extension byte is added, and another one follows only while the byte is 0xFF. With
        // bytes 4 and 5 at 0xFF and 0x10, LEN is 31+255+16 = 302 and LENExtCount is 2.
        if (LEN == 0x1F) {
            do {
                LENExtCount++;
                if (3 + LENExtCount >= data.length) {
                    Logger.d("头部长度扩展字节不完整");
                    return null;
                }
                LEN += (data[3 + LENExtCount] & 0xff);
            } while ((data[3 + LENExtCount] & 0xff) == 0xff);
        }
        map.put("LEN", LEN);
        map.put("LENExtCount", LENExtCount);
        //datatype在头部6字节的最后一字节,所以LENExtCount+4
        if (LENExtCount + 4 >= data.length) {
            Logger.d("头部数据不完整");
            return null;
        }
        // The type byte comes right after the four head bytes and any extension bytes, at index 4
        // plus LENExtCount.
        int dataType = (data[LENExtCount + 4] & 0xff);
        map.put("DATATYPE", dataType);
        //数据长度正常(Len+头部6字节)
        if (LEN >= data.length - 6) {
            return map;
        } else {
            return null;
        }
    }

    /**
     * 校验CRC16并解析完整数据包
     */
    private static ReceiveInfo dataInterpreter(byte[] data) {
        // Entry point for a complete packet, whether a single chunk or the bytes joined by
        // receive.
        boolean check = Tool.checkCRC16(data);
        if (check) {
            // The try covers the header decoding and every handler, so a fixed offset past the end
            // of a short packet lands in the catch below instead of reaching the caller as an
            // exception.
            try {
            int n;
            // 0->7
            //取出第一个字节byte[0]的 d-1, 右移一位，取出数据
            n = data[0];
            n = (n >> 1) & 0x7F;

            // Same SN, MODEL and ID decoding as parseHead, which shows the bit layout and a worked
            // value.
            byte snBits23to25 = (byte) (data[3] & 0x07);
            byte snBits15to22 = data[2];
            byte snBits7to14 = data[1];
            byte padding = 0;
            byte[] byte_sn = new byte[]{snBits23to25, snBits15to22, snBits7to14, padding};
            ByteBuffer bb = ByteBuffer.wrap(byte_sn);
            int i = bb.getInt();

            //取出sn int类型的32-7-1
            i = (i >> 1);

            n = n + i;
            //sn为26位
            int[] modelBit = new int[]{1, 4, 8, 13, 17, 20, 22, 24};
            int[] idBit = new int[]{25, 23, 21, 19, 18, 16, 15, 14, 12, 11, 10, 9, 7, 6, 5, 3, 2, 0};
            String binarySn = Integer.toBinaryString(n);
            int supplement = 26 - binarySn.length();
            for (int j = 0; j < supplement; j++) {
                binarySn = "0" + binarySn;
            }
            int model = 0;
            for (int j = 0; j < modelBit.length; j++) {
                model = (model << 1) + (binarySn.codePointAt(modelBit[j]) - 48);
            }
            int id = 0;
            for (int j = 0; j < idBit.length; j++) {
                id = (id << 1) + (binarySn.codePointAt(idBit[j]) - 48);
            }
            int LEN = (data[3] & 0xff) >> 3;
            LEN = LEN & 0x1F;
            int LENExtCount = 0;
            if (LEN == 0x1F) {
                do {
                    LENExtCount++;
                    // Unlike parseHead, there is no bounds check here; running out of extension
                    // bytes throws ArrayIndexOutOfBoundsException, which is caught below.
                    LEN += (data[3 + LENExtCount] & 0xff);
                } while ((data[3 + LENExtCount] & 0xff) == 0xff);
            }
            int dataType = (data[LENExtCount + 4] & 0xff);

            // The header is built before dispatch so the handlers can read it back, as newTypeOBD
            // does for LEN and LENExtCount and TypeGNSS does for the SN.
            ReceiveInfo receiveInfo = ReceiveInfo.builder().type(dataType).header(ReceiveInfo.Header.builder().id(id)
                    .len(LEN).model(model).sn(n).LENExtCount(LENExtCount).DATATYPE(dataType).build()).build();


            // Only these five type codes fill a sub-record; any other type returns the ReceiveInfo
            // built with just its type and header.
            switch (dataType) {
                case 1: //状态数据
                    status(data, receiveInfo);
                    break;
                case 2: //实时数据
                    TypeReport(data, receiveInfo);
                    break;
                case 3: //电源数据
                    TypePower(data, receiveInfo);
                    break;
                case 16: //OBD数据
                    newTypeOBD(data, receiveInfo);
                    break;
                case 17: //导航数据
                    TypeGNSS(data, receiveInfo);
                    break;
                default:
                    break;
            }

            return receiveInfo;
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.d("数据包长度不足");
                return null;
            }
        } else {
            Logger.d("CRC16校验不通过");
            return null;
        }
    }


    private static void newTypeOBD(byte[] data, ReceiveInfo receiveInfo) {
        // Hands the whole packet, the header LEN and the index of the type byte to Tool.getData
        // and stores its result as the primitive data. This is used for type 16 packets and for
        // status protocol 0x00.
        receiveInfo.setPrimitiveData(Tool.getData(data, receiveInfo.getHeader().getLen(), receiveInfo.getHeader().getLENExtCount() + 4));
    }

    private static void status(byte[] data, ReceiveInfo mReceiveInfo) {

        //状态数据，data[5]为协议类型
        int protocolType = (data[5] & 0xff);
        // The offsets here and in the helpers are absolute: byte 5 follows the type byte only when
        // the head has no length-extension bytes, so byte 5 is the protocol code and byte 6
        // usually a subtype. The Status record is set before dispatch because the helpers fetch it
        // with getStatus and fill one field of it.
        mReceiveInfo.setStatus(ReceiveInfo.Status.builder().type(protocolType).build());

        // Protocol codes not listed leave Status holding only its type.
        switch (protocolType) {
            case 0x20: //车况数据配置
                carDataSetting(data, mReceiveInfo);
                break;
            case 0x21://车况数据预警配置
                carDataWarning(data, mReceiveInfo);
                break;
            case 0x30://导航配置
                NaviSetting(data, mReceiveInfo);
                break;
            case 0x31://分机配置
                SubDeviceSetting(data, mReceiveInfo);
                break;
            case 0xa5://参数配置
                parseSetting(data, mReceiveInfo);
                break;
            case 0x04://Reset指令返回值
                // For a reset result, byte 6 must be 1 for anything to be recorded; then byte 7 of
                // 0 means success and any other value means failure.
                if ((data[6] & 0xff) == 0x01) {
                    if ((data[7] & 0xff) == 0x00) {
                        mReceiveInfo.getStatus().setReset(ReceiveInfo.Status.Reset.builder().isSuccess(true).build());
                    } else {
                        mReceiveInfo.getStatus().setReset(ReceiveInfo.Status.Reset.builder().isSuccess(false).build());
                    }
                }
                break;
            case 0x13://显示数据配置
                displaySetting(data, mReceiveInfo);
                break;
            case 0x00://OBD原始数据--PID（0x00）
                // In an OBD raw reply, SID also serves as the OBD type, and the raw payload is
                // then attached as for type 16 packets.
                int SID = (data[7] & 0xff);
                int PID = (data[8] & 0xff);
                mReceiveInfo.setObd(ReceiveInfo.OBD.builder().type(SID).
                        typeInfo(ReceiveInfo.OBD.TypeInfo.builder().SID(SID).PID(PID).build()).
                        build());
                newTypeOBD(data, mReceiveInfo);
                break;
            default:
                break;
        }

    }

    /**
     * 30
     */
    private static void NaviSetting(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 6 selects the navigation subtype, and each handled case builds a NaviSetting tagged
        // with that type; subtypes 2 and 3 leave the record unset.
        switch (data[6] & 0xff) {
            case 0:
                // Any byte 7 other than 1 reads as false. Bytes 9 and 10 go through Tool.offset
                // with 2, the same call used for the brightness offset.
                boolean useValue = (data[7] & 0xff)==1;
                int value = (data[8] & 0xff);
                int offset = Tool.offset(data[9] & 0xff, 2);
                int offset2 = Tool.offset(data[10] & 0xff, 2);
                ReceiveInfo.Status.NaviSetting naviSetting = ReceiveInfo.Status.NaviSetting.builder().type(0).isUseValue(useValue).limitOffset1(
                        offset).limitOffset2(offset2).limitValue(value).build();
                mReceiveInfo.getStatus().setNaviSetting(naviSetting);
                break;
            case 1:
                // Bytes 7 to 10 are handed to Tool.byteArrayToInt in reverse order, last to first.
                int direction = Tool.byteArrayToInt(new byte[]{data[10], data[9],
                        data[8], data[7]});
                // DataInputStream reads big-endian, so reversing the pair reads a little-endian
                // unsigned 16-bit value: byte 11 = 0x10 and byte 12 = 0x02 give 0x0210 = 528. The
                // catch only satisfies the checked IOException, because two bytes are always
                // enough for readUnsignedShort.
                DataInputStream dis1 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[12], data[11]}));
                int distance = 0;
                try {
                    distance = dis1.readUnsignedShort();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mReceiveInfo.getStatus().setNaviSetting(ReceiveInfo.Status.NaviSetting.builder().type(1).distance(
                        distance).direction(direction).build());
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                // Byte 7 is the alert type, followed by the same little-endian unsigned read on
                // bytes 8 and 9.
                int eDogType = (data[7] & 0xff);
                DataInputStream dis4 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[9], data[8]}));
                int eDogDistance = 0;
                try {
                    eDogDistance = dis4.readUnsignedShort();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mReceiveInfo.getStatus().setNaviSetting(ReceiveInfo.Status.NaviSetting.builder().type(4).eDogType(
                        eDogType).eDogDistance(eDogDistance).build());
                break;
            case 16:
                int compassMode = (data[7] & 0xff);
                ReceiveInfo.Status.NaviSetting naviSettings = ReceiveInfo.Status.NaviSetting.builder().type(16).compassMode(
                        compassMode).build();
                mReceiveInfo.getStatus().setNaviSetting(naviSettings);
                break;
            case 17:
                //设置导航信息
                int hint = (data[7] & 0xff);
                // Bytes 7 to 10 are copied unchanged, each as a value from 0 to 255.
                int warning = (data[8] & 0xff);
                int limit = (data[9] & 0xff);
                int hintBeep = (data[10] & 0xff);
                ReceiveInfo.Status.NaviSetting naviSettings2 = ReceiveInfo.Status.NaviSetting.builder().type(17).hint(
                        hint).warning(warning).limitBeep(limit).hintBeep(hintBeep).build();
                mReceiveInfo.getStatus().setNaviSetting(naviSettings2);
                break;
            case 18:
                //设置导航车速偏差
                byte first = data[7];
                byte sec = data[8];
                int offseta;
                DataInputStream disa = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                try {
                    offseta = disa.readUnsignedShort();
                    int offsetb = Tool.offset(offseta, 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


    /**
     * 21
     */
    private static void carDataWarning(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 6 selects which warning limit the packet carries; each case stores one field of a
        // CarDataWarning tagged with that type.
        int type = (data[6] & 0xff);
        switch (type) {
            case 0:
                int sound1 = (data[7] & 0xff);
                int sound2 = (data[8] & 0xff);
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.
                        builder().type(0).sound1(sound1).sound2(sound2).build());
                break;
            case 1:
                // Five unsigned limits come from bytes 7 to 11, in frame order.
                int[] speedLimit = new int[]{data[7] & 0xff, data[8] & 0xff,
                        data[9] & 0xff, data[10] & 0xff, data[11] & 0xff};
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.
                        builder().type(1).speedLimits(speedLimit).build());
                break;
            case 2:
                int value1 = data[7] & 0xff;
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.builder().type(2).fuelValue(value1).build());
                break;
            case 3:
                byte[] byte_runTime = new byte[]{(data[10]), (data[9]),
                        (data[8]), (data[7])};
                // The 4-byte value is integer-divided by 60 twice, so the stored limit is in whole
                // hours, truncated: 7199 becomes 1 and 7200 becomes 2.
                int runTimeS = Tool.byteArrayToInt(byte_runTime) / 60 / 60;
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.builder().type(3).runTimeLimit(runTimeS).build());
                break;
            case 4:
                // Eight unsigned bytes from 7 to 14 fill one slot each, in frame order.
                int[] tirePressureLimit = new int[]{data[7] & 0xff, data[8] & 0xff,
                        data[9] & 0xff, data[10] & 0xff, data[11] & 0xff
                        , data[12] & 0xff, data[13] & 0xff, data[14] & 0xff};
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.builder().type(4).tirePressure(tirePressureLimit).build());
                break;
            case 5:
                int limitValue = data[7] & 0xff;
                mReceiveInfo.getStatus().setCarDataWarning(ReceiveInfo.Status.CarDataWarning.builder().type(5).coolant(limitValue).build());
                break;
            default:
                break;
        }
    }

    /**
     * 20
     */
    private static void carDataSetting(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 6 selects the vehicle setting. Two-byte fields are little-endian unsigned shorts
        // passed through Tool.offset with 4, and four-byte fields are little-endian IEEE 754
        // floats.
        int type = (data[6] & 0xff);
        switch (type) {
            case 1://远光灯
                int offset1 = 0;
                int offset2 = 0;
                DataInputStream dis1 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
                DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                try {
                    offset1 = dis1.readUnsignedShort();
                    offset1 = Tool.offset(offset1, 4);
                    offset2 = dis2.readUnsignedShort();
                    offset2 = Tool.offset(offset2, 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This store sits outside the try, unlike cases 5 to 7, which store only after a
                // successful read.
                mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(1).offset1(offset1).offset2(offset2).build());
                break;
            case 2://油耗
                int consumptionOffset1 = 0;
                int consumptionOffset2 = 0;
                DataInputStream dis3 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
                DataInputStream dis4 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                try {
                    consumptionOffset1 = dis3.readUnsignedShort();
                    consumptionOffset1 = Tool.offset(consumptionOffset1, 4);
                    consumptionOffset2 = dis4.readUnsignedShort();
                    consumptionOffset2 = Tool.offset(consumptionOffset2, 4);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(2).engineOffset1(consumptionOffset1).engineOffset2(consumptionOffset2).build());
                break;
            case 3://单位
                int indexUnit = (data[7] & 0xff);
                mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(3).unit(indexUnit).build());
                break;
            case 5:

                // Reversing bytes 7 to 10 lets readFloat, which is big-endian, decode a
                // little-endian float.
                DataInputStream ari = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9],
                        data[8], data[7]}));
                float airFuel = 0;
                try {
                    airFuel = ari.readFloat();
                    mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(5).airFuel(airFuel).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 6:

                DataInputStream din = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9],
                        data[8], data[7]}));

                float gasDensity = 0;
                try {
                    gasDensity = din.readFloat();
                    // Values above 0.724 keep three decimals and others keep two: 0.7253 is stored
                    // as 0.725 and 0.7149 as 0.71.
                    if (gasDensity > 0.724) {
                        gasDensity = roundFloat(gasDensity, 3);
                    } else {
                        gasDensity = roundFloat(gasDensity, 2);
                    }


                    mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(6).GasolineDensity(gasDensity).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 7:

                DataInputStream di = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9],
                        data[8], data[7]}));

                float displacement = 0;
                try {
                    displacement = di.readFloat();
                    // Displacement keeps one decimal, so 1.4962 becomes 1.5.
                    displacement = roundFloat(displacement, 1);

                    mReceiveInfo.getStatus().setCarDataSetting(ReceiveInfo.Status.CarDataSetting.builder().type(7).displacement(displacement).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 13
     */
    private static void displaySetting(byte[] data, ReceiveInfo mReceiveInfo) {
        //模块数据显示设置
        int type = (data[6] & 0xff);
        // Byte 6 picks which display setting the packet carries.
        switch (type) {
            case 0://显示主题切换
                // The theme value is in byte 8; byte 7 is not read for this subtype.
                int value = (data[8] & 0xff);
                mReceiveInfo.getStatus().setDisplaySetting(ReceiveInfo.Status.DisplaySetting.builder().type(type).modeValue(value).build());
                break;
            case 1://亮度设置
                // Byte 7 goes through Tool.offset with 2, while bytes 8 and 9 are copied as
                // brightness type and sensor mode.
                int brightnessOffset = Tool.offset(data[7] & 0xff, 2);
                int brightnessType = (data[8] & 0xff);
                int brightnessModeSensor = (data[9] & 0xff);
                mReceiveInfo.getStatus().setDisplaySetting(ReceiveInfo.Status.DisplaySetting
                        .builder().type(1).brightnessOffset(brightnessOffset)
                        .brightnessType(brightnessType).brightnessTypeSensor(brightnessModeSensor).build());
                break;
            case 2://模块数据显示
                // The module flags are the Tool.cByteToBit strings of bytes 8 and 9 joined, byte 8
                // first.
                String models = Tool.cByteToBit(data[8]) + Tool.cByteToBit(data[9]);
                mReceiveInfo.getStatus().setDisplaySetting(ReceiveInfo.Status.DisplaySetting.builder().type(2).models(models).build());
                break;
            case 3://碎片优先级
                int priority = (data[7] & 0xff);
                mReceiveInfo.getStatus().setDisplaySetting(ReceiveInfo.Status.DisplaySetting.builder().type(3).priority(priority).build());
                break;
            default:
                break;
        }
    }

    /**
     * 31
     */
    private static void SubDeviceSetting(byte[] data, ReceiveInfo mReceiveInfo) {
        //分机配置
        int type = (data[6] & 0xff);
        // Byte 6 picks the setting. Cases 3, 4 and 5 share one layout: two little-endian unsigned
        // shorts at bytes 7–8 and 9–10, passed through Tool.offset with 4 and stored only when
        // both reads finish.
        switch (type) {
            case 3:
                //车速校准
                DataInputStream dis;
                DataInputStream dis2;
                dis = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
                dis2 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                int speedOffset1 = 0;
                int speedOffset;
                try {
                    speedOffset1 = dis.readUnsignedShort();
                    speedOffset1 = Tool.offset(speedOffset1, 4);
                    speedOffset = dis2.readUnsignedShort();
                    speedOffset = Tool.offset(speedOffset, 4);
                    mReceiveInfo.getStatus().setSubDeviceSetting(ReceiveInfo.Status.SubDeviceSetting.builder().type(3).speedOffset1(speedOffset1).speedOffset2(speedOffset).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                //转速
                DataInputStream dis0;
                DataInputStream dis4;
                dis0 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
                dis4 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                int rpmOffset1 = 0;
                int rpmOffset2;
                try {
                    rpmOffset1 = dis0.readUnsignedShort();
                    rpmOffset1 = Tool.offset(rpmOffset1, 4);
                    rpmOffset2 = dis4.readUnsignedShort();
                    rpmOffset2 = Tool.offset(rpmOffset2, 4);
                    mReceiveInfo.getStatus().setSubDeviceSetting(ReceiveInfo.Status.SubDeviceSetting.builder().type(4).rpmOffset1(rpmOffset1).rpmOffset2(rpmOffset2).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                //水温
                DataInputStream dis5;
                DataInputStream dis6;
                dis5 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
                dis6 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
                int waterOffset1 = 0;
                int waterOffset2;
                try {
                    waterOffset1 = dis5.readUnsignedShort();
                    waterOffset1 = Tool.offset(waterOffset1, 4);
                    waterOffset2 = dis6.readUnsignedShort();
                    waterOffset2 = Tool.offset(waterOffset2, 4);
                    mReceiveInfo.getStatus().setSubDeviceSetting(ReceiveInfo.Status.SubDeviceSetting.builder().type(5).coolOffset1(waterOffset1).coolOffset2(waterOffset2).build());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                int indexScan = (data[7] & 0xff);//0x01:已获取配置，0x00：命令?
                // Both branches store the same record, so the scan value in byte 7 is kept as
                // received, whatever it is.
                switch (indexScan) {
                    case 0x01:
                        mReceiveInfo.getStatus().setSubDeviceSetting(ReceiveInfo.Status.SubDeviceSetting.builder().type(18).scan(indexScan).build());
                        break;
                    default:
                        mReceiveInfo.getStatus().setSubDeviceSetting(ReceiveInfo.Status.SubDeviceSetting.builder().type(18).scan(indexScan).build());
                        break;
                }
                //开始扫描/扫描中/扫描结束
                break;
            default:
                break;
        }
    }

    /**
     * a5
     */
    private static void parseSetting(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 6 selects one of two full-settings layouts, and other values set nothing. Both
        // layouts read up to byte 33, so a shorter packet throws and dataInterpreter returns null.
        if ((data[6] & 0xff) == 1) {
            // Bytes 7–8 and 9–10 are little-endian unsigned speed offsets passed through
            // Tool.offset with 4, as in SubDeviceSetting case 3.
            DataInputStream dis1 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
            DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
            int speeddiff1 = 0;
            int speeddiff2 = 0;

            try {
                speeddiff1 = dis1.readUnsignedShort();
                speeddiff1 = Tool.offset(speeddiff1, 4);
                speeddiff2 = dis2.readUnsignedShort();
                speeddiff2 = Tool.offset(speeddiff2, 4);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Byte 11 is the sound level and byte 12 the unit index.
            int sound = (data[11] & 0xff);

            int indexUnit = (data[12] & 0xff);

            // Bytes 13 to 16 become whole hours through two integer divisions by 60, as in
            // carDataWarning case 3.
            byte[] byte_runTime = new byte[]{(data[16]), (data[15]),
                    (data[14]), (data[13])};
            int runTimeS = Tool.byteArrayToInt(byte_runTime) / 60 / 60;

            // Bytes 17 to 21 are five speed limits, and byte 22 is the theme value.
            int speeclimit1 = data[17] & 0xff;
            int speeclimit2 = data[18] & 0xff;
            int speeclimit3 = data[19] & 0xff;
            int speeclimit4 = data[20] & 0xff;
            int speeclimit5 = data[21] & 0xff;

            int value = data[22] & 0xff;//主题


            String models = Tool.cByteToBit(data[23]) + Tool.cByteToBit(data[24]);

            // From byte 25 come brightness offset, brightness type, hint, warning, two beep fields
            // and compass, then time zone and time-setting type in bytes 32 and 33.
            int brightnessOffset = Tool.offset(data[25] & 0xff, 2);
            int brightnessType = (data[26] & 0xff);

            int hints = data[27] & 0xff;
            int warning = data[28] & 0xff;

            int hintBeep = data[29] & 0xff;
            int hintBeepSouse = data[30] & 0xff;

            int compass = data[31] & 0xff;

            int timezone = data[32] & 0xff;
            int timeSettingType = data[33] & 0xff;

            mReceiveInfo.getStatus().setSetting(ReceiveInfo.Status.Setting.builder().compass(compass).hint(hints).hour(runTimeS).models(models)
                    .sound(sound).speedOffset1(speeddiff1).speedOffset2(speeddiff2).unit(indexUnit).warning(warning)
                    .speedLimits(new int[]{speeclimit1, speeclimit2, speeclimit3, speeclimit4, speeclimit5})
                    .modeValue(value).brightnessOffset(brightnessOffset).brightnessType(brightnessType).hintBeep(hintBeep).hintBeepDuring(hintBeepSouse).
                            timeSettingType(timeSettingType).timezone(timezone).build());
        } else if ((data[6] & 0xff) == 2) {
            // Layout 2 matches layout 1 through byte 26, then puts the brightness sensor mode in
            // byte 27 and the compass in byte 28. Bytes 29 to 31 are not read, and hint, warning
            // and beep are not passed to the builder.
            DataInputStream dis1 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[8], data[7]}));
            DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9]}));
            int speeddiff1 = 0;
            int speeddiff2 = 0;
            try {
                speeddiff1 = dis1.readUnsignedShort();
                speeddiff1 = Tool.offset(speeddiff1, 4);
                speeddiff2 = dis2.readUnsignedShort();
                speeddiff2 = Tool.offset(speeddiff2, 4);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int sound = (data[11] & 0xff);

            int indexUnit = (data[12] & 0xff);

            byte[] byte_runTime = new byte[]{(data[16]), (data[15]),
                    (data[14]), (data[13])};
            int runTimeS = Tool.byteArrayToInt(byte_runTime) / 60 / 60;

            int speeclimit1 = data[17] & 0xff;
            int speeclimit2 = data[18] & 0xff;
            int speeclimit3 = data[19] & 0xff;
            int speeclimit4 = data[20] & 0xff;
            int speeclimit5 = data[21] & 0xff;

            int indexMode = (data[22] & 0xff);

            int timezone = data[32] & 0xff;
            int timeSettingType = data[33] & 0xff;

            String models = Tool.cByteToBit(data[23]) + Tool.cByteToBit(data[24]);
            int brightnessOffset = Tool.offset(data[25] & 0xff, 2);
            int brightnessType = (data[26] & 0xff);
            int brightnessModeSensor = data[27] & 0xff;

            int compass = data[28] & 0xff;
            mReceiveInfo.getStatus().setSetting(ReceiveInfo.Status.Setting.builder().compass(compass).hour(runTimeS).models(models)
                    .sound(sound).speedOffset1(speeddiff1).speedOffset2(speeddiff2).unit(indexUnit)
                    .speedLimits(new int[]{speeclimit1, speeclimit2, speeclimit3, speeclimit4, speeclimit5})
                    .modeValue(indexMode).brightnessOffset(brightnessOffset).brightnessType(brightnessType).
                            brightnessTypeSensor(brightnessModeSensor).
                            timeSettingType(timeSettingType).timezone(timezone).build());

        }
    }

    /**
     * type=0x11 导航数据
     */
    private static void TypeGNSS(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 5 packs the fix flag in bit 0 and the satellite count in bits 1 to 7.
        int active = data[5] & 0x1;//有效定位
        int satNum = (data[5] & 0xFF) >> 1 & 0x7f;//卫星数
        // The low nibble of byte 6 is the GPS state, and its high nibble holds the low four bits
        // of the day. The date string joins year (byte 8 bits 0–3 above byte 7 bits 5–7), month
        // (byte 7 bits 1–4) and day (byte 7 bit 0 above byte 6 bits 4–7), with no zero padding.
        int gpsState = data[6] & 0xF;//GPS状态

        //日期
        String utcDate = ((data[8] & 0xF) << 3) + ((data[7] & 0xE0) >> 5) + "-" + ((data[7] & 0x1F) >> 1) + "-"
                + (((data[7] & 0x1) << 4) + ((data[6] & 0xF0) >> 4));

        //南北半球
        int ns = (data[8] & 0x10) >> 4;
        //东西半球
        int ew = (data[8] & 0x20) >> 5;

        //UTC时间（当天秒数）
        int time = (data[9] & 0xFF) + ((data[10] & 0xFF) << 8) + ((data[11] & 0x1) << 16);
        //UTC时间加8小时，e.g. 7:9:10
        String utcTime = "" + ((time / 3600 + 8) % 24) + ":" + ((time % 3600) / 60) + ":" + (time % 60);

        // time is the seconds of the day from bytes 9–10 plus bit 0 of byte 11, 17 bits in all.
        // utcTime adds 8 to the hour, wrapping past midnight, without zero-padding, so 3661 gives
        // 9:1:1 and 63005 gives 1:30:5. serverTime is the local clock at parse time.
        long serverTime = System.currentTimeMillis();//UTC时间戳

        //原始经纬度
        int latInt = ((data[16] & 0x07) << 24) + ((data[15] & 0xFF) << 16) + ((data[14] & 0xFF) << 8)
                + (data[13] & 0xFF);
        // Latitude has 27 bits (byte 16 low 3 bits over bytes 15, 14, 13) and longitude 30 bits
        // (byte 20 low 6 bits over bytes 19, 18, 17), both little-endian. Byte 8 bits 4 and 5 hold
        // the NS and EW flags. GPSFormat.yuanshi_GpsPoint takes longitude first, and the raw
        // integers are stored beside the converted point.
        int lngInt = ((data[20] & 0x3F) << 24) + ((data[19] & 0xFF) << 16) + ((data[18] & 0xFF) << 8)
                + (data[17] & 0xFF);
        //转换坐标
        GpsPoint gp = GPSFormat.yuanshi_GpsPoint(lngInt, latInt);
        // Location is the text lat,lng built from the converted point, not from the raw integers.
        String location = gp.getLat() + "," + gp.getLng();


        //海拔
        DataInputStream disHeight = new DataInputStream(new ByteArrayInputStream(new byte[]{data[24], data[23], data[22], data[21]}));
        // Fields not yet read keep these zero defaults if the try below exits early.
        float height = 0;
        int speedInt = 0;
        int maxSpeedInt = 0;
        float direction = 0;
        try {
            // Height (bytes 21–24) and direction (bytes 29–32) are little-endian floats, decoded
            // by reversing the bytes for readFloat.
            height = disHeight.readFloat();
            DataInputStream disSpeed = new DataInputStream(new ByteArrayInputStream(new byte[]{data[26], data[25]}));
            // Speeds are little-endian unsigned shorts scaled by 0.1852 and rounded: a raw 1000
            // gives 185.2, which is stored as 185.
            speedInt = Math.round(disSpeed.readUnsignedShort() * 0.1852f);
            DataInputStream disMaxSpeed = new DataInputStream(new ByteArrayInputStream(new byte[]{data[28], data[27]}));
            maxSpeedInt = Math.round(disMaxSpeed.readUnsignedShort() * 0.1852f);
            DataInputStream disDirection = new DataInputStream(new ByteArrayInputStream(new byte[]{data[32], data[31], data[30], data[29]}));
            direction = disDirection.readFloat();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The header SN is stored under both sn and SN, and serverFormatTime comes from
        // Tool.nowTime at parse time.
        ReceiveInfo.GNSS gnss = ReceiveInfo.GNSS.builder().Active(active).Direction(direction).EW(ew).Time(time)
                .sn(mReceiveInfo.getHeader().getSn()).SN(mReceiveInfo.getHeader().getSn()).gPSState(gpsState).Height(height)
                .Latitude(latInt).Location(location).Longitude(lngInt).MaxSpeed(maxSpeedInt).
                        NS(ns).SatNum(satNum).ServerTime(serverTime).Speed(speedInt).UTCDate(utcDate).
                        UTCTime(utcTime).serverFormatTime(Tool.nowTime()).build();
        mReceiveInfo.setGnss(gnss);
    }

    /**
     * type=0x02 实时数据
     */
    private static void TypeReport(byte[] data, ReceiveInfo mReceiveInfo) {
        // Speed and maximum speed are the single unsigned bytes 5 and 6.
        int vehicleSpeed = data[5] & 0xff;
        int vehicleSpeedMax = data[6] & 0xff;
        // Bytes 7 to 10, reversed, form a little-endian float that is stored as the distance.
        DataInputStream disSpeed = new DataInputStream(new ByteArrayInputStream(new byte[]{data[10], data[9],
                data[8], data[7]}));
        float vehicleMileage = 0;
        try {
            vehicleMileage = disSpeed.readFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Byte 11 is copied as the data-valid flag.
        int validData = (data[11] & 0xff);

        mReceiveInfo.setReport(ReceiveInfo.Report.builder().vehicleSpeed(vehicleSpeed)
                .speedMax(vehicleSpeedMax).distance(vehicleMileage).dataValid(validData).build());

    }

    private static void TypeReportOld(byte[] data, ReceiveInfo mReceiveInfo) {
        //  DATA部分，REPORT数据    ox2：实时数据
        int date_y = data[5] & 0xff;
        date_y = ((date_y >> 3) & 0x1F);

        int date_m = data[6] & 0xff;
        int date_d = (data[7]) & 0xff;
        int date_h = data[8] & 0xff;
        date_h = date_h & 0x3F;

        int y = date_y + (date_m << 5) + (date_d << 13) + (date_h << 21);

        int gplng = (data[9] & 0xff) + ((data[10] & 0xff) << 8) +
                ((data[11] & 0xff) << 16) + (((data[12] & 0xff) & 0x3F) << 24);

        GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(gplng, y);
        String lat = "" + gpsPoint.getLat();
        String lon = "" + gpsPoint.getLng();


        //进度信息
        int progrssNote = data[13] & 0xff;
        //车速最大值
        int maxSpeed = (data[14] & 0xff);
        //总行驶里程
        byte byte1 = data[15];
        byte byte2 = data[16];
        byte byte3 = data[17];
        byte byte4 = data[18];

        //平均行驶里程
        byte byte5 = data[19];
        byte byte6 = data[20];
        byte byte7 = data[21];
        byte byte8 = data[22];

        //车速平均值
        byte byte9 = data[23];
        byte byte10 = data[24];
        byte byte11 = data[25];
        byte byte12 = data[26];
        //三周期内平均值
        byte byte13 = data[27];
        byte byte14 = data[28];
        byte byte15 = data[29];
        //刹车次数累计
        byte byte16 = data[30];
        byte byte17 = data[31];
        byte byte18 = data[32];
        byte byte19 = data[33];

        int value1 = data[26] & 0x9b;
        int value2 = data[27] & 0x9b;
        int value3 = data[28] & 0x9b;
        int value4 = data[29] & 0x9b;
        if (value1 == -100) {
            value1 = 0;
        }
        if (value3 == -100) {
            value3 = 0;
        }
        if (value4 == -100) {
            value4 = 0;
        }
        int speedAverage1 = (value3 + value4) / 200;
        int speedAverage2 = (value1 + value4) / 200;
        int mileageValue = data[16] & 0xff;
    }

    /**
     * type=0x03 电源数据
     */
    private static void TypePower(byte[] data, ReceiveInfo mReceiveInfo) {
        // Byte 5 gives power state 0, 1 or 2, stored with a matching label; any other value leaves
        // power unset.
        switch (data[5] & 0xff) {
            case 0://Stop
                mReceiveInfo.setPower(ReceiveInfo.Power.builder().powerType("stop").type(data[5] & 0xff).build());
                break;
            case 1://Startup
                mReceiveInfo.setPower(ReceiveInfo.Power.builder().powerType("start").type(data[5] & 0xff).build());
                break;
            case 2://POR
                mReceiveInfo.setPower(ReceiveInfo.Power.builder().powerType("POR").type(data[5] & 0xff).build());
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh Setting with fixed defaults that are not read from any packet, including a
     * nested SubDeviceSetting. Each call returns new objects, so callers may change them freely.
     */
    public static ReceiveInfo.Status.Setting getDefault() {
        ReceiveInfo.Status.Setting setting = new ReceiveInfo.Status.Setting();
        setting.setCompass(1);
        setting.setModeValue(0b1);
        setting.setBrightnessOffset(0);
        setting.setBrightnessTypeSensor(0);
        setting.setBrightnessType(0);
        setting.setHour(3);
        setting.setSpeedLimits(new int[]{
                0, 120, 0, 0, 0
        });
        setting.setSound(100);
        setting.setModels("1011110000000000");
        setting.setSpeedOffset1(50);
        setting.setPriority(0b11011);
        ReceiveInfo.Status.SubDeviceSetting subDeviceSetting = new ReceiveInfo.Status.SubDeviceSetting();
        subDeviceSetting.setScan(0);
        subDeviceSetting.setAirFuel(14.7f);
        subDeviceSetting.setGasolineDensity(0.725f);
        subDeviceSetting.setDisplacement(1.5f);
        subDeviceSetting.setDataValid(0);
        setting.setSubDeviceSetting(subDeviceSetting);
        return setting;
    }

    /**
     * Rounds half up to the given number of decimals. new BigDecimal takes the float's exact
     * binary value, so a value printed with a trailing 5 may sit just below the midpoint and round
     * down; floatValue then returns the nearest float, not an exact decimal.
     */
    private static Float roundFloat(Float f, int point) {
        //point为保留位数
        BigDecimal bigDecimal = new BigDecimal(f);
        return bigDecimal.setScale(point, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
