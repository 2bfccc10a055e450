/*
 * Runs the app-update flow for one Activity. It reads cached version info, or fetches it through
 * CarInfoLoader and caches it, and if the server's versionCode is higher than the installed one it
 * shows an update dialog. The dialog offers an app-market update or an in-app download. The in-app
 * path goes through DownloadManager, whose listener opens a progress dialog, reports progress in
 * KB, and on completion installs the APK only when its package and signatures match the running
 * app. isForce, set just before the update dialog is shown, decides whether that dialog can be
 * dismissed and whether cancelling the download closes the activity. All dialogs are built lazily
 * on first use and reused afterwards.
 */
package com.ixberen.hud.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.VersionInfo;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.Arrays;

public class NewVersionUtil {
    private UIAlertDialog uiAlertDialog;
    private UIAlertDialog permissionDialog;
    /**
     * Request code for the unknown-sources settings screen, so the activity's onActivityResult can
     * recognise that result.
     */
    public static int UNKNOWN_CODE = 2021;

    private Activity activity;
    private ProgressDialog progressDialog;
    private DownloadManager downloadManager;
    /**
     * Downloads go to the root of external storage, with the file named after the new version
     * name.
     */
    private String downloadPath = Environment.getExternalStorageDirectory() + File.separator;

    /**
     * Set from the server flag (1 means forced) before the update dialog is created or shown.
     */
    private boolean isForce;
    private CarInfoLoader carInfoLoader;

