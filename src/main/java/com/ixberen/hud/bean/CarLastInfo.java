/*
 * Holds a vehicle's last known state as a JSON string in the inherited msg field and turns it into
 * a ReceiveInfo.GNSS object the first time it is asked for, then keeps that object. The nested
 * CarLast class is a Gson mapping for a status record. Its annotations tie each JSON key to a Java
 * field, and some of those keys contain spaces. It also works out a latest timestamp from two of
 * its fields.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ixberen.hud.deviceparse.ReceiveInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车辆最后一次状态数据
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CarLastInfo extends Base<String> implements Serializable {

    /**
     * Cache filled by getCarLast. It stays null until msg is parsed or a value is set through the
     * setter that Lombok generates.
     */
    private ReceiveInfo.GNSS carLast;

    public ReceiveInfo.GNSS getCarLast() {
        if (carLast != null) return carLast;
        if (TextUtils.isEmpty(msg)) return null;
        // One expression stores the parsed object in the cache and returns it.
        return carLast = new Gson().fromJson(msg, ReceiveInfo.GNSS.class);
    }

    /**
     * Gson fills these fields by their annotated keys. A key missing from the JSON leaves a
     * numeric field at 0 and a String at null.
     */
    @Data
    public static class CarLast implements Serializable {
        @SerializedName("heart")
        private long heart;//心跳
        @SerializedName("RoadMaxSpeed")
        private int RoadMaxSpeed;//道路最大限速
        @SerializedName("lastSpeed")
        private int lastSpeed;//最后的速度值
        @SerializedName("NS")
        private int NS;                                      //纬度方向(北纬或是南纬)
        /**
         * The key contains a space, so only this annotation lets Gson match it to the field, and
         * the same holds for "UTC Date" and "GPS State".
         */
        @SerializedName("UTC Time")
        private String UTCTime;                              //UTC时间
        @SerializedName("Time")
        private int Time;                                     //时间
        @SerializedName("Latitude")
        private int Latitude;                              //纬度
        @SerializedName("speed60")
        private int speed60;
        /**
         * Direction and Height are the only double fields, and Gson reads every other numeric key
         * as an int or a long.
         */
        @SerializedName("Direction")
        private double Direction;                              //方向
        @SerializedName("speedOverRoadspeed")
        private int speedOverRoadspeed;//超过道路限速
        @SerializedName("SatNum")
        private int SatNum;                                //卫星数
        @SerializedName("suddenTurn")
        private int suddenTurn;//急转弯
        @SerializedName("startLocation")
        private String startLocation;//出发地
        @SerializedName("Height")
        private double Height;                             //GPS 高度
        @SerializedName("startTime")
        private long startTime;//开始时间
        @SerializedName("speed120over")
        private int speed120over;
        @SerializedName("sn")
        private int sn;
        /**
         * With no annotation, Gson uses the field name SN, so the JSON keys "sn" and "SN" fill two
         * separate fields.
         */
        private int SN;
        @SerializedName("ID")
        private int ID;
        @SerializedName("brakehard")
        private int brakehard;//急刹车
        @SerializedName("Speed")
        private int Speed;                                  //地面速度
        @SerializedName("MaxSpeed")
        private int MaxSpeed;                               //最大速度
        @SerializedName("rapidacceleration")
        private int rapidacceleration;//急加速
        //设备型号
        @SerializedName("MODEL")
        private int MODEL;
        @SerializedName("ServerTime")
        private long ServerTime;
        @SerializedName("UTC Date")
        private String UTCDate;    //UTC日期
        @SerializedName("Longitude")
        private int Longitude;                             //经度
        @SerializedName("speed120")
        private int speed120;
        @SerializedName("Active")
        private int Active;
        @SerializedName("EW")
        private int EW;
        @SerializedName("DATATYPE")
        private int DATATYPE;
        @SerializedName("LEN")
        private int LEN;
        @SerializedName("speed80")
        private int speed80;
        @SerializedName("lastRoadMaxSpeed")
        private int lastRoadMaxSpeed;//最后的道路最大限速
        @SerializedName("GPS State")
        private int GPSState;
        @SerializedName("HDOP")
        private int HDOP;
        @SerializedName("LENExtCount")
        private int LENExtCount;

        public long getHeart() {
            return heart;
        }

        public int getRoadMaxSpeed() {
            return RoadMaxSpeed;
        }

        public int getLastSpeed() {
            return lastSpeed;
        }

        public int getNS() {
            return NS;
        }

        public String getUTCTime273() {
            return UTCTime;
        }

        public int getTime() {
            return Time;
        }

        public int getLatitude() {
            return Latitude;
        }

        public int getSpeed60() {
            return speed60;
        }

        public double getDirection() {
            return Direction;
        }

        public int getSpeedOverRoadspeed() {
            return speedOverRoadspeed;
        }

        public int getSatNum() {
            return SatNum;
        }

        public int getSuddenTurn() {
            return suddenTurn;
        }

        public String getStartLocation() {
            return startLocation;
        }

        public double getHeight() {
            return Height;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getSpeed120over() {
            return speed120over;
        }

        public int getSn() {
            return sn;
        }

        public int getID() {
            return ID;
        }

        public int getBrakehard() {
            return brakehard;
        }

        public int getSpeed() {
            return Speed;
        }

        public int getMaxSpeed() {
            return MaxSpeed;
        }

        public int getRapidacceleration() {
            return rapidacceleration;
        }

        public int getMODEL() {
            return MODEL;
        }

        public long getServerTime() {
            return ServerTime;
        }

        public String getUTCDate133() {
            return UTCDate;
        }

        public int getLongitude() {
            return Longitude;
        }

        public int getSpeed120() {
            return speed120;
        }

        public int getActive() {
            return Active;
        }

        public int getEW() {
            return EW;
        }

        public int getDATATYPE() {
            return DATATYPE;
        }

        public int getLEN() {
            return LEN;
        }

        public int getSpeed80() {
            return speed80;
        }

        public int getLastRoadMaxSpeed() {
            return lastRoadMaxSpeed;
        }

        public int getGPSState283() {
            return GPSState;
        }

        public int getHDOP() {
            return HDOP;
        }

        public int getLENExtCount() {
            return LENExtCount;
        }

        /**
         * 获取最后的时间（心跳时间与服务器时间中较大者）
         */
        public long getLastTime() {
            // Returns the larger of the two values, and heart is returned on a tie. For example,
            // heart 1000 and ServerTime 1500 give 1500. If both keys were missing from the JSON,
            // both fields are 0 and the result is 0.
            if (heart >= ServerTime) return heart;
            return ServerTime;
        }
    }
}
