// Plain stand-in for AMap's navigation privacy settings (a native navigation engine that cannot run here): the
// stand-in sends no data anywhere, so the consent changes nothing.
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
