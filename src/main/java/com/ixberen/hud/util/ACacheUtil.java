/*
 * Wraps the app's ACache store with typed getters and setters, each fetching the cache for the
 * given Context and reading or writing one key. Keys are either fixed names or a fixed prefix plus
 * an id, such as "Setting_" plus the device sn, so each device gets its own entry. Some writes
 * pass a lifetime as a third argument, written in seconds or as multiples of 86400. Each read
 * casts the stored object back to the type its setter took, so a key has to be written only
 * through its own setter. Some getters fall back to a default or to null when nothing is stored,
 * and logout clears only the account-related keys.
 */
package com.ixberen.hud.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixberen.hud.bean.BLEDeviceInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.ListCarDeviceInfo;
import com.ixberen.hud.bean.ListPointInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.bean.VersionInfo;
import com.ixberen.hud.deviceparse.ParseUtil;
import com.ixberen.hud.deviceparse.ReceiveInfo;

import java.util.List;

public class ACacheUtil {
    /**
     * 60*60*24*7 = 604800, which is seven days counted in seconds, the same unit the other
     * lifetimes below use. The field is public and not final, so code elsewhere can change the
     * lifetime of tokens saved after that.
     */
    public static int TOKEN_LONG = 60 * 60 * 24 * 7;

    /**
     * Unlike the getter, this does not check eosID. String concatenation turns a null id into the
     * text "null", so such an entry lands under "BLEDeviceInfo_null". A null info or Context is
     * ignored without writing anything.
     */
    public static void saveBLEDeviceInfo(BLEDeviceInfo info, String eosID, Context mContext) {
        if (info == null || mContext == null) {
            return;
        }
        ACache acache = ACache.get(mContext);
        acache.put("BLEDeviceInfo_" + eosID, info);
    }

    public static BLEDeviceInfo getBLEDeviceInfo(String eosID, Context mContext) {
        // An empty id or a missing Context gives null before the cache is touched.
        if (TextUtils.isEmpty(eosID) || mContext == null) {
            return null;
        }
        ACache acache = ACache.get(mContext);
        if (acache.getAsObject("BLEDeviceInfo_" + eosID) == null) {
            return null;
        } else {
            return (BLEDeviceInfo) acache.getAsObject("BLEDeviceInfo_" + eosID);
        }
    }

    public static void removeBLEDeviceInfo(String eosID, Context mContext) {
        if (TextUtils.isEmpty(eosID) || mContext == null) {
            return;
        }
        ACache acache = ACache.get(mContext);
        acache.remove("BLEDeviceInfo_" + eosID);
    }

    public static void setToken(String token, Context mContext) {
        // An empty or null token returns without touching the cache, so any earlier token stays in
        // place. Context is not checked here.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ACache acache = ACache.get(mContext);
        acache.put("TOKEN", token, TOKEN_LONG);
    }

    public static String getToken(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsString("TOKEN");
    }

    /**
     * Removes only the token, the user info and the car device list. The single CarDeviceInfo,
     * ListPointInfo, the per-sn settings and the dialog flags all stay cached across a logout.
     */
    public static void logout(Context mContext) {
        ACache acache = ACache.get(mContext);
        acache.remove("TOKEN");
        acache.remove("LoginUserInfo");
        acache.remove("CarDeviceInfoList");
    }

    public static String getPrivacyStatement(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsString("NewPrivacyStatement");
    }

    /**
     * Stores "1" with no lifetime, unlike the dialog flags below. getPrivacyStatement reads that
     * text back once it has been set.
     */
    public static void setPrivacyStatement(Context mContext) {
        ACache acache = ACache.get(mContext);
        acache.put("NewPrivacyStatement", "1");

    }

    public static LoginUserInfo getLoginUserInfo(Context mContext) {
        ACache acache = ACache.get(mContext);
        return (LoginUserInfo) acache.getAsObject("LoginUserInfo");
    }

    public static void setLoginUserInfo(Context mContext, LoginUserInfo data) {
        ACache acache = ACache.get(mContext);
        acache.put("LoginUserInfo", data);
    }


    public static void setCarDeviceInfoList(Context mContext, ListCarDeviceInfo data) {
        ACache acache = ACache.get(mContext);
        acache.put("CarDeviceInfoList", data);
    }

    /**
     * Returns null when no list is stored, and otherwise whatever getData holds.
     */
    public static List<CarDeviceInfo> getCarDeviceInfoList(Context mContext) {
        ACache acache = ACache.get(mContext);
        ListCarDeviceInfo listCarDeviceInfo = (ListCarDeviceInfo) acache.getAsObject("CarDeviceInfoList");
        if (listCarDeviceInfo == null) {
            return null;
        }
        return listCarDeviceInfo.getData();
    }

