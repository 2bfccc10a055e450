/*
 * Models a version-check response for Gson: the JSON object under the "apkVersion" key maps by its
 * @SerializedName keys onto ApkVersionData, and Lombok's @Data generates the getters, setters,
 * equals, hashCode and toString for both classes.
 */
package com.ixberen.hud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class VersionInfo extends Base<String> implements Serializable {

    @SerializedName("apkVersion")
    private ApkVersionData apkVersion;

    @Data
    public static class ApkVersionData implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("appName")
        private String appName;//apk名称
        @SerializedName("updateContent")
        private String updateContent;//更新内容
        @SerializedName("versionCode")
        private int versionCode;
        @SerializedName("versionName")
        private String versionName;
        @SerializedName("packageName")
        private String packageName;//包名
        @SerializedName("downloadUrl")
        private String downloadUrl;//下载链接
        @SerializedName("fileName")
        private String fileName;//文件名称
        @SerializedName("md5Value")
        private String md5Value;//md5校验值
        /**
         * Declared long, so sizes beyond the int range still fit.
         */
        @SerializedName("fileSize")
        private long fileSize;//apk大小
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("userId")
        private int userId;
        /**
         * isForce, isIgnorable and isSilent arrive as plain ints; no meaning is given to
         * particular values here, so callers decide how to read them.
         */
        @SerializedName("isForce")
        private int isForce; // 是否强制更新
        @SerializedName("isIgnorable")
        private int isIgnorable; // 是否可忽略
        @SerializedName("isSilent")
        private int isSilent;


    }

}
