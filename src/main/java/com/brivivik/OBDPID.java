/*
 * Holds one OBD test item's raw reply bytes and display settings, and turns them into text and a
 * pass/fail verdict. getValueStr and isNormal follow the same order: status first, then special
 * sid/pid pairs, then decoding of the little-endian value array by valueType through the private
 * byte readers and rounding helpers. The other *Str getters format single fields for a table,
 * showing "-" where the range is disabled. Callers must fill status, sid, pid, data, dataLen,
 * value and valueType before asking for text, since nothing is checked for null or length.
 */
package com.brivivik;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;

import lombok.Data;

/**
 * Lombok adds setters, equals and hashCode; it skips methods already written, so the hand-written
 * getters and toString below are the ones used.
 */
@Data
public class OBDPID {

    public int tid;
    public int sid;
    public int pid;
    public int idx;
    /**
     * Only 2 and 3 have their own text; every value above 3 counts as a real reply and is decoded.
     */
    public int status;
    public String descEN;
    public String descCH;
    public byte[] data;
    /**
     * Number of leading bytes of data used by the text and hex cases; it must not exceed
     * data.length.
     */
    public int dataLen;
    /**
     * Little-endian bytes decoded by valueType: types 1, 2, 3, 4 and any other need at least 1, 2,
     * 4, 4 and 8 bytes.
     */
    public byte[] value;

    //数值类型，0-16进制，1-无符号整型，2-有符号短整型，3-有符号整型，4-单精度浮点型，5-双精度浮点型
    public int valueType;
    //是否启用数值范围
    public boolean valueRangeEnable;
    //数值范围
    public double valueMin;
    /**
     * Only displayed; isNormal compares against the valid bounds below instead.
     */
    public double valueMax;
    //数值判定有效范围
    public double valueValidMin;
    /**
     * Inclusive bounds used by isNormal, and only while valueRangeEnable is true.
     */
    public double valueValidMax;
    //单位
    public String unit;

    public  int getTid(){
        return tid;
    }

    public  int getSid(){
        return sid;
    }
    public  int getPid(){
        return pid;
    }

    public  int getIdx(){
        return idx;
    }

    //状态：<=1 无数值、2-ECU不支持、3-超时
    public  int getStatus(){
        return status;
    }

    public  String getDescEN(){return descEN;}

    public  String getDescCH(){return descCH;}

    public  byte[] getData(){
        return  data;
    }

    public  int getDataLen(){
        return  dataLen;
    }

    public  byte[] getValue(){
        return  value;
    }

    public  int getValueType(){
        return  valueType;
    }

    public  boolean isValueRangeEnable(){
        return  valueRangeEnable;
    }

    public  double getValueMin(){
        return  valueMin;
    }

    public  double getValueMax(){
        return  valueMax;
    }

    public  double getValueValidMin(){
        return  valueValidMin;
    }

    public  double getValueValidMax(){
        return  valueValidMax;
    }

    public  String getUnit(){
        return unit;
    }

    @Override
    public String toString() {
        return "OBDPID{" +
                "tid=" + tid +
                ", sid=" + sid +
                ", pid=" + pid +
                ", idx=" + idx +
                ", status=" + status +
                ", descEN='" + descEN + '\'' +
                ", descCH='" + descCH + '\'' +
                ", data=" + Arrays.toString(data) +
                ", dataLen=" + dataLen +
                ", value=" + Arrays.toString(value) +
                ", valueType=" + valueType +
                ", valueRangeEnable=" + valueRangeEnable +
                ", valueMin=" + valueMin +
                ", valueMax=" + valueMax +
                ", valueValidMin=" + valueValidMin +
                ", valueValidMax=" + valueValidMax +
                ", unit='" + unit + '\'' +
                '}';
    }

    //获取服务ID
    public String getSidStr(){
        // The cast keeps only the low byte, so sid 9 gives "0x09" and 0x1FF gives "0xFF".
        return bytesToHexString(new byte[]{(byte)sid});
    }

    //获取子功能ID
    public String getPidStr(){
        return bytesToHexString(new byte[]{(byte)pid});
    }

    //获取测试ID
    public  String getTidStr(){
        // Shown one-based: tid 0 prints "1".
        return "" + (tid + 1);
    }

    //获取最小数值
    public String getValueMinStr(){
        if(valueRangeEnable){
            // Plain double text, so a bound of 5 prints "5.0".
            return "" + valueMin;
        }else{
            return "-";
        }
    }

