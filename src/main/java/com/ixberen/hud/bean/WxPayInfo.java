/*
 * Lazily parses the inherited msg string as JSON into Info and caches it.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class WxPayInfo extends Base<String> implements Serializable {

    private Info info;

    public Info getPayInfo() {
        if (info != null) return info;
        // Empty msg returns null uncached, so later calls re-check it.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        info = new Gson().fromJson(msg, Info.class);
        return info;
    }

    @Data
    public static class Info implements Serializable {

        private String appId;
        private String nonceStr;
        @SerializedName("packageValue")
        private String packageValue;
        private String partnerId;
        private String prepayId;
        private String timeStamp;
        private String sign;

    }

}
