/*
 * Rescales an activity's display metrics so that designWidth dp spans the full screen width. The
 * first call records the original density and scaled density in static fields and registers an
 * application callback that refreshes the stored scaled density after a font scale change. Every
 * call then derives new values from the stored ones.
 */
package com.dorroria.pay.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 修改当前activity density
 */
public class DisplayMetricsUtils {
    private static final String TAG = "DisplayMetricsUtils";
    /**
     * Zero until the first call, which is how that call knows to record the originals.
     */
    private static float sTempDensity;
    private static float sTempScaledDensity;

    /**
     * @param designWidth 设计图宽度 设置后所有dp即按设计图宽度为准
     */
    public static void setCustomDensity(Activity activity, final float designWidth) {
        final DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
        if (sTempDensity == 0) {
            sTempDensity = appDisplayMetrics.density;
            sTempScaledDensity = appDisplayMetrics.scaledDensity;
            final Application application = activity.getApplication();
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        sTempScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // Example: a screen 1080 px wide with designWidth 360 gives density 3.0 and densityDpi 160
        // × 3.0 = 480; if the stored scaled density is 1.1 times the stored density, scaledDensity
        // becomes 3.3, keeping the user's font scale.
        final float targetDensity = appDisplayMetrics.widthPixels / designWidth;
        final float targetScaledDensity = targetDensity * (sTempScaledDensity / sTempDensity);
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }
}
