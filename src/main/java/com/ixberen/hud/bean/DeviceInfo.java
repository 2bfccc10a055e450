/*
 * Gson maps the reply onto page and its list of devices, each carrying ids, sn, model, mac, qrcode
 * and a deadline string. Equality and hashCode ignore the Base fields because callSuper is false.
 */
package com.ixberen.hud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The user's devices (page.list), matched to cars by deviceid = car.deviceDeviceid.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DeviceInfo extends Base<String> implements Serializable {
    /**
     * Stays null when the reply has no page key, so callers must check it.
     */
    @SerializedName("page")
    private PageData page;

    @Data
    public static class PageData implements Serializable {
        @SerializedName("currPage")
        private int currPage;
        @SerializedName("totalPage")
        private int totalPage;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("totalCount")
        private int totalCount;
        /**
         * Null, not empty, when the key is missing from the reply.
         */
        @SerializedName("list")
        private List<ListData> list;

        @Data
        public static class ListData implements Serializable {
            /**
             * An absent numeric key leaves 0.
             */
            @SerializedName("deviceid")
            private int deviceid;
            @SerializedName("sn")
            private int sn;
            //设备型号 0:G9 4:G9 Pro 6:CC
            @SerializedName("model")
            private int model;
            @SerializedName("mac")
            private String mac;
            @SerializedName("qrcode")
            private String qrcode;
            //有效期 yyyy-MM-dd HH:mm:ss
            @SerializedName("deadline")
            private String deadline;
        }
    }
}
