/*
 * Keeps a vehicle location as a JSON string in the inherited msg field and parses it with Gson
 * into the nested CarLocation the first time it is asked for. Latitude and Longitude are doubles
 * here.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车辆位置信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CarLocationInfo extends Base<String> implements Serializable {

    private CarLocation carLocation;

    public CarLocation getCarLocation() {
        if (carLocation != null) return carLocation;
        if (TextUtils.isEmpty(msg)) return null;
        return carLocation = new Gson().fromJson(msg, CarLocation.class);
    }

    @Data
    public static class CarLocation implements Serializable {
        @SerializedName("datetime")
        private long datetime;
        @SerializedName("description")
        private String description;
        @SerializedName("remark")
        private String remark;
        @SerializedName("Latitude")
        private double Latitude;
        @SerializedName("Longitude")
        private double Longitude;
        @SerializedName("carid")
        private int carid;
    }
}
