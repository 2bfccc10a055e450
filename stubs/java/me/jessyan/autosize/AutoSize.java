/** Replacement for me.jessyan.autosize.AutoSize (not served): sets up AutoSizeConfig once per process and scales
 *  each activity's density so the screen is designWidthInDp wide. */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

public class AutoSize {

    /** Every process runs Application.onCreate, so each one sets itself up here. */
    public static void initCompatMultiProcess(Context context) {
        checkAndInit((Application) context.getApplicationContext());
    }

    public static void checkAndInit(Application application) {
        if (AutoSizeConfig.getInstance().application != application) AutoSizeConfig.getInstance().init(application);
    }

    static void autoConvertDensity(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.listener != null) config.listener.onAdaptBefore(activity, activity);
        float density = (float) activity.getResources().getDisplayMetrics().widthPixels / config.designWidthInDp;
        float fontScale = config.excludeFontScale ? 1 : activity.getResources().getConfiguration().fontScale;
        for (DisplayMetrics m : new DisplayMetrics[]{activity.getResources().getDisplayMetrics(),
                config.application.getResources().getDisplayMetrics()}) {
            m.density = density;
            m.densityDpi = (int) (density * 160);
            m.scaledDensity = density * fontScale;
        }
        if (config.listener != null) config.listener.onAdaptAfter(activity, activity);
    }
}