    //获取最大数值
    public String getValueMaxStr(){
        if(valueRangeEnable){
            return "" + valueMax;
        }else{
            return "-";
        }
    }

    //获取最小有效值
    public String getValueValidMinStr(){
        if(valueRangeEnable){
            return "" + valueValidMin;
        }else{
            return "-";
        }
    }

    //获取最大有效值
    public String getValueValidMaxStr(){
        if(valueRangeEnable){
            return "" + valueValidMax;
        }else{
            return "-";
        }
    }

    /**
     * Returns "-", a status message, printable text, a list of fault codes or the decoded number,
     * checked in that order, so the status branches win over any data.
     */
    public String getValueStr(){
        String valueStr = "";
        if(status <= 1){
            valueStr = "-";
        }else if(status == 2){
            valueStr = "不支持";
        }else if(status == 3){
            valueStr = "超时";
        } else if (9 == sid && (2 == pid || 10 == pid)) {
            // Bytes outside printable ASCII 32..126 become spaces so the text stays one readable
            // line; for example 0x00 and 0x0A both turn into ' '.
            byte[] dataBackUp = new byte[dataLen];
            for(int k = 0; k < dataLen; k++){
                if(data[k] < 32 || data[k] >= 127){
                    dataBackUp[k] = 32;
                }else {
                    dataBackUp[k] = data[k];
                }
            }
            // Decoded with the platform default charset, which is harmless because only ASCII
            // bytes remain.
            valueStr = new String(dataBackUp, 0, dataLen);
        }else if(3 == sid && 0 == pid){
            /*
            首字节为故障码数量(最多取4个)，每个故障码占两字节：
            高2位为系统(P/C/B/U)，其后依次为4个数字位
             */
            if(0 == data[0]){
                // A zero count shows as "-" instead of an empty list.
                return "-";
            }
            int dtcNum = 0xff & data[0];
            // At most four codes are read, i.e. data[1]..data[8], whatever the count byte says.
            if(dtcNum > 4){
                dtcNum = 4;
            }

            StringBuffer strbf = new StringBuffer();
            // The list starts with a newline and every code ends with one, so each code sits on
            // its own line.
            strbf.append("\n");
            for(int k = 0; k < 2 * dtcNum; k += 2){
                int firstByte = 0xff & data[k + 1];
                int secondByte = 0xff & data[k + 2];

                // Example: bytes 0x01 0x33 give m0=0, m1=0, m2=1, m3=3, m4=3, which prints
                // "P0133". m2 to m4 are appended as decimal ints, so a nibble of 0x0A prints "10".
                int m0 = (firstByte >> 6) & 0x03;
                int m1 = (firstByte >> 4) & 0x03;
                int m2 = (firstByte >> 0) & 0x0f;
                int m3 = (secondByte >> 4) & 0x0f;
                int m4 = (secondByte >> 0) & 0x0f;

                if(0 == m0){
                    strbf.append("P");
                }else if(1 == m0){
                    strbf.append("C");
                }else if(2 == m0){
                    strbf.append("B");
                }else if(3 == m0){
                    strbf.append("U");
                }

                strbf.append(m1);
                strbf.append(m2);
                strbf.append(m3);
                strbf.append(m4);
                strbf.append("\n");
            }
            valueStr = strbf.toString();
        }else{
            //数值类型，0-16进制，1-无符号整型，2-有符号短整型，3-有符号整型，4-单精度浮点型，5-双精度浮点型
            if (valueType == 0) {
                byte[] dataBackUp = new byte[dataLen];
                for(int k = 0; k < dataLen; k++){
                    dataBackUp[k] = data[k];
                }
                // Hex uses data, not value: two uppercase digits per byte after a single "0x"
                // prefix.
                valueStr = bytesToHexString(dataBackUp);
            }else if (valueType == 1) {

                valueStr = "" +  byteToUChar(new byte[]{value[0]});
            }else if (valueType == 2) {

                // Bytes are reversed because DataInputStream reads big-endian; value {0x34, 0x12}
                // gives 0x1234 = 4660, and {0xFE, 0xFF} gives -2.
                valueStr = "" + byteToShort(new byte[]{value[1],value[0]});
            }else if (valueType == 3) {

                valueStr = "" + byteToInt(new byte[]{value[3],value[2],value[1],value[0]});
            }else if (valueType == 4) {

                // Rounded half-up to two decimals before printing, so 12.346 shows as 12.35.
                float valueTmp = roundFloat(byteToFloat(new byte[]{value[3],value[2],value[1],value[0]}),2).floatValue();
                valueStr = "" + valueTmp;
            }else{
                // Any valueType other than 0..4 lands here and needs eight bytes.
                double valueTmp = roundDouble(byteToDouble(new byte[]{value[7],value[6],value[5],value[4],value[3],value[2],value[1],value[0]}),2).doubleValue();
                valueStr = "" + valueTmp;
            }
        }

        return valueStr;
    }

