/*
 * Runs the app's startup setup only once a privacy statement has been stored. It installs a global
 * RxJava error handler, then sets up logging, screen adaptation and per-process daemon settings,
 * and marks the navigation SDK privacy notice as shown and agreed. init is public and takes a
 * listener that is told true once setup has run, while onCreate passes null. The public static
 * fields hold shared state and are not set in this class.
 */
package com.ixberen.hud;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.NaviSetting;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.shihoo.daemon.ForegroundNotificationUtils;
import com.shihoo.daemon.watch.WatchProcessPrefHelper;
import com.ixberen.hud.activity.CarInfoActivity;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.service.MainService;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.ApkHelper;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

public class App extends Application {
    public static HisInfo.PageData.ListData hisData ;
    public static LatLng center;
    public static boolean isCanStartWorkService = false;
    private static final String TAG = "Application";
    public static CarInfoActivity carInfoActivity;
    public static HashMap<String,Long> map;
    @Override
    public void onCreate() {
        super.onCreate();
        // With a null listener there is no callback, and if no privacy statement is stored yet,
        // nothing below runs until init is called again.
        init(null);
    }
    public static void init(InitListener initListener){
        //隐私协议同意后再初始化，如果不同意不初始化
        if (!TextUtils.isEmpty(ACacheUtil.getPrivacyStatement(Utils.getApp()))) {
            // RxJava sends errors that no subscriber can receive to this handler.
            // UndeliverableException, IO and interrupt errors are dropped here after at most a
            // debug log, instead of going on to the thread's uncaught handler.
            RxJavaPlugins.setErrorHandler(e -> {
                if (e instanceof UndeliverableException) {
                    Log.d(TAG, "UndeliverableException=" + e.getCause());
                    return;
                } else if (e instanceof IOException) {
                    // IO错误，忽略
                    return;
                } else if (e instanceof InterruptedException) {
                    // 任务中断，忽略
                    return;
                } else if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    // 空指针或者非法参数，由当前线程处理
                    Objects.requireNonNull(Thread.currentThread().getUncaughtExceptionHandler()).uncaughtException(Thread.currentThread(), e);
                    return;
                } else if (e instanceof IllegalStateException) {
                    // 当前线程状态错误，由当前线程处理
                    Objects.requireNonNull(Thread.currentThread().getUncaughtExceptionHandler()).uncaughtException(Thread.currentThread(), e);
                    return;
                }
                // Any other type is only logged and not rethrown.
                Log.d(TAG, "unknown exception=" + e);
            });
            // Logging is set up before initDaemonEnv and the final Logger.d so that their messages
            // reach the adapters added here.
            initLog();
            AndroidAutoSize();
            initDaemonEnv();
            // Tells the AMap navigation SDK that its privacy notice was shown and agreed to, which
            // happens only on this consent path.
            NaviSetting.updatePrivacyShow(Utils.getApp(), true, true);
            NaviSetting.updatePrivacyAgree(Utils.getApp(), true);
            // The listener only ever receives true, and when consent is missing it is not called
            // at all.
            if (initListener != null) {
                initListener.init(true);
            }
            Logger.d("APP初始化完成");
        }

    }
    /**
     * Application.onCreate runs in every process of the app, so this checks the current process
     * name. Only the watch process is configured: it tells the daemon library which service to
     * keep alive and what its foreground notification shows, while the main and work processes
     * only log.
     */
    private static void initDaemonEnv() {
        String processName = ApkHelper.getProcessName(Utils.getApp());
        if ("com.youze.jiulu.hud".equals(processName)) {//命名在主进程内

            Logger.d("启动主进程");
        } else if ("com.youze.jiulu.hud:work".equals(processName)) {//命名在:work进程内
            Logger.d("启动了工作进程");
        } else if ("com.youze.jiulu.hud:watch".equals(processName)) {//命名在:watch进程内
            //负责守护的进程
            WatchProcessPrefHelper.mWorkServiceClass = MainService.class;
            ForegroundNotificationUtils.setResId(R.drawable.ic_launcher);
            ForegroundNotificationUtils.setNotifyTitle("星途导航");
            ForegroundNotificationUtils.setNotifyContent("星途导航持续为您服务！");
            Logger.d("启动了看门狗进程");
        }
    }
    /**
     * Two adapters are added, disk logging with its default settings and logcat through the pretty
     * format, which shows thread info and two stack frames under one tag.
     */
    private static void initLog(){
        //调试日志
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)  // 是否显示线程信息
                .methodCount(2)         // 要显示的方法行数
                .methodOffset(0)        // 设置调用堆栈的函数偏移值
                .tag("ixberen")
                .build();
        Logger.addLogAdapter(new DiskLogAdapter());
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return priority >= Log.ERROR;
            }
        });
    }
    /**
     * Sets up AutoSize for multiple processes and then checks its initialisation. The system font
     * scale is excluded from adaptation, and the listener only logs each target's class name
     * before and after it is adapted.
     */
    private static void AndroidAutoSize(){
        AutoSize.initCompatMultiProcess(Utils.getApp());
        AutoSize.checkAndInit(Utils.getApp());
        AutoSizeConfig.getInstance().setExcludeFontScale(true).setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
            }
        });
    }
    /**
     * Builds the TTAdSdk config and starts the SDK asynchronously. On success AdUtils fetches its
     * ad manager, and on failure the code and message are dropped, leaving AdUtils to fetch the
     * manager itself on first use.
     */
    private static  void initcsj(){
        //穿山甲配置
        TTAdConfig config = new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("星途导航")
                .titleBarTheme(1)
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .debug(true)  //可以通过日志排查问题
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)  //是否支持多进程，true支持
                .asyncInit(true)  //是否异步初始化sdk
                .build();
        //初始化穿山甲
        TTAdSdk.init(Utils.getApp(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AdUtils.instance.init();
            }

            @Override
            public void fail(int code, String msg) {
            }
        });

    }
    /**
     * Callback for init, where status is true once setup has run.
     */
    public interface InitListener{
        public void  init(boolean status);
    }
}
