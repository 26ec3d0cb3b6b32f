/*
 * One shared instance lets an activity's window lay out into the short-edge display cutout. Below
 * Android P (API 28), setDisplayInNotch does nothing.
 */
package com.dorroria.login;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets the sign-in pages draw into the display cutout (notch).
 */
public class NotchScreenManager {

    private static final NotchScreenManager instance = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Changing the returned params is not enough; setAttributes is what applies them to
            // the window.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
