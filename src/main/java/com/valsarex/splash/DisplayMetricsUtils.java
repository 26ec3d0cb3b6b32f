/*
 * Rescales density so that the given design width in dp fills the screen width, writing the result
 * into both the application and activity display metrics. The first call saves the system density
 * and scaledDensity in static fields. A component callback refreshes the saved scaled value when
 * the font scale changes, so the user's font-size ratio is kept.
 */
package com.valsarex.splash;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DisplayMetricsUtils {

    private static final String TAG = "DisplayMetricsUtils";
    private static float sTempDensity;
    private static float sTempScaledDensity;

    public static void setCustomDensity(Activity activity, Application application, float designWidth) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // Zero marks the first call; every later call reuses the values captured then.
        if (sTempDensity == 0) {
            sTempDensity = appDisplayMetrics.density;
            sTempScaledDensity = appDisplayMetrics.scaledDensity;

            application.registerComponentCallbacks(new ComponentCallbacks() {

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (null != newConfig && newConfig.fontScale > 0) {
                        sTempScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });

        }

        // Example: a 2160-pixel-wide screen with designWidth 1080 gives a density of 2.0. With an
        // original scaledDensity/density ratio of 1.15, scaledDensity becomes 2.3 and densityDpi
        // becomes 160 * 2.0 = 320.
        final float targetDensity = appDisplayMetrics.widthPixels / designWidth;
        final float targetScaledDensity = targetDensity * (sTempScaledDensity/sTempDensity);
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // Activity resources hold their own metrics, so they must be set too or the activity's
        // layouts would keep the old density.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();

        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

    }

}
