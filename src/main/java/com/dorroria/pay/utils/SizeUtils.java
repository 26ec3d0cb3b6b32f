/*
 * Converts sp to whole pixels by scaledDensity, adding 0.5 so the int cast rounds: 9sp at 1.5
 * gives 13.5 + 0.5, which is 14.
 */
package com.dorroria.pay.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public class SizeUtils {

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
