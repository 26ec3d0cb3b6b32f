/*
 * Static helpers that read the given context's display metrics and resources on every call.
 * Nothing is cached, so the values follow the current configuration.
 */
package com.dorroria.login;

import android.content.Context;

/**
 * Screen sizes and dp/px conversion for laying out the sign-in page.
 */
public class AppUtils {

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no status_bar_height dimension exists, and the height then
        // falls back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The + 0.5 before the int cast rounds to nearest for non-negative values: 50 px at
        // density 3.0 is 16.67 + 0.5 = 17.17, giving 17 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