    public static void setCarDeviceInfo(Context mContext, CarDeviceInfo deviceInfo) {
        ACache acache = ACache.get(mContext);
        acache.put("CarDeviceInfo", deviceInfo);
    }

    public static CarDeviceInfo getCarDeviceInfo(Context mContext) {
        ACache acache = ACache.get(mContext);
        return (CarDeviceInfo) acache.getAsObject("CarDeviceInfo");
    }

    public static void setPointInfo(Context context, ListPointInfo pointInfo) {
        ACache acache = ACache.get(context);
        acache.put("ListPointInfo", pointInfo);
    }


    /**
     * Never returns null. A missing entry yields a fresh, empty ListPointInfo, and that object is
     * not written back to the cache.
     */
    public static ListPointInfo getPointInfo(Context context) {
        ACache acache = ACache.get(context);
        ListPointInfo pointInfo = (ListPointInfo) acache.getAsObject("ListPointInfo");
        if (pointInfo == null) {
            pointInfo = new ListPointInfo();
        }
        return pointInfo;
    }

    public static void removeCarDeviceInfo(Context mContext) {
        ACache acache = ACache.get(mContext);
        acache.remove("CarDeviceInfo");
    }


    /**
     * Keyed per device, so sn 12 reads "Setting_12". When nothing is stored, the result comes from
     * ParseUtil.getDefault() and is not saved, so every miss calls it again.
     */
    public static ReceiveInfo.Status.Setting getSetting(int sn, Context mContext) {
        ACache acache = ACache.get(mContext);
        ReceiveInfo.Status.Setting setting = (ReceiveInfo.Status.Setting) acache.getAsObject("Setting_" + sn);
        if (setting == null) {
            setting = ParseUtil.getDefault();
        }
        return setting;
    }

    public static void setSetting(int sn, Context mContext, ReceiveInfo.Status.Setting setting) {
        ACache acache = ACache.get(mContext);
        acache.put("Setting_" + sn, setting);
    }

    /**
     * Unlike getSetting, this has no fallback: whatever the cache returns for the
     * "SubDeviceSetting_" key is cast and returned as it is.
     */
    public static ReceiveInfo.Status.SubDeviceSetting getSubDeviceSetting(int sn, Context mContext) {
        ACache acache = ACache.get(mContext);
        return (ReceiveInfo.Status.SubDeviceSetting) acache.getAsObject("SubDeviceSetting_" + sn);
    }

    public static void setSubDeviceSetting(int sn, Context mContext, ReceiveInfo.Status.SubDeviceSetting setting) {
        ACache acache = ACache.get(mContext);
        acache.put("SubDeviceSetting_" + sn, setting);
    }


    public static void setVersion(Context mContext, VersionInfo versionInfo) {
        ACache acache = ACache.get(mContext);
        // 3600 is one hour counted in seconds, so version info expires much sooner than the other
        // timed entries here.
        acache.put("Version_Info", versionInfo, 3600);
    }

    public static VersionInfo getVersion(Context mContext) {
        ACache acache = ACache.get(mContext);
        return (VersionInfo) acache.getAsObject("Version_Info");
    }

    public static void deleteVersion(Context mContext) {
        ACache acache = ACache.get(mContext);
        acache.remove("Version_Info");
    }

    public static String getInstallDialog(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsString("InstallDialog");
    }

    public static void setInstallDialog(Context mContext) {
        ACache acache = ACache.get(mContext);
        // 30 * 86400 keeps this flag for 30 days in seconds. By comparison, CheckNewDialog keeps
        // its flag for 1 day and setCheckPermissions for 2 days.
        acache.put("InstallDialog", "1", 30 * 86400);
    }

    public static String getCheckNewDialog(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsString("CheckNewDialog");
    }

    public static void setCheckNewDialog(Context mContext) {
        ACache acache = ACache.get(mContext);
        acache.put("CheckNewDialog", "1", 86400);
    }


    public static void setAssist(Context mContext, byte[] data) {
        ACache acache = ACache.get(mContext);
        // Keeps the raw bytes for 6 * 86400 = 518400 seconds, which is six days. getAssist reads
        // them back with getAsBinary, not as an object.
        acache.put("Assist", data, 6 * 86400);
    }

    public static byte[] getAssist(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsBinary("Assist");
    }

    public static void setCheckPermissions(Context mContext) {
        ACache acache = ACache.get(mContext);
        // The key is the string "setCheckPermissions", and getCheckPermissions has to read exactly
        // the same string.
        acache.put("setCheckPermissions", "1", 2 * 86400);
    }

    public static String getCheckPermissions(Context mContext) {
        ACache acache = ACache.get(mContext);
        return acache.getAsString("setCheckPermissions");
    }


}
