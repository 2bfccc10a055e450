/*
 * Static helpers used across the app's screens. They cover hex and byte conversion, dp/px scaling,
 * a family of notice and confirmation dialogs, address and route-distance lookups through the AMap
 * search classes, request-body builders, and the keeping of the car-device list. Bluetooth and UDP
 * packets flow through the refresh methods. These find list items by serial number, update their
 * connection flags and position data, notify the adapter when one is given, and persist the
 * non-ADD items through saveData into ACacheUtil. mergeData combines a fresh server list with that
 * cache, and parseSetting folds device status packets into per-serial settings in ACacheUtil.
 * Mutable static state is limited to lastClickTime, used by isFastClick, and the public logPath
 * and msg strings.
 */
package com.ixberen.hud.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.radius.RadiusEditText;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.shihoo.daemon.DaemonEnv;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.activity.BleBindActivity;
import com.ixberen.hud.activity.SplashActivity;
import com.ixberen.hud.bean.AddCarPost;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.bean.CarLastInfo;
import com.ixberen.hud.bean.CarLocationInfo;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.bean.FencePost;
import com.ixberen.hud.bean.ListCarDeviceInfo;
import com.ixberen.hud.bean.ModifyCarPost;
import com.ixberen.hud.bean.UnBindPost;
import com.ixberen.hud.deviceparse.ParseUtil;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.event.BLEEvent;
import com.ixberen.hud.event.CarTypeEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class Common {
    /**
     * Reads the string two characters at a time, high nibble first, so "1A2B" becomes {0x1A,
     * 0x2B}. An odd final character is dropped because len rounds down. Digits must be uppercase,
     * since toByte looks them up in an uppercase-only table.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The first nibble is shifted left by four and OR-ed with the second, then cast to
            // byte, so "FF" gives -1 as a signed byte.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    /**
     * Returns the character's position in the uppercase digit table, 0 to 15. Any other character,
     * including a lowercase digit, gives -1.
     */
    private static int toByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Each byte becomes two uppercase hex digits followed by a space, so {0x0A, (byte) 0xFF} gives
     * "0A FF " with a trailing space. An empty array gives an empty string.
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255 before formatting, so -1 prints as
            // "ff" instead of a sign-extended value. Values below 16 need the zero pad added next.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)

                sb.append(0);

            sb.append(sTemp.toUpperCase());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Builds a reflective dump of the object's fields. A null argument returns the literal text
     * "null" without calling the builder.
     */
    public static String toString(Object object) {
        String result = "null";
        if (object != null) {
            result = ReflectionToStringBuilder.toString(object);
        }
        return result;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 0.5 dp at density 2.75 is 1.375, plus 0.5 is
     * 1.875, which truncates to 1.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same add-half-then-truncate rounding. For example, 44 px at
     * density 2.75 is 16.0, plus 0.5 truncates to 16.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returns true when the package manager knows the name. A missing package surfaces as
     * NameNotFoundException and maps to false. Null or empty names return false without any
     * lookup.
     */
    public static boolean checkPackage(String packageName, Context context) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // This flag also lets the lookup find applications that were uninstalled but kept
            // their data directory, so those count as present.
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks one of two routes to the same product page. When checkPackage finds the target app, it
     * opens a deep link with ACTION_VIEW; otherwise it sends a mini-program launch request through
     * the SDK. The product id is written separately in each branch, so a change has to be made in
     * both.
     */
    public static void toJD(Context context) {
        if (checkPackage("com.jingdong.app.mall", context)) {

            String from = "0_productDetail_97"; // 渠道号 sourceValue
            String skuId = "10032155015604";// 商品的skuid
            String sourceType = "PCUBE_CHANNEL";

            //链接组装
            String url = "openapp.jdmobile://virtual?params=" +
                    "%7B%22sourceValue%22:%22" + from + "%22,%22des%22:%22productDetail%22,%22skuId" +
                    "%22:%22" + skuId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22" +
                    sourceType + "%22%7D";

            // The params query value is a URL-encoded JSON object (%7B and %22 stand for { and "),
            // assembled from from, skuId and sourceType. startActivity runs without a fallback, so
            // this branch depends on the package check above.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } else {
            // In this branch the request targets the release build of the mini program, and its
            // page path carries the same sku value as the deep link.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

            String skuId = "10032155015604";// 商品的skuid
            String url = "pages/item/detail/detail?sku=" + skuId;
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            //填小程序的原始id
            req.userName = "gh_45b306365c3d";
            req.path = url;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }

    /**
     * Shows a one-button notice whose neutral-button handler does nothing of its own. The same
     * title, title size, title colour and neutral-button colour are repeated in every dialog
     * builder below, so a style change has to be made in each.
     */
    public static void show3Dialog(Context context) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("您已获得3个月的扩展功能试用资格，试用到期后会自动关闭相应功能，您可以在设备管理页面查看扩展功能有效期并续费延长扩展功能使用时间")
                        .setNeutralButton("知道了 ", (dialog, which) -> {
                        }).create();
        contentDialog.show();
    }

    public static void showTipsDialog(Context context) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("道路限速提醒与超速报警功能为实验室功能，可能会存在信息不准确的情况，我们会按功能使用情况保留或下架该功能，限速信息仅供参考，请以道路实际标牌为准")
                        .setNeutralButton("知道了 ", (dialog, which) -> {
                        }).create();
        contentDialog.show();
    }

    public static void showDeadlineDialog(Context context) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("您的扩展功能使用已过期，如需再次使用需要充值延长有效期，现在充值吗？")
                        .setNeutralButton("充值 ", (dialog, which) -> {
                        }).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    /**
     * The caller's listener runs on the neutral button, which is the confirming action here and in
     * the later two-button dialogs. The negative button's empty handler adds no action of its own.
     */
    public static void showUnbindDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("解绑设备后将无法再使用某些功能，确定要解绑吗？")
                        .setNeutralButton("解绑 ", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    public static void showWxUnbindDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("是否确定解绑微信？")
                        .setNeutralButton("解绑 ", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    /**
     * On confirmation, runs carInfoLoader.deleteCar with the single car id and subscribes with an
     * RxSubscriber that shows a progress label. Only a response with code 0 shows the toast and
     * closes screens; any other code leaves the user on the current activity.
     */
    public static void showDeleteCarDialog(Activity context, CarInfoLoader carInfoLoader, int carid) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("移除车辆后，该车辆的所有历史信息将被清空，已绑定的设备将会自动解绑，如要继续使用需要重新绑定，确认要移除吗？")
                        .setNeutralButton("移除 ", (dialog, which) -> carInfoLoader.deleteCar(new Integer[]{
                                carid}).subscribe(new RxSubscriber<Base<String>>(context, "移除车辆中") {
                            @Override
                            public void onNext(Base<String> stringBase) {
                                if (stringBase.code == 0) {
                                    ToastUtils.showShort("移除成功");
                                    // Finishes the calling activity first, then the activity held
                                    // in App.carInfoActivity if one is registered, so both screens
                                    // tied to the removed car close.
                                    context.finish();
                                    if (App.carInfoActivity != null) {
                                        App.carInfoActivity.finish();
                                    }
                                }
                            }
                        })).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    /**
     * Both buttons end by finishing the calling activity. Confirm first starts BleBindActivity
     * with the car id under the "carid" extra; cancel only finishes.
     */
    public static void showBindDialog(Activity context, int carid) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("要为您新添加的车辆绑定柚泽出行HUD设备吗？")
                        .setNeutralButton("现在绑定 ", (dialog, which) -> {
                            Intent intent = new Intent(context, BleBindActivity.class);
                            intent.putExtra("carid", carid);
                            context.startActivity(intent);
                            context.finish();
                        }).setNegativeButton("取消", (dialog, which) -> context.finish()).create();
        contentDialog.show();
    }

    public static void showResetDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("恢复出厂设置需要30s时间，是否继续？")
                        .setNeutralButton("继续", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    public static void showLogoutDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("是否退出当前登录账号？")
                        .setNeutralButton("确定", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    public static void showAssistDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("在使用本功能前，请确认您的设备固件版本已经升级到最新，可以前往米家进行确认；辅助搜星可以帮助您的GPS设备更快的搜索到卫星，需要从服务器下载数据并传输到您的设备上，整个过程需要30s左右，请问是否继续")
                        .setNeutralButton("继续", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    /**
     * One-listener overload. The three-argument showCancelDialog further down takes separate
     * confirm and cancel listeners and shows different text. This one tints its button with
     * ne_color2 instead of ne_color1.
     */
    public static void showCancelDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color2))
                        .setMessage("注销账号后，会直接删除您账号内的所有数据并且无法恢复，请谨慎操作，请问是否需要继续？")
                        .setNeutralButton("继续", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    /**
     * Tinted with ne_color2 like the one-listener showCancelDialog. The caller's listener runs
     * only from the neutral button, so dismissing with the negative button performs nothing.
     */
    public static void showCancelTwoDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color2))
                        .setMessage("注销账号属于极度敏感操作，柚泽出行再次提醒您，账号注销后将会删除您所有的数据且无法恢复，此操作属于用户个人行为，柚泽出行将不承担任何法律责任，请问是否注销账号？")
                        .setNeutralButton("注销账号", onClickListener).setNegativeButton("取消", (dialog, which) -> {
                }).create();
        contentDialog.show();
    }

    public static void showWeiDialog(Context context) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("打开防盗模式并设置地理围栏后，车辆每次启动或移动到地理围栏外部时，都会向您发出报警信息")
                        .setNeutralButton("知道了 ", (dialog, which) -> {
                        }).create();
        contentDialog.show();
    }

    /**
     * Log directory under external storage, to which getCurrentDayPath appends a per-day file
     * name. It is a public mutable static, so reassigning it changes every path built later.
     */
    public static String logPath = Environment.getExternalStorageDirectory() + "/youze/Log/";

    /**
     * One log file per day. The name comes from MyTimeUtil.formatDate applied to the current
     * time.
     */
    public static String getCurrentDayPath() {
        return logPath + MyTimeUtil.formatDate(System.currentTimeMillis()) + ".txt";
    }

    public static void saveLogStart() {
    }

    public static void saveLogEnd() {
    }

    public static void saveLog(String text) {
    }


    /**
     * The agreement dialog cannot be closed by an outside touch or the back key, so the user
     * leaves it only through the single neutral button.
     */
    public static void showMoneyTips(Context context) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("柚泽出行续费服务协议").setTitleTextSize(20)
                        .setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1)).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setMessage("   【前言】示例集团（以下简称“示例集团”）按照本协议的规定及其不时发布的操作规则提供基于互联网的“柚泽出行小程序” 及“柚泽出行APP”扩展功能使用权限有效期充值服务（以下称“充值服务”），为获得充值服务，服务使用人（以下称“用户”）同意本协议的全部条款并按照页面上的提示完成全部的充值程序。用户在进行充值程序过程中勾选“同意”按钮即表示用户完全接受本协议项下的全部条款。用户在使用示例集团提供的各项服务之前，应仔细阅读本服务协议，如用户不同意本充值协议，请停止使用示例集团提供的服务。\n" +
                                "\n" +
                                "1.服务内容\n" +
                                "   示例集团的充值系统提供支付宝、财付通、网银支付等不同的支付方式中的一种或多种方式进行充值。用户使用该系统进行充值，以延长相关用户账号“柚泽出行小程序” 及“柚泽出行APP”扩展服务的使用期限。\n" +
                                "\n" +
                                "2.操作方法\n" +
                                "   2.1.用户可以在此充值系统上选择具体的充值方式，并按相应页面提示的程序完成充值。\n" +
                                "   2.2.充值成功后“柚泽出行小程序” 及“柚泽出行APP”扩展服务有效期即时延长，在页面即可查看到剩余有效期限信息。\n" +
                                "   2.3.用户使用各种充值方式进行充值后，应保留充值订单号以作为今后发生问题核对依据凭证（用户就充值服务投诉，但未有任何有效凭证佐证的，示例集团将不会作出任何补偿或赔偿）。\n" +
                                "\n" +
                                "3.风险提示\n" +
                                "   3.1.在使用充值方式时，用户务必仔细确认自己的账号并仔细选择相关操作选项。若因为用户自身输入账号错误、操作不当或不了解充值计费方式等因素造成充错账号、错选充值种类等情形而损害自身权益的，示例集团将不会作任何补偿或赔偿。\n" +
                                "   3.2.若用户以非法的方式，或使用非示例集团所指定的充值方式进行充值，示例集团不保证该充值顺利或者正确完成。若因此造成用户权益受损时，示例集团不会作任何补偿或赔偿，示例集团同时保留随时终止该用户账号资格及使用各项充值服务的权利。\n" +
                                "\n" +
                                "4.充值成功后\n" +
                                "   充值成功后，相关权益立即生效，用户可在有效期期限内自由使用示例集团提供的各项服务，但示例集团不会提供任何退还或逆向兑换服务。\n" +
                                "\n" +
                                "5.若因充值方式原因造成用户充值失实并经查证属实的，示例集团将根据用户充值情况做出变动措施\n" +
                                "   5.1.因充值方式原因，造成系统扩展服务有效期期限小于用户实际充值期限的，示例集团予以补其差额；\n" +
                                "   5.2.因充值方式原因，造成系统扩展服务有效期期限大于用户实际充值期限的，示例集团有权追回差额。\n" +
                                "\n" +
                                "6.服务变更、中断或终止\n" +
                                "   6.1.示例集团可以随时变更服务或更新本协议的条款，但应在相关的页面上及时提示修改内容。修改后的服务协议一旦在页面上公布即代替原来的服务协议。用户可随时造访延长有效期页面查阅最新充值服务协议。\n" +
                                "   6.2.如因系统维护或升级的需要而需暂停网络充值服务，示例集团将尽可能事先进行通告。\n" +
                                "   6.3.如发生下列任何一种情形，示例集团有权随时中断或终止向用户提供本协议项下的网络服务而无需通知用户：\n" +
                                "       1)用户提供的个人资料不真实；\n" +
                                "       2)用户违反本协议中规定的使用规则。\n" +
                                "   6.4.除前款所述情形外，示例集团同时保留在不事先通知用户的情况下随时中断或终止部分或全部网络充值服务的权利，对于充值服务的中断或终止而造成的任何损失，示例集团无需对用户或任何第三方承担任何责任。\n" +
                                "\n" +
                                "7.免责声明和损害赔偿\n" +
                                "   7.1. 示例充值平台不保证以下事宜：\n" +
                                "       1)本服务将符合用户的要求；\n" +
                                "       2)本服务将不受干扰、及时提供、安全可靠或不会出错。\n" +
                                "   7.2.用户同意保障和维护示例集团及其他用户的利益，如因用户违反有关法律、法规或本协议项下的任何条款而给示例集团或任何其他第三人造成损失，用户同意承担由此造成的损害赔偿责任。\n" +
                                "\n" +
                                "8.其他\n" +
                                "   8.1.本协议的订立、执行和解释及争议的解决均应适用中国法律且排除冲突法的适用。\n" +
                                "   8.2.如双方就本协议内容或其执行发生任何争议，双方应尽量友好协商解决；协商不成时，任何一方均同意向示例集团注册所在地法院提起诉讼解决。")
                        .setNeutralButton("知道了", (dialog, which) -> {
                        }).create();
        contentDialog.show();
    }


    /**
     * Shows the privacy dialog unless the given instance is already visible. The parameter is a
     * local copy. When null is passed, a new dialog is built and shown, but the caller's variable
     * stays null, so the next call builds another one.
     */
    public static void showPrivacyStatement(UIAlertDialog dialog, Context context,
                                            View.OnClickListener yesClickListener, View.OnClickListener noClickListener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            // The dialog cannot be cancelled by an outside touch or the back key, so the user has
            // to pick one of the two buttons. The message is msg passed through getClickableHtml,
            // so its links open through the custom spans.
            dialog = new UIAlertDialog.DividerIOSBuilder(context).setTitle("隐私保护指引").setTitleTextSize(20)
                    .setTitleTextColor(Color.BLACK)
                    .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1)).setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMessage(getClickableHtml(msg))
                    .setNeutralButton("同意", (dialog1, which) -> {
                        // Agreement is stored through ACacheUtil before the callback runs, so the
                        // callback already sees the saved state. Both callbacks receive a null
                        // View.
                        ACacheUtil.setPrivacyStatement(context);
                        if (yesClickListener != null) {
                            yesClickListener.onClick(null);
                        }
                    }).setNegativeButton("不同意", (dialog1, which) -> {
                        if (noClickListener != null) {
                            noClickListener.onClick(null);
                        }
                    }).create();
            // Without LinkMovementMethod the message TextView does not pass touches to
            // ClickableSpan, and the links would not respond. This is set only when the dialog is
            // created in this call.
            dialog.getMessage().setMovementMethod(LinkMovementMethod.getInstance());
        }
        dialog.show();
    }

    /**
     * Parses the HTML, then adds a ClickableSpan over every URLSpan range through
     * setLinkClickable. The original URLSpans are not removed, so the returned builder carries
     * both kinds of span.
     */
    public static CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Copies the URLSpan's start, end and flags, so the new ClickableSpan covers exactly the same
     * characters with the same boundary behaviour.
     */
    public static void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                        final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Opens the link with ACTION_VIEW and passes the app's package name as
            // Browser.EXTRA_APPLICATION_ID, which lets a browser reuse one window for this app. If
            // no activity handles the intent, it logs a warning and still shows the toast below.
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Uri uri = Uri.parse(url);
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                }
                // URLs containing "yonghu" (the user agreement's, see msg) get the user agreement
                // toast. Every other URL gets the privacy policy toast.
                if (url.indexOf("yonghu") > -1) {
                    ToastUtils.showShort("用户协议");
                } else {
                    ToastUtils.showShort("隐私政策");
                }
            }

            // Draws the link text orange with no underline, replacing the default link appearance.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF9800"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * HTML message for showPrivacyStatement: a dark text block containing two anchor links.
     * setLinkClickable picks its toast from the link path, so editing these paths can change which
     * toast each link shows.
     */
    public static String msg = "<font color=\"#222222\">欢迎使用柚泽出行APP。在您使用本APP前，请仔细阅读" +
            "<font color=\"#FF9800<\"><a href= \"http://203.0.113.10/yonghu/\">《用户协议》</a ></font>和" +
            "<font color=\"#FF9800<\"><a href=\"http://203.0.113.10/yinsi/\">《隐私政策》</a ></font>" +
            "的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。<br/><br/>若您同意以上用户协议和隐私协议保护政策，请点击“同意”并开始使用我们的产品和服务。</font>";

    /**
     * Builds a rounded edit field in code, sized and padded with dip2px, and shows it in a
     * bottom-aligned dialog with a 0.6 dim. The keyboard is opened only after show(), once the
     * field is on screen.
     */
    public static void showInputDialog(Activity activity, String title, OnInputListener onInputListener) {
        RadiusEditText editText = new RadiusEditText(activity);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editText.getDelegate()
                .setTextColor(Color.GRAY)
                .setRadius(6f)
                .setLeftDrawableWidth(dip2px(activity, 16f))
                .setLeftDrawableHeight(dip2px(activity, 16f))
                .setBackgroundColor(Color.WHITE)
                .setStrokeColor(Color.GRAY)
                .setStrokeWidth(dip2px(activity, 0.5f));

        editText.setMinHeight(dip2px(activity, 40f));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setCompoundDrawablePadding(dip2px(activity, 6f));
        editText.setPadding(dip2px(activity, 12f), 0,
                dip2px(activity, 12f), 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        editText.setHint("请输入内容");
        editText.setLayoutParams(layoutParams);
        UIAlertDialog contentDialog = new UIAlertDialog.DividerIOSBuilder(activity)
                .setTitle(title).setTitleTextSize(20)
                .setTitleTextColor(Color.BLACK)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Input is trimmed first. Empty or whitespace-only text returns without
                    // calling the listener, and a null listener is skipped.
                    String res = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(res)) return;
                    if (onInputListener != null)
                        onInputListener.onInput(res);
                }).create();
        contentDialog.setDimAmount(0.6f)
                .setGravity(Gravity.BOTTOM)
                .show();
        KeyboardHelper.openKeyboard(editText);
    }

    /**
     * Receives the trimmed, non-empty text from showInputDialog's confirm button.
     */
    public interface OnInputListener {
        void onInput(String text);
    }

    /**
     * The dialog cannot be cancelled by an outside touch or the back key, so it ends through one
     * of the two listeners supplied by the caller.
     */
    public static void showSettingDialog(Activity context, DialogInterface.OnClickListener sure, DialogInterface.OnClickListener cancel) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("获取设置信息失败，需要重新获取吗？")
                        .setNeutralButton("确定 ", sure).setNegativeButton("取消", cancel).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .create();
        contentDialog.show();
    }

    /**
     * Also not cancelable. The caller's sure and cancel listeners are attached to the neutral and
     * negative buttons respectively.
     */
    public static void showSureDialog(Activity context, DialogInterface.OnClickListener sure, DialogInterface.OnClickListener cancel) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("请确认是否已安装好柚泽出行OBD数据盒？")
                        .setNeutralButton("已安装好 ", sure).setNegativeButton("尚未安装", cancel).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .create();
        contentDialog.show();
    }

    /**
     * Two-listener overload of showCancelDialog. Unlike the one-listener form, it is not
     * cancelable, and the caller supplies the cancel action as well.
     */
    public static void showCancelDialog(Activity context, DialogInterface.OnClickListener sure, DialogInterface.OnClickListener cancel) {
        UIAlertDialog contentDialog =
                new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示")
                        .setTitleTextSize(20).setTitleTextColor(Color.BLACK)
                        .setNeutralButtonTextColor(context.getResources().getColor(R.color.ne_color1))
                        .setMessage("确定要关闭OBD数据盒功能吗？")
                        .setNeutralButton("关闭 ", sure).setNegativeButton("取消", cancel).setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .create();
        contentDialog.show();
    }

    /**
     * Minimum gap in milliseconds between two calls for isFastClick to report a normal click.
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;  // 快速点击间隔
    /**
     * Time of the most recent isFastClick call, shared by every caller. It starts at 0, so the
     * first call is never reported as too fast.
     */
    private static long lastClickTime;

    /**
     * Logs the address, then returns the formatted address with every occurrence of the province
     * name removed. For example, "ProvXCityYRoad1" with province "ProvX" gives "CityYRoad1". An
     * empty formatted address, or one that is only the province text, falls back to the township.
     */
    public static String getAllAddress(RegeocodeResult regeocodeResult) {
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        String formatAddress = regeocodeAddress.getFormatAddress();
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String district = regeocodeAddress.getDistrict();

        String neighborhood = regeocodeAddress.getNeighborhood();
        String building = regeocodeAddress.getBuilding();
        String township = regeocodeAddress.getTownship();
        Logger.d(regeocodeAddress.toString());
        String res = "";
        if (TextUtils.isEmpty(formatAddress)) {
            res = regeocodeAddress.getTownship();
        } else {
            String replace = formatAddress.replace(province, "");
            if (TextUtils.isEmpty(replace)) {
                res = regeocodeAddress.getTownship();
            } else {
                res = replace;
            }

        }
        return res;
    }

    /**
     * Unwraps the result and applies the same stripping as the RegeocodeAddress overload.
     */
    public static String getAddress(RegeocodeResult regeocodeResult) {
        return getAddress(regeocodeResult.getRegeocodeAddress());
    }

    /**
     * Strips the province, city, district and township names in that order, leaving the
     * street-level part. With those four as P, C, D and T, the formatted address "PCDTRoad 1"
     * gives "Road 1". An empty formatted address, or nothing left after stripping, falls back to
     * the township.
     */
    public static String getAddress(RegeocodeAddress regeocodeAddress) {
        String formatAddress = regeocodeAddress.getFormatAddress();
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String district = regeocodeAddress.getDistrict();

        String neighborhood = regeocodeAddress.getNeighborhood();
        String building = regeocodeAddress.getBuilding();
        String township = regeocodeAddress.getTownship();
        Logger.d(regeocodeAddress.toString());
        String res = "";
        if (TextUtils.isEmpty(formatAddress)) {
            res = regeocodeAddress.getTownship();
        } else {
            String replace = formatAddress.replace(province, "");
            String replace1 = replace.replace(city, "");
            String replace2 = replace1.replace(district, "");
            String replace3 = replace2.replace(township, "");
            if (TextUtils.isEmpty(replace3)) {
                res = regeocodeAddress.getTownship();
            } else {
                res = replace3;
            }

        }
        return res;
    }

    /**
     * Removes every "市" character from the city name. A null city throws inside the try; the
     * exception is printed and null is returned.
     */
    public static String getCity(RegeocodeAddress regeocodeAddress) {
        String city = regeocodeAddress.getCity();
        try {
            city = city.replace("市", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return city;
    }

    /**
     * Creates a new search object on each call. The result arrives asynchronously through the
     * listener; if the search object cannot be created, the listener is never called.
     */
    public static void getAddressByLatLng(Context context, LatLng latLng, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        //latLonPoint 参数表示一个Latlng，表示经纬度
        //200f 表示范围多少米内
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        // Sends the query asynchronously. The result arrives at the listener set just above, which
        // must be in place before this call.
        geocoderSearch.getFromLocationAsyn(query);
    }


    /**
     * Reuses the caller's search object, so the listener set here replaces any listener it already
     * had. A null search object or coordinate returns without any callback.
     */
    public static void getAddressByLatLng(GeocodeSearch geocoderSearch, LatLng latLng, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        if (geocoderSearch == null) return;
        if (latLng == null) return;
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        //latLonPoint 参数表示一个Latlng，表示经纬度
        //200f 表示范围多少米内
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Sends the same 200 m reverse-geocode query as getAddressByLatLng. The listener receives the
     * full result; no city is extracted here. Null inputs return without any callback.
     */
    public static void getCity(GeocodeSearch geocoderSearch, LatLng latLng, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        if (geocoderSearch == null) return;
        if (latLng == null) return;
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Requests the route distance from one origin to one destination asynchronously. A null search
     * object returns silently, but a null endpoint calls the listener at once with a null result
     * and code 0, so listeners must handle a null DistanceResult.
     */
    public static void getDistance(DistanceSearch mDistanceSearch, LatLng origin, LatLng latLng, DistanceSearch.OnDistanceSearchListener onDistanceSearchListener) {
        if (mDistanceSearch == null) return;
        if (origin == null || latLng == null) {
            onDistanceSearchListener.onDistanceSearched(null, 0);
            return;
        }
        LatLonPoint startPoint = new LatLonPoint(origin.latitude, origin.longitude);//起点
        LatLonPoint destinationPoint = new LatLonPoint(latLng.latitude, latLng.longitude);//终点
        // Only one origin is added, so the first entry of the result list belongs to it;
        // getDistance(DistanceResult, int) reads exactly that entry.
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        latLonPoints.add(startPoint);
        DistanceSearch.DistanceQuery distanceQuery = new DistanceSearch.DistanceQuery();
        distanceQuery.setOrigins(latLonPoints);
        distanceQuery.setDestination(destinationPoint);
        //设置测量方式
        distanceQuery.setType(3);
        // The listener is set on the shared search object immediately before the request,
        // replacing any earlier listener.
        mDistanceSearch.setDistanceSearchListener(onDistanceSearchListener);
        mDistanceSearch.calculateRouteDistanceAsyn(distanceQuery);
    }

    /**
     * Formats the first distance item only when the code equals the SDK success code; any other
     * code, or an empty list, gives an empty string. Below 1000 m the float prints in metres, so
     * 850 gives "850.0米". Otherwise it is divided by 1000 and rounded to one decimal, so 1234
     * becomes 1.234, then 1.2, then "1.2公里".
     */
    public static String getDistance(DistanceResult distanceResult, int i) {
        String res = "";
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            List<DistanceItem> distanceItems = distanceResult.getDistanceResults();
            if (distanceItems == null || distanceItems.isEmpty())
                return res;

            DistanceItem distanceItem = distanceItems.get(0);
            float distance = distanceItem.getDistance();
            if (distance < 1000) {
                res = distance + "米";
            } else {
                distance = distance / 1000;
                distance = round(distance, 1);
                res = distance + "公里";
            }
        }
        return res;
    }

    /**
     * Builds one CarDeviceInfo per car and attaches the device whose deviceid equals the car's
     * device id. A car total of zero returns an empty list, and a device total of zero returns the
     * cars with no devices. The nested search compares every car with the device list until it
     * finds a match.
     */
    public static List<CarDeviceInfo> getCarDeviceList(CarInfo carInfo, DeviceInfo deviceInfo) {
        List<CarDeviceInfo> carDeviceInfos = new ArrayList<>();
        if (carInfo.getPage().getTotalCount() == 0) return carDeviceInfos;
        List<CarInfo.PageData.ListData> list = carInfo.getPage().getList();
        if (deviceInfo.getPage().getTotalCount() == 0) {
            for (int i = 0; i < carInfo.getPage().getTotalCount(); i++) {
                CarDeviceInfo carDeviceInfo = new CarDeviceInfo();
                carDeviceInfo.setCarInfo(carInfo.getPage().getList().get(i));
                carDeviceInfos.add(carDeviceInfo);
            }
            return carDeviceInfos;
        }
        List<DeviceInfo.PageData.ListData> deviceInfolist = deviceInfo.getPage().getList();
        for (int i = 0; i < list.size(); i++) {
            CarInfo.PageData.ListData listData = list.get(i);
            CarDeviceInfo carDeviceInfo = new CarDeviceInfo();
            carDeviceInfo.setCarInfo(listData);
            carDeviceInfos.add(carDeviceInfo);

            for (int j = 0; j < deviceInfolist.size(); j++) {
                DeviceInfo.PageData.ListData listData1 = deviceInfolist.get(j);
                // The first device with a matching id wins. A car with no match keeps a null
                // device info, which methods such as getFencePost check for.
                if (listData1.getDeviceid() == listData.getDeviceDeviceid()) {
                    //相等，拼装
                    carDeviceInfo.setDeviceInfo(listData1);
                    break;
                }
            }
        }
        return carDeviceInfos;
    }

    /**
     * Attaches location and last-state objects to already built items. The objects may mix
     * CarLocationInfo and CarLastInfo; each one goes to the first item with the same car id or
     * device serial. When there are fewer objects than items, the list is returned untouched.
     */
    public static List<CarDeviceInfo> getCarDeviceList(List<CarDeviceInfo> carDeviceInfos, Object[] objects) {
        if (objects.length == 0) return carDeviceInfos;
        if (objects.length < carDeviceInfos.size()) return carDeviceInfos;


        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            for (int j = 0; j < carDeviceInfos.size(); j++) {
                CarDeviceInfo carDeviceInfo = carDeviceInfos.get(j);
                if (object instanceof CarLocationInfo) {
                    CarLocationInfo carLocationInfo = (CarLocationInfo) object;
                    if (carLocationInfo.getCarLocation() != null) {
                        if (carLocationInfo.getCarLocation().getCarid() == carDeviceInfo.getCarInfo().getCarid()) {
                            carDeviceInfo.setCarLocation(carLocationInfo.getCarLocation());
                            break;
                        }
                    }
                } else if (object instanceof CarLastInfo) {
                    CarLastInfo carLastInfo = (CarLastInfo) object;
                    if (carDeviceInfo.getDeviceInfo() != null && carLastInfo.getCarLast() != null) {
                        if (carDeviceInfo.getDeviceInfo().getSn() == carLastInfo.getCarLast().getsn()) {
                            carDeviceInfo.setCarLast(carLastInfo.getCarLast());
                            // After the new last-state data is set, the item's 2G flag is set
                            // again from its own current value, keyed by its serial.
                            carDeviceInfo.set2GConnect(carDeviceInfo.getSn(), carDeviceInfo.get2gConnect());
                            break;
                        }
                    }
                }

            }

        }


        return carDeviceInfos;
    }

    /**
     * Rounds half up to scale decimals through BigDecimal. Going through Float.toString keeps the
     * short decimal text, so 2.35f becomes "2.35" and rounds to 2.4, while its exact binary value
     * just below 2.35 would round to 2.3. A negative scale throws IllegalArgumentException.
     */
    public static float round(float value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Float.toString(value));
            BigDecimal b2 = new BigDecimal("1");
            // Dividing by one only applies the scale and rounding mode; before rounding, the
            // quotient equals the input.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
        }
    }

    /**
     * Applies a Bluetooth packet to the adapter items with the given serial. A null packet, a
     * serial at or below zero, or an empty list returns before any change. Each match is marked
     * BLE-connected. For packet type 0x11 carrying GNSS data, the position and marker are updated
     * and the row is redrawn; for any other type the loop stops at the first match. The list is
     * then persisted through saveData, even if nothing matched.
     */
    public static void refreshBleData(ReceiveInfo receiveInfo, int sn, BaseQuickAdapter baseQuickAdapter) {
        List<CarDeviceInfo> carDeviceInfos = baseQuickAdapter.getData();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (receiveInfo == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;

            carDeviceInfo.setBleConnect(sn, true);
            if (receiveInfo.getType() != 0x11) {
                break;
            }

            if (receiveInfo.getGnss() != null) {
                carDeviceInfo.setGnss(receiveInfo.getGnss());
                carDeviceInfo.refreshMarker();
                baseQuickAdapter.notifyItemChanged(i);
            }

        }
        saveData(carDeviceInfos);
    }

    /**
     * Same steps as the adapter overload, applied to a plain list without row notifications.
     */
    public static void refreshBleData(ReceiveInfo receiveInfo, int sn, List<CarDeviceInfo> carDeviceInfos) {
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (receiveInfo == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;

            carDeviceInfo.setBleConnect(sn, true);
            if (receiveInfo.getType() != 0x11) {
                break;
            }

            if (receiveInfo.getGnss() != null) {
                carDeviceInfo.setGnss(receiveInfo.getGnss());
                carDeviceInfo.refreshMarker();
            }

        }
        saveData(carDeviceInfos);
    }

    /**
     * Single-item form. Only a matching serial changes the item. The item is written to ACacheUtil
     * whenever the inputs pass the checks, except when a matching packet of another type returns
     * early.
     */
    public static void refreshBleData(ReceiveInfo receiveInfo, int sn, CarDeviceInfo carDeviceInfo) {
        if (carDeviceInfo == null) return;

        if (receiveInfo == null || sn <= 0) return;
        if (sn == carDeviceInfo.getSn()) {
            carDeviceInfo.setBleConnect(sn, true);

            if (receiveInfo.getType() != 0x11) {
                return;
            }

            if (receiveInfo.getGnss() != null) {
                carDeviceInfo.setGnss(receiveInfo.getGnss());
            }

        }
        ACacheUtil.setCarDeviceInfo(Utils.getApp(), carDeviceInfo);
    }

    /**
     * Applies a GNSS position received over UDP to every item with the serial, without stopping at
     * the first match, then refreshes its marker and row and saves the list. The 2G flag is forced
     * off when the item has no GG data after the update; otherwise it is set again from its
     * current value.
     */
    public static void refreshUDPData(ReceiveInfo.GNSS gnss, int sn, BaseQuickAdapter baseQuickAdapter) {
        List<CarDeviceInfo> carDeviceInfos = baseQuickAdapter.getData();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (gnss == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.setGgData(gnss);
            if (carDeviceInfo.getGgData() == null) {
                carDeviceInfo.set2GConnect(sn, false);
            } else {
                carDeviceInfo.set2GConnect(sn, carDeviceInfo.get2gConnect());
            }
            carDeviceInfo.refreshMarker();

            baseQuickAdapter.notifyItemChanged(i);
        }
        saveData(carDeviceInfos);
    }

    /**
     * List-only form of refreshUDPData, with the same updates and save but no adapter
     * notification.
     */
    public static void refreshUDPData(ReceiveInfo.GNSS gnss, int sn, List<CarDeviceInfo> carDeviceInfos) {
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (gnss == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.setGgData(gnss);
            if (carDeviceInfo.getGgData() == null) {
                carDeviceInfo.set2GConnect(sn, false);
            } else {
                carDeviceInfo.set2GConnect(sn, carDeviceInfo.get2gConnect());
            }
            carDeviceInfo.refreshMarker();
        }
        saveData(carDeviceInfos);
    }

    /**
     * Copies the event's connection state to each item with the event's serial and redraws those
     * rows with the "ble" payload, so the adapter can rebind only the changed part. Unlike the
     * data refreshers, this stores nothing.
     */
    public static void refreshBleStatus(BLEEvent bleEvent, BaseQuickAdapter baseQuickAdapter) {
        int sn = bleEvent.getSn();
        List<CarDeviceInfo> carDeviceInfos = baseQuickAdapter.getData();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (bleEvent == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.setBleConnect(sn, bleEvent.isConnect());
            baseQuickAdapter.notifyItemChanged(i, "ble");
        }
    }

    /**
     * List form, with the same connection update and no row notification.
     */
    public static void refreshBleStatus(BLEEvent bleEvent, List<CarDeviceInfo> carDeviceInfos) {
        int sn = bleEvent.getSn();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (bleEvent == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.setBleConnect(sn, bleEvent.isConnect());
        }
    }

    /**
     * Single-item form. A serial mismatch leaves the item unchanged.
     */
    public static void refreshBleStatus(BLEEvent bleEvent, CarDeviceInfo carDeviceInfo) {
        int sn = bleEvent.getSn();
        if (carDeviceInfo == null) return;
        if (bleEvent == null || sn <= 0) return;

        if (sn == carDeviceInfo.getSn()) {
            carDeviceInfo.setBleConnect(sn, bleEvent.isConnect());
        }

    }

    /**
     * Sets each matching item's 2G state again from its current value through set2GConnect, then
     * redraws the row with the "udp" payload. Items with a negative serial are skipped before the
     * comparison.
     */
    public static void refreshUDPStatus(BLEEvent bleEvent, BaseQuickAdapter baseQuickAdapter) {
        int sn = bleEvent.getSn();
        List<CarDeviceInfo> carDeviceInfos = baseQuickAdapter.getData();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (bleEvent == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (carDeviceInfo.getSn() < 0) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.set2GConnect(sn, carDeviceInfo.get2gConnect());
            baseQuickAdapter.notifyItemChanged(i, "udp");
        }
    }

    /**
     * List form of refreshUDPStatus, without notifications.
     */
    public static void refreshUDPStatus(BLEEvent bleEvent, List<CarDeviceInfo> carDeviceInfos) {
        int sn = bleEvent.getSn();
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return;
        if (bleEvent == null || sn <= 0) return;
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            CarDeviceInfo carDeviceInfo = carDeviceInfos.get(i);
            if (carDeviceInfo.getItemType() == CarDeviceInfo.ADD) continue;
            if (carDeviceInfo.getSn() < 0) continue;
            if (sn != carDeviceInfo.getSn()) continue;
            carDeviceInfo.set2GConnect(sn, carDeviceInfo.get2gConnect());
        }
    }

    /**
     * Checks only that the text is non-empty and starts with "{". So "{"a":1}" passes, while "[1]"
     * or " {}" with a leading space fail. The rest of the text is not parsed.
     */
    public static boolean isGoodJson(String json) {
        if (TextUtils.isEmpty(json)) return false;

        if (json.startsWith("{")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Persists a copy that leaves out ADD placeholder rows. When nothing remains, nothing is
     * written, so an earlier cached list stays in place.
     */
    public static void saveData(List<CarDeviceInfo> carDeviceInfos) {
        List<CarDeviceInfo> list = new ArrayList<>();
        for (int i = 0; i < carDeviceInfos.size(); i++) {
            if (carDeviceInfos.get(i).getItemType() == CarDeviceInfo.ADD) continue;
            list.add(carDeviceInfos.get(i));
        }
        if (!list.isEmpty())
            ACacheUtil.setCarDeviceInfoList(Utils.getApp(), new ListCarDeviceInfo(list));
    }

    /**
     * Copies cached state onto a fresh server list, then caches and returns that list. A null or
     * empty input is returned as is, and when no cache exists the server list is cached unchanged.
     */
    public static List<CarDeviceInfo> mergeData(List<CarDeviceInfo> netData) {
        if (netData == null || netData.isEmpty()) return netData;
        List<CarDeviceInfo> list = ACacheUtil.getCarDeviceInfoList(Utils.getApp());
        if (list == null || netData.isEmpty()) {
            ACacheUtil.setCarDeviceInfoList(Utils.getApp(), new ListCarDeviceInfo(netData));
            return netData;
        }
        // Here local iterates the server data and net iterates the cached list. Items with no
        // device and ADD rows are skipped. Every cached item with the same car id supplies its GG
        // data, or, when it has none, its GNSS position.
        for (CarDeviceInfo local : netData) {
            if (local.getDeviceInfo() == null) continue;

            if (local.getItemType() == CarDeviceInfo.ADD) continue;

            for (CarDeviceInfo net : list) {
                if (net.getItemType() == CarDeviceInfo.ADD) continue;
                if (local.getCarInfo().getCarid() == net.getCarInfo().getCarid()) {
                    if (net.getGgData() != null) {

                        local.setGgData(net.getGgData());
                        // The 2G flag is keyed by the device's serial and set from the item's own
                        // current value after the GG data is copied.
                        local.set2GConnect(local.getDeviceInfo().getSn(), local.get2gConnect());
                    } else {
                        local.setGnss(net.getGnss());
                    }
                }
            }
        }
        ACacheUtil.setCarDeviceInfoList(Utils.getApp(), new ListCarDeviceInfo(netData));
        return netData;
    }

    /**
     * Splits a plate into three forms. For "AB12345" these are the display form "AB·12345", the
     * first character "A" and the remainder "B12345". Strings shorter than seven characters return
     * null, which the request builders check for.
     */
    public static String[] getLicensePlates(String car_no) {
        if (car_no.length() < 7) return null;
        String[] strings = new String[3];
        try {
            strings[0] = car_no.substring(0, 2) + "·" + car_no.substring(2);
            strings[1] = car_no.substring(0, 1);
            strings[2] = car_no.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * Builds the add-car request body. TypeInfo is filled from the plate parts and the event's
     * brand and model levels, then serialized by Gson into a JSON string for the type field. A
     * plate shorter than seven characters leaves the number unset. The event's parent, parent2,
     * child and child2 must all be non-null.
     */
    public static AddCarPost getAddCarPost(CarTypeEvent carTypeEvent, String car_no, String dis_displacement) {
        AddCarPost addCarPost = new AddCarPost();
        CarInfo.PageData.ListData.TypeInfo typeInfo = new CarInfo.PageData.ListData.TypeInfo();

        String[] strings = getLicensePlates(car_no);
        if (strings != null) {
            addCarPost.setNumber(strings[0]);
            typeInfo.setLicensePlate(strings[0]);
            typeInfo.setLicensePlateHeader(strings[1]);
            typeInfo.setLicensePlateEnd(strings[2]);
        }

        typeInfo.setName2(dis_displacement);
        typeInfo.setId(carTypeEvent.getParent().getId());
        typeInfo.setIcon(carTypeEvent.getParent().getLogo());
        typeInfo.setSn("");
        typeInfo.setHsn("");
        // The display name joins the parent and child names with a middle dot, giving "P·C" for
        // names P and C. The full-name object keeps all four levels separately.
        typeInfo.setName(carTypeEvent.getParent().getName() + "·" + carTypeEvent.getChild().getName());

        CarInfo.PageData.ListData.TypeInfo.FullnameData fullnameData =
                new CarInfo.PageData.ListData.TypeInfo.FullnameData();
        fullnameData.setIcon(carTypeEvent.getParent().getLogo());
        fullnameData.setName1(carTypeEvent.getParent().getName());
        fullnameData.setName2(carTypeEvent.getParent2().getName());
        fullnameData.setName3(carTypeEvent.getChild().getName());

        fullnameData.setName4(carTypeEvent.getChild2().getName());
        typeInfo.setFullname(fullnameData);

        addCarPost.setType(new Gson().toJson(typeInfo));
        return addCarPost;
    }

    /**
     * Builds the edit request for an existing car. The car's current TypeInfo is reused and
     * changed in place, so the car held by carDeviceInfo shows the new plate and type even if the
     * request is never sent. With a null event, only the plate fields change.
     */
    public static ModifyCarPost getModifyCarPost(CarTypeEvent carTypeEvent, CarDeviceInfo carDeviceInfo, String car_no, String dis_displacement) {
        ModifyCarPost modifyCarPost = new ModifyCarPost();
        CarInfo.PageData.ListData.TypeInfo typeInfo = carDeviceInfo.getCarInfo().getTypeInfo() == null ?
                new CarInfo.PageData.ListData.TypeInfo() :
                carDeviceInfo.getCarInfo().getTypeInfo();
        modifyCarPost.setCarid(carDeviceInfo.getCarInfo().getCarid());
        String[] strings = getLicensePlates(car_no);
        if (strings != null) {
            modifyCarPost.setNumber(strings[0]);
            typeInfo.setLicensePlate(strings[0]);
            typeInfo.setLicensePlateHeader(strings[1]);
            typeInfo.setLicensePlateEnd(strings[2]);
        }

        if (carTypeEvent != null) {

            typeInfo.setName2(dis_displacement);
            typeInfo.setId(carTypeEvent.getParent().getId());
            typeInfo.setIcon(carTypeEvent.getParent().getLogo());
            typeInfo.setSn("");
            typeInfo.setHsn("");
            typeInfo.setName(carTypeEvent.getParent().getName() + "·" + carTypeEvent.getChild().getName());

            CarInfo.PageData.ListData.TypeInfo.FullnameData fullnameData =
                    new CarInfo.PageData.ListData.TypeInfo.FullnameData();
            fullnameData.setIcon(carTypeEvent.getParent().getLogo());
            fullnameData.setName1(carTypeEvent.getParent().getName());
            fullnameData.setName2(carTypeEvent.getParent2().getName());
            fullnameData.setName3(carTypeEvent.getChild().getName());

            fullnameData.setName4(carTypeEvent.getChild2().getName());
            typeInfo.setFullname(fullnameData);
        }

        modifyCarPost.setType(new Gson().toJson(typeInfo));
        return modifyCarPost;
    }

    /**
     * Returns null for a car with no bound device. Otherwise the fence is serialized by Gson into
     * a JSON string.
     */
    public static FencePost getFencePost(CarDeviceInfo carDeviceInfo, CarInfo.PageData.ListData.FenceInfo fenceInfo) {
        if (carDeviceInfo.getDeviceInfo() == null) return null;
        FencePost fencePost = new FencePost();
        fencePost.setCarid(carDeviceInfo.getCarInfo().getCarid());
        fencePost.setDeviceDeviceid(carDeviceInfo.getDeviceInfo().getDeviceid());
        fencePost.setFence(new Gson().toJson(fenceInfo));
        return fencePost;
    }

    /**
     * Finds the item whose first marker has the tapped marker's id. Items without marker info or a
     * first marker are skipped, and no match returns null.
     */
    public static CarDeviceInfo getCarByMarker(List<CarDeviceInfo> carDeviceInfos, Marker marker) {
        if (carDeviceInfos == null || carDeviceInfos.isEmpty()) return null;
        for (CarDeviceInfo carDeviceInfo : carDeviceInfos) {
            if (carDeviceInfo.getMarkerInfo() == null) continue;
            if (carDeviceInfo.getMarkerInfo().getMarker1() == null) continue;

            if (carDeviceInfo.getMarkerInfo().getMarker1().getId()
                    .equals(marker.getId())) {
                return carDeviceInfo;
            }
        }
        return null;
    }

    /**
     * True when the tapped marker is the item's second marker. A missing item, marker info or
     * second marker returns false.
     */
    public static boolean isRemarkClick(CarDeviceInfo carDeviceInfo, Marker marker) {
        if (carDeviceInfo == null) return false;
        if (carDeviceInfo.getMarkerInfo() == null) return false;
        if (carDeviceInfo.getMarkerInfo().getMarker2() == null) return false;

        return carDeviceInfo.getMarkerInfo().getMarker2().getId()
                .equals(marker.getId());
    }

    /**
     * Returns true when less than FAST_CLICK_DELAY_TIME has passed since the previous call, then
     * records this call's time either way. Because every call updates the time, taps at 0, 1500
     * and 3000 ms are all reported as too fast after the first one.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isTooFast = (currentTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return isTooFast;
    }

    /**
     * Opens the navigation route page with no start point or waypoints and the given POI as
     * destination. The drive manager is kept alive when navigation exits. Without an activity, the
     * application context is used for both the page and the callback.
     */
    public static void navi(Poi depot, AmapNaviType naviType, Activity activity) {
        AmapNaviParams params = new AmapNaviParams(null, null, depot, naviType,
                AmapPageType.ROUTE);
        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(false);
        if (activity != null) {
            AmapNaviPage.getInstance().showRouteActivity(activity, params, new ZuJianCallback(activity));
        } else
            AmapNaviPage.getInstance().showRouteActivity(Utils.getApp(), params, new ZuJianCallback(Utils.getApp()));
    }

    /**
     * Unbinding sends the car id with device id 0 and an empty fence. A null item returns null.
     */
    public static UnBindPost getUnBindPost(CarDeviceInfo carDeviceInfo) {
        if (carDeviceInfo == null) return null;
        UnBindPost unBindPost = new UnBindPost();
        unBindPost.setCarid(carDeviceInfo.getCarInfo().getCarid());
        unBindPost.setDeviceDeviceid(0);
        unBindPost.setFence("");
        return unBindPost;
    }


    /**
     * Creates a new Gson for each call. A null string yields null, and text that does not match
     * the class makes Gson throw.
     */
    public static <T> T parse(Class<T> clazz, String jsonStr) {
        return new Gson().fromJson(jsonStr, clazz);
    }

    /**
     * Clears the cached login, blocks the work service from starting, broadcasts a stop to it and
     * deletes the stored version. It then starts SplashActivity in a new task with the old task
     * cleared.
     */
    public static void logout() {
        ACacheUtil.logout(Utils.getApp());
        App.isCanStartWorkService = false;
        DaemonEnv.sendStopWorkBroadcast(Utils.getApp());
        ACacheUtil.deleteVersion(Utils.getApp());

        Intent intent = new Intent(Utils.getApp(), SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityUtils.startActivity(intent);
    }

    /**
     * True when the package manager has information for the package. A missing package prints the
     * exception and gives false.
     */
    private static boolean isHasMarket(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    //是否存在应用市场
    public static boolean isHasMarkets(Context context) {
        // Checks a fixed list of seven market packages in order and returns true at the first
        // installed one.
        List<String> stringList = new ArrayList<>();
        stringList.add("com.tencent.android.qqdownloader"); //应用宝
        stringList.add("com.qihoo.appstore"); //360市场
        stringList.add("com.baidu.appsearch"); //百度市场
        stringList.add("com.xiaomi.market"); //小米商店
        stringList.add("com.huawei.appmarket");//华为商店
        stringList.add("com.oppo.market");//oppo商店
        stringList.add("com.bbk.appstore");//vivo商店
        for (String pkg : stringList) {
            if (isHasMarket(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转至应用市场详情页
     *
     * @param mContext  上下文
     * @param appPkg    当前应用包名
     * @param marketPkg 应用市场包名
     */
    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        // Opens the app's market details page. A non-empty marketPkg restricts the intent to that
        // market; otherwise the system picks any handler. NEW_TASK allows a non-activity context.
        // Any failure, including the lack of a handler, is printed and ignored.
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Folds a device status or report packet into the per-serial settings in ACacheUtil. Only
     * packet types 1 and 2 are handled. Being static synchronized, every call is serialized, so
     * two packets never interleave their read-modify-write of the cache. After the early checks it
     * returns true whether or not a value changed.
     */
    public static synchronized boolean parseSetting(ReceiveInfo receiveInfo) {
        if (receiveInfo.getType() != 1 && receiveInfo.getType() != 2) return false;
        if (receiveInfo.getStatus() == null && receiveInfo.getReport() == null) return false;
        ReceiveInfo.Status.Setting setting = ACacheUtil.getSetting(receiveInfo.getHeader().getSn(), Utils.getApp());
        ReceiveInfo.Status.SubDeviceSetting subDeviceSetting =
                ACacheUtil.getSubDeviceSetting(receiveInfo.getHeader().getSn(), Utils.getApp());

        // A missing cached sub-device setting starts as a fresh object, so the cases below can
        // update it without a null check.
        if (subDeviceSetting == null) {
            subDeviceSetting = new ReceiveInfo.Status.SubDeviceSetting();
        }

        // Type 2 packets carry only the data-valid flag. The caches are written only when it
        // differs from the cached value, and the method returns before the status switch.
        if (receiveInfo.getType() == 2) {
            if (subDeviceSetting.getDataValid() != receiveInfo.getReport().getDataValid()) {
                subDeviceSetting.setDataValid(receiveInfo.getReport().getDataValid());
                if (setting != null) {
                    setting.setSubDeviceSetting(subDeviceSetting);
                }
                if (setting != null) {
                    ACacheUtil.setSetting(receiveInfo.getHeader().getSn(), Utils.getApp(), setting);
                }
                ACacheUtil.setSubDeviceSetting(receiveInfo.getHeader().getSn(), Utils.getApp(), subDeviceSetting);
            }
            return true;
        }


        // Dispatches on the status sub-type. Each case reads its own sub-object and, when that
        // sub-object is null, breaks to the common save below.
        switch (receiveInfo.getStatus().getType()) {
            case 0x30:
                if (receiveInfo.getStatus().getNaviSetting() == null) break;
                // Only navigation setting type 0x10 is handled. Other types, and an unchanged
                // compass mode, return true without writing the cache.
                if (receiveInfo.getStatus().getNaviSetting().getType() != 0x10) return true;
                if (setting.getCompass() == receiveInfo.getStatus().getNaviSetting().getCompassMode()) {
                    return true;
                } else {
                    setting.setCompass(receiveInfo.getStatus().getNaviSetting().getCompassMode());
                }


                break;
            // Car data setting type 0x01 updates the main setting's speed offset, while types
            // 0x05, 0x06 and 0x07 go into the sub-device setting.
            case 0x20:
                if (receiveInfo.getStatus().getCarDataSetting() == null) break;
                if (receiveInfo.getStatus().getCarDataSetting().getType() == 0x01) {
                    setting.setSpeedOffset1(receiveInfo.getStatus().getCarDataSetting().getOffset1());
                } else if (receiveInfo.getStatus().getCarDataSetting().getType() == 0x05) {
                    subDeviceSetting.setAirFuel(receiveInfo.getStatus().getCarDataSetting().getAirFuel());
                } else if (receiveInfo.getStatus().getCarDataSetting().getType() == 0x06) {
                    subDeviceSetting.setGasolineDensity(receiveInfo.getStatus().getCarDataSetting().getGasolineDensity());
                } else if (receiveInfo.getStatus().getCarDataSetting().getType() == 0x07) {
                    subDeviceSetting.setDisplacement(receiveInfo.getStatus().getCarDataSetting().getDisplacement());
                }
                break;
            // Sub-device types 0x03, 0x04 and 0x05 each carry a pair of offsets, and 0x12 carries
            // the scan value. Other types change nothing.
            case 0x31:
                if (receiveInfo.getStatus().getSubDeviceSetting() == null) break;

                if (receiveInfo.getStatus().getSubDeviceSetting().getType() == 0x03) {
                    subDeviceSetting.setSpeedOffset1(receiveInfo.getStatus().getSubDeviceSetting().getSpeedOffset1());
                    subDeviceSetting.setSpeedOffset2(receiveInfo.getStatus().getSubDeviceSetting().getSpeedOffset2());
                } else if (receiveInfo.getStatus().getSubDeviceSetting().getType() == 0x04) {
                    subDeviceSetting.setRpmOffset1(receiveInfo.getStatus().getSubDeviceSetting().getRpmOffset1());
                    subDeviceSetting.setRpmOffset2(receiveInfo.getStatus().getSubDeviceSetting().getRpmOffset2());
                } else if (receiveInfo.getStatus().getSubDeviceSetting().getType() == 0x05) {
                    subDeviceSetting.setCoolOffset1(receiveInfo.getStatus().getSubDeviceSetting().getCoolOffset1());
                    subDeviceSetting.setCoolOffset2(receiveInfo.getStatus().getSubDeviceSetting().getCoolOffset2());
                } else if (receiveInfo.getStatus().getSubDeviceSetting().getType() == 0x12) {
                    subDeviceSetting.setScan(receiveInfo.getStatus().getSubDeviceSetting().getScan());
                }
                break;
            // Display setting fields go to the main setting, chosen by types 0x00 to 0x03.
            case 0x13:
                if (receiveInfo.getStatus().getDisplaySetting() == null) break;
                if (receiveInfo.getStatus().getDisplaySetting().getType() == 0x00) {
                    setting.setModeValue(receiveInfo.getStatus().getDisplaySetting().getModeValue());
                } else if (receiveInfo.getStatus().getDisplaySetting().getType() == 0x01) {
                    setting.setBrightnessOffset(receiveInfo.getStatus().getDisplaySetting().getBrightnessOffset());
                    setting.setBrightnessType(receiveInfo.getStatus().getDisplaySetting().getBrightnessType());
                    setting.setBrightnessTypeSensor(receiveInfo.getStatus().getDisplaySetting().getBrightnessTypeSensor());
                } else if (receiveInfo.getStatus().getDisplaySetting().getType() == 0x02) {
                    setting.setModels(receiveInfo.getStatus().getDisplaySetting().getModels());
                } else if (receiveInfo.getStatus().getDisplaySetting().getType() == 0x03) {
                    setting.setPriority(receiveInfo.getStatus().getDisplaySetting().getPriority());
                }
                break;
            // Replaces the main setting with the received one. In the common save, its sub-device
            // part is then overwritten by subDeviceSetting, which was loaded from the cache.
            case 0xA5:
                if (receiveInfo.getStatus().getSetting() == null) break;
                setting = receiveInfo.getStatus().getSetting();
                break;
            case 0x21:
                if (receiveInfo.getStatus().getCarDataWarning() == null) break;
                if (receiveInfo.getStatus().getCarDataWarning().getType() == 0x00) {
                    setting.setSound(receiveInfo.getStatus().getCarDataWarning().getSound2());
                } else if (receiveInfo.getStatus().getCarDataWarning().getType() == 0x01) {
                    setting.setSpeedLimits(receiveInfo.getStatus().getCarDataWarning().getSpeedLimits());
                } else if (receiveInfo.getStatus().getCarDataWarning().getType() == 0x03) {
                    setting.setHour(receiveInfo.getStatus().getCarDataWarning().getRunTimeLimit());
                }
                break;
            // A successful reset replaces both settings with ParseUtil.getDefault() and its
            // sub-device setting, so the cache returns to defaults.
            case 0x04:
                if (receiveInfo.getStatus().getReset() == null) break;
                if (receiveInfo.getStatus().getReset().isSuccess()) {
                    setting = ParseUtil.getDefault();
                    subDeviceSetting = setting.getSubDeviceSetting();
                }
                break;
            default:
                break;

        }
        // The sub-device setting is attached to the main setting before both are saved, so the two
        // cache entries for this serial hold the same sub-device values.
        if (setting != null) {
            setting.setSubDeviceSetting(subDeviceSetting);
        }

        if (setting != null) {
            ACacheUtil.setSetting(receiveInfo.getHeader().getSn(), Utils.getApp(), setting);
        }
        if (subDeviceSetting != null) {
            ACacheUtil.setSubDeviceSetting(receiveInfo.getHeader().getSn(), Utils.getApp(), subDeviceSetting);
        }
        return true;
    }

    /**
     * Compares the raw model code with 0; isG9Pro and isCC below test 4 and 6 in the same way.
     */
    public static boolean isG9(int model) {
        return model == 0;
    }

    public static boolean isG9Pro(int model) {
        return model == 4;
    }

    public static boolean isCC(int model) {
        return model == 6;
    }
}
