/*
 * Holds the result of parsing one packet received from a HUD device, as plain Lombok data classes
 * with no parsing logic of their own. The top-level object keeps the raw bytes beside one nested
 * section per kind of content (header, status, power, GNSS, report, OBD, assist). A parser
 * presumably fills only the sections that apply and leaves the rest null. Lombok generates
 * getters, setters, equals, hashCode, toString, both constructors and a builder for each class.
 */
package com.ixberen.hud.deviceparse;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Fields left unset through the builder keep Java defaults: null for the section objects and the
 * byte array, 0 for type.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ReceiveInfo{
    private byte[] primitiveData;
    private Header header;
    private Status status;
    private Power power;
    private GNSS gnss;
    private Report report;
    private OBD obd;
    private Assist assist;
    private int type;

    /**
     * 基础信息数据结构
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Header{
        /**
         * Packet identity and length fields. The model predicates below test raw model codes, so a
         * new device model needs its code added here.
         */
        private int sn;//包序号
        private int model;//设备型号类型
        private int id;//设备id号
        private int len;//长度
        private int LENExtCount;//额外占用长度
        private int DATATYPE;//包对应的类型

        public boolean isG9(){
            return model == 0;
        }

        /**
         * Not the negation of isG9Pro or isCC: any nonzero code counts. For example, model 4 gives
         * isG9 false, isNotG9 true and isG9Pro true at once.
         */
        public boolean isNotG9(){
            return model != 0;
        }

        public boolean isG9Pro(){
            return model == 4;
        }

        public boolean isCC(){
            return model == 6;
        }
    }

    /**
     * 设备状态相关的解析数据
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Status{

        /**
         * Groups every kind of status reply. The type field below presumably marks which of these
         * sub-objects holds data for a given packet.
         */
        private Reset reset;
        private Setting setting;
        private DisplaySetting displaySetting;
        private CarDataSetting carDataSetting;
        private CarDataWarning carDataWarning;
        private NaviSetting naviSetting;
        private SubDeviceSetting subDeviceSetting;
        private int type;

        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class Reset{
            /**
             * Because the boolean field starts with "is", Lombok names the accessors isSuccess()
             * and setSuccess(boolean), not getIsSuccess.
             */
            private boolean isSuccess;
        }

        /**
         * 旧设备的设置
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class Setting implements Serializable {
            /**
             * Serializable so the whole settings object can be stored or passed by Java
             * serialization. The nested SubDeviceSetting also implements Serializable, which
             * serialization requires.
             */
            private int speedOffset1;//速度调节系数1
            private int speedOffset2;//速度调节系数2
            private int sound;//声音大小
            private int unit;//单位
            private int hour;//小时机制
            private int[] speedLimits;//区间测速限速
            private int modeValue;//模式
            private String models;//多配置
            private int brightnessOffset;//背光亮度
            private int brightnessType;//背光模式
            private int brightnessTypeSensor;//背光感应器
            private int hint;//语音提示
            private int warning;//告警提示
            private int hintBeep;//提示事件
            private int hintBeepDuring;//提示音本事
            private int compass;//指南针
            private int timezone;//时区
            private int timeSettingType;//自定义时区
            private int priority;//语音模块优先级
            private SubDeviceSetting subDeviceSetting;//OBD盒子设置
        }

        /**
         * 显示相关的系统设置
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class DisplaySetting {
            private int type;
            private int modeValue;//模式
            private int brightnessOffset;//背光亮度
            private int brightnessType;//背光模式
            private int brightnessTypeSensor;//背光感应器
            private String models;//多配置
            private int priority;//语音模块优先级
        }

        /**
         * OBD盒子设置
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class SubDeviceSetting implements Serializable {
            int type;
            int speedOffset1;
            int speedOffset2;
            int rpmOffset1;
            int rpmOffset2;
            int coolOffset1;
            int coolOffset2;
            int scan;
            /**
             * Fuel calculation inputs, held as floats. They match the same three fields in
             * CarDataSetting.
             */
            private float airFuel;
            private float GasolineDensity;
            private float displacement;
            private int dataValid;      //车辆数据
        }

        /**
         * 仪表数据相关设置
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class CarDataSetting{
            private int type;//属性类型
            private int offset1;//校准值
            private int offset2;//校准值
            private int engineOffset1;//调节系数调整(高)
            private int engineOffset2;//调节系数调整(低)
            private int unit;//单位
            private float airFuel;//空气燃料比
            private float GasolineDensity;//汽油密度
            private float displacement;//排量
        }

        /**
         * 仪表告警
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class CarDataWarning{
            private int type;//报警类型
            private int sound1;//报警音量

            private int sound2;//预警音量

            /**
             * Array fields are compared by content in the generated equals. Their length is
             * whatever the parser supplies.
             */
            private int[] speedLimits;//区间测速限速
            private int fuelValue;//燃油报警
            private int runTimeLimit;//开车时长告警
            private int[] tirePressure;
            private int coolant;//冷却液温度
        }

        /**
         * 导航机型设置
         */
        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class NaviSetting{
            private int type;
            /**
             * Lombok maps this boolean to isUseValue() and setUseValue(boolean).
             */
            private boolean isUseValue;//是否使用值
            private int limitValue;//限制值
            private int limitOffset1;
            private int limitOffset2;
            private int direction;//方向
            private int distance;//距离
            private int eDogType;//电子狗类型
            private int eDogDistance;//电子狗提醒距离
            private int compassMode;//指南针模式
            private int hint;//提示响度
            private int warning;//告警响度
            private int limitBeep;//限制声音
            private int hintBeep;//提示声音
            private int carSpeed;//车辆速度
            private int carHeight;//车辆高度
            private int carType;//车辆类型
        }

    }

    /**
     * 电量相关数据
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Power{
        /**
         * Carries the power level as a string rather than a number.
         */
        private String powerType;
        private int type;
    }

    /**
     * GPS和gsensor数据
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class GNSS implements Serializable {
        /**
         * Capitalised field names give Lombok accessors such as getActive and getSatNum. Callers
         * rely on those generated names.
         */
        private int Active;//当前数据的有效性
        private int SatNum;//当前定位使用的卫星数量
        private int gPSState;

        private String UTCDate;//原始GNSS日期字符串 ddmmyy
        private int NS;//1n北纬 2s南纬
        private int EW;//1e东经 2w西经

        private String UTCTime;//原始GNSS时间字符串 hhmmss.sss格式
        /**
         * Timestamps as longs, next to the raw UTC strings and a server-formatted string. The code
         * here does not convert between them.
         */
        private long Time;
        private long ServerTime;
        private String serverFormatTime;

        private int Latitude;//维度 ddmm.mm格式的值
        private int Longitude;//经度 dddmm.mm格式的值
        private String Location;
        private float Height;
        private int Speed;//速度
        private int MaxSpeed;//最高速度
        private float Direction;//方向 单位度

        /**
         * SN and sn are separate fields that differ only in case. The hand-written getsn, setsn
         * and getSN keep the two apart, so renaming either accessor can change which field a
         * caller reads.
         */
        private int SN;
        private long heart;
        private int sn;//包的sn数据

        /**
         * Writes only the lower-case packet sequence field and leaves SN untouched.
         */
        public void setsn(int sn){

            this.sn = sn;
        }

        public int getsn(){
            return sn;
        }

        public int getSN(){
            return SN;
        }
    }

    /**
     * OBD相关数据
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Report{
        /**
         * Vehicle readings as parsed; the code here applies no unit or range checks.
         */
        private int vehicleSpeed; //车辆速度
        private int speedMax;     //车辆最高速度
        private float distance;
        private int dataValid;      //车辆数据

        private int calculatedEngineLoad;
        private int engineCoolantTemperature;
        private int engineSpeed;
        private int engineRunTime;
        private int fuel;
        private int distanceTraveled;
        private int voltage;
        private int oilConsumption;
    }

    /**
     * OBD相关数据
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class OBD{
        /**
         * The type field tells how to read typeInfo.
         */
        private int type;
        private TypeInfo typeInfo;

        @Data
        @AllArgsConstructor
        @NoArgsConstructor
        @Builder
        public static class TypeInfo{
            private boolean clear;
            private int PID;
            private int SID;
            /**
             * Untyped payload, so callers must cast it to the type they expect for the given PID.
             */
            private Object PIDInfo;
            /**
             * Diagnostic trouble codes as strings. The list may be null when a packet carries
             * none.
             */
            private List<String> DTCs;
        }
    }

    /**
     * 协助信息
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class Assist{
        /**
         * Holds a type code and a text reason.
         */
        private int type;
        private String reason;
    }



}