    public NewVersionUtil(Activity activity){
        this.activity = activity;
        downloadManager = new DownloadManager(new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onProgress(long progress, long total) {
                setProgress(progress, total);
            }

            @Override
            public void onError(Throwable throwable) {
                dismiss();
                ToastUtils.showShort("下载出错");
            }

            @Override
            public void onComplete(File apk) {
                // A downloaded APK whose signer differs is reported like a failed download and is
                // never installed.
                if (isSameSigner(apk)) {
                    InstallUtil.install(activity, apk.getPath());
                    dismiss();
                } else {
                    dismiss();
                    ToastUtils.showShort("下载出错");
                }
            }
        });
        carInfoLoader = new CarInfoLoader(PublishSubject.create());
    }

    /**
     * Returns true only when the archive can be read, it declares this app's package name, it
     * carries at least one signature, and its signature array equals the installed one element by
     * element in the same order. A missing installed package also yields false.
     */
    private boolean isSameSigner(File apk) {
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || !activity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If the install-dialog flag is already cached, this goes straight to the version check.
     * Otherwise it shows the permission prompt once and does not start the version check.
     */
    private void getPermission(){
        if(!TextUtils.isEmpty(ACacheUtil.getInstallDialog(activity))){
            getNewVersion();
        }else {
            if(permissionDialog==null){
                permissionDialog = new UIAlertDialog.DividerIOSBuilder(activity)
                        .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setTitle("提示")
                        .setTitleTextSize(20f)
                        .setTitleTextColor(Color.BLACK)
                        .setPadding(20)
                        .setNeutralButtonTextColor(activity.getResources().getColor(R.color.ne_color1))
                        .setNeutralButton("确定 ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The package URI opens the unknown-sources setting for this app
                                // specifically.
                                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                activity.startActivityForResult(intent,UNKNOWN_CODE);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .create();
            }

            if(TextUtils.isEmpty(ACacheUtil.getInstallDialog(activity))){
                // The flag is saved before the dialog is shown, so the prompt appears only on the
                // first pass.
                ACacheUtil.setInstallDialog(activity);
                permissionDialog.show();
            }
        }
    }

    private void getNewVersion(){

        VersionInfo versionInfo = ACacheUtil.getVersion(Utils.getApp());
        // Cached version data is used as it is without a network call, so a newer server release
        // is only seen when the cache is missing or has no apkVersion.
        if(versionInfo !=null && versionInfo.getApkVersion()!=null) {
            VersionInfo.ApkVersionData data = versionInfo.getApkVersion();
            // An equal or lower server versionCode shows nothing.
            if (data.getVersionCode() > AppUtils.getAppVersionCode()) {
                isForce = data.getIsForce()==1?true:false;
                showNewDialog(data.getDownloadUrl(),data.getVersionName());
            }

        }else {
            carInfoLoader.newVersion().subscribe(new RxSubscriber<VersionInfo>() {
                @Override
                public void onNext(VersionInfo versionInfo) {
                    VersionInfo.ApkVersionData data = versionInfo.getApkVersion();
                    if(data!=null){
                        // The response is cached before the comparison whenever it carries
                        // apkVersion, so later checks take the cached branch.
                        ACacheUtil.setVersion(Utils.getApp(),versionInfo);
                        if (data.getVersionCode() > AppUtils.getAppVersionCode()) {
                            isForce = data.getIsForce()==1?true:false;
                            showNewDialog(data.getDownloadUrl(),data.getVersionName());
                        }
                    }

                }
            });
        }
    }



    /**
     * Always runs the check, whatever the cached dialog flag says.
     */
    public void checkNew(){
        getNewVersion();
    }

    public void checkNew2(){
        // Does nothing once showNewDialog has stored its flag, so this variant shows the update
        // prompt at most once while that flag stays cached.
        if(!TextUtils.isEmpty(ACacheUtil.getCheckNewDialog(activity))){
            return;
        }
        getNewVersion();
    }

    private void showNewDialog(final String url, final String newVersionName) {
        // The dialog is built only on the first call. Its message, url, version name and
        // cancelability are fixed from that call's values and isForce, and later calls reuse them.
        if(uiAlertDialog==null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(activity)
                    .setMessage("检测到新版本"+newVersionName+"，是否更新？")
                    .setTitle("更新提示")
                    .setPadding(20)
                    .setMessageTextGravity(Gravity.CENTER)
                    .setTitleTextSize(20f)
                    .setTitleTextColor(Color.BLACK)
                    .setCanceledOnTouchOutside(!isForce)
                    .setCancelable(!isForce)
                    .setPositiveButton("应用市场更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // When an app market is installed, it opens this app's page there.
                            // Otherwise the download URL is handed to whatever app handles a VIEW
                            // intent.
                            if (Common.isHasMarkets(activity)) {
                                Common.launchAppDetail(activity, activity.getPackageName(), "");
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                activity.startActivity(intent);
                            }
                        }
                    })
                    .setNeutralButtonTextColor(activity.getResources().getColor(R.color.ne_color1))
                    .setNeutralButton("应用内更新 ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadManager.startDown(url, downloadPath, "apk_" + newVersionName + ".apk");
                        }
                    })
                    .create();

        }
        // The flag is stored every time the dialog is shown, which is what makes checkNew2 skip
        // later checks.
        ACacheUtil.setCheckNewDialog(activity);
        uiAlertDialog.show();
    }

    private void showDialog(){
        // Created once and reused for later downloads. It cannot be dismissed by back or outside
        // taps, so only the cancel button or dismiss() closes it.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("更新应用");
            progressDialog.setMessage("\n\n下载应用中，请耐心等待...");
            progressDialog.setIcon(R.mipmap.ic_launcher);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);               // 水平进度条
            progressDialog.setCancelable(false);                    // 不可取消
            progressDialog.setCanceledOnTouchOutside(false);        // 不可以点击屏幕其他地方取消
            progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
            progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    downloadManager.stop();
                    // When the update is forced, stopping the download also finishes the activity,
                    // so the old version cannot keep running.
                    if(isForce){
                        activity.finish();
                    }
                }
            });
        }
        progressDialog.show();
    }

    private void setProgress(long progress, long total) {
        if(progressDialog!=null&&progressDialog.isShowing()){
            // Bytes are converted to whole KB by float division and truncation, matching the KB
            // number format. For example, a total of 1,536,000 bytes gives a maximum of 1500.
            int maxInt = (int) (total/1024F);
            progressDialog.setMax(maxInt);
            int progressInt = (int) (progress/1024F);
            progressDialog.setProgress(progressInt);
        }
    }

    private void dismiss(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