    /**
     * Only a non-zero fault-code count or an out-of-range value makes the result false; status 3
     * or lower, hex values and a disabled range all pass.
     */
    public boolean isNormal(){
        boolean normal = true;
        if(status <= 1){

        }else if(status == 2){

        }else if(status == 3){

        } else if (3 == sid && 0 == pid) {
            // Any stored fault code marks the item abnormal, including counts above the four that
            // getValueStr shows.
            if(0 != data[0]){
                normal = false;
            }
        }else{
            // Unlike getValueStr, sid 9 with pid 2 or 10 is not singled out here, so it falls
            // through to this valueType check.
            if(valueRangeEnable){
                if (valueType == 0) {

                }else if (valueType == 1) {
                    double valueTmp = byteToUChar(new byte[]{value[0]});
                    if(valueTmp >= valueValidMin && valueTmp <= valueValidMax){

                    }else {
                        normal = false;
                    }
                }else if (valueType == 2) {
                    double valueTmp = byteToShort(new byte[]{value[1],value[0]});
                    if(valueTmp >= valueValidMin && valueTmp <= valueValidMax){

                    }else {
                        normal = false;
                    }
                }else if (valueType == 3) {
                    double valueTmp = byteToInt(new byte[]{value[3],value[2],value[1],value[0]});
                    if(valueTmp >= valueValidMin && valueTmp <= valueValidMax){

                    }else {
                        normal = false;
                    }
                }else if (valueType == 4) {
                    // Same two-decimal rounding as the text, so the verdict matches the printed
                    // number at the bounds.
                    double valueTmp = roundFloat(byteToFloat(new byte[]{value[3],value[2],value[1],value[0]}),2).floatValue();
                    if(valueTmp >= valueValidMin && valueTmp <= valueValidMax){

                    }else {
                        normal = false;
                    }
                }else{
                    double valueTmp = roundDouble(byteToDouble(new byte[]{value[7],value[6],value[5],value[4],value[3],value[2],value[1],value[0]}),2).doubleValue();
                    if(valueTmp >= valueValidMin && valueTmp <= valueValidMax){

                    }else {
                        normal = false;
                    }
                }
            }
        }

        return normal;
    }

    private String bytesToHexString(byte[] src) {
        StringBuffer stringBuilder = new StringBuffer(src.length);
        stringBuilder.append("0x");
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF keeps a negative byte such as 0xFF from turning into "ffffffff".
            String hex = Integer.toHexString(src[i] & 0xFF);
            if (hex.length() < 2) {
                // Pads single digits, so 0x0A prints "0A" and {0x0A, 0xFF} gives "0x0AFF".
                stringBuilder.append(0);
            }
            stringBuilder.append(hex.toUpperCase());
            stringBuilder.append("");
        }
        return stringBuilder.toString();
    }

    private int byteToUChar(byte[] b) {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        // Returns 0..255 for the first byte, or -1 if the array is empty.
        return in.read();
    }

    private int byteToShort(byte[] b) {
        short s = 0;
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(in);
        try {
            // The short is sign-extended on return; an array shorter than two bytes ends in an
            // EOFException, which is printed and yields 0.
            s = dis.readShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private int byteToInt(byte[] b) {
        int s = 0;
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(in);
        try {
            s = dis.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private float byteToFloat(byte[] b) {
        float s = 0;
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(in);
        try {
            s = dis.readFloat();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private double byteToDouble(byte[] b) {
        double s = 0;
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(in);
        try {
            s = dis.readDouble();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    private  Float roundFloat(float f,int n){
        BigDecimal b = BigDecimal.valueOf(f);
        // The float is widened to double first, so any binary error of the float shows up in the
        // digits being rounded.
        return b.setScale(n, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private  Double roundDouble(double d,int n){
        // valueOf goes through Double.toString, so 2.675 rounds to 2.68 rather than the 2.67 that
        // new BigDecimal(2.675) would give.
        BigDecimal b = BigDecimal.valueOf(d);
        return b.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


}
