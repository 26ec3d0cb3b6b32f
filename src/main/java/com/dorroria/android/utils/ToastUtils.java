/*
 * Shows a short toast on the UI thread of UnityAndroid.context, skipping empty messages, and only
 * when isShow is set or UnityAndroid.isDebug is true.
 */
package com.dorroria.android.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorroria.android.UnityAndroid;

public class ToastUtils {
    public static void showToast(String msg,boolean isShow){

        if(TextUtils.isEmpty(msg)) return;
        if(UnityAndroid.context!=null &&  (isShow|| UnityAndroid.isDebug)){

            UnityAndroid.context.runOnUiThread(() -> {
                Toast.makeText(UnityAndroid.context, msg, Toast.LENGTH_SHORT).show();
            });
        }
    }

}
