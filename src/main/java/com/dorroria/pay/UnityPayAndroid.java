/*
 * Static bridge between a Unity game and the payment screens. init captures Unity's current
 * activity and the app id, initPay configures NetApi with the token and that app id, and
 * openPayPage starts MemberActivity from the captured activity. All state lives in static fields,
 * so init must run before the other calls. Those calls use context and APPID with no checks except
 * the app-id test in openPayPage.
 */
package com.dorroria.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorroria.net.NetApi;
import com.dorroria.pay.ui.MemberActivity;
import com.dorroria.pay.utils.TimeUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class UnityPayAndroid {

    private static final String TAG = "UnityPayAndroid";
    public static Activity context;
    public static String gameName;
    public static String APPID = "";
    public static boolean isUnity = false;
    public static boolean isDebug = false;

    public static String dateStr;

    /**
     * @param gameName 游戏名
     * @param isDebug  是否测试模式
     */
    public static void init(String gameName, boolean isDebug) {
        // Passes a null app id, so APPID is null when reflection succeeds, and openPayPage will
        // then return early.
        init(gameName, null, isDebug);
    }

    public static void init(String gameName, String appId, boolean isDebug) {
        UnityPayAndroid.isDebug = isDebug;
        try {
            // currentActivity is static, so f.get ignores the Class passed as receiver. If
            // reflection fails, the exception message is printed, context stays unset and isUnity
            // stays false, and the message below is still logged.
            Class<?> c = Class.forName("com.unity3d.player.UnityPlayer");
            Field f = c.getDeclaredField("currentActivity");
            context = (Activity) f.get(c);
            UnityPayAndroid.gameName = gameName;
            APPID = appId;
            isUnity = true;
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (IllegalAccessException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println(e.getMessage());
        }

        Log.i(TAG, "初始化成功");
    }

    /**
     * Brings the game's activity back to the top, which finishes the membership screens above it.
     */
    public static void closePayPage() {
        context.startActivity(new Intent(context, UnityPlayer.currentActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void initPay(String token, String gameAppId) {
        Log.i(TAG, "正在初始化支付SDK...");
        NetApi.getInstance().init("https://a-1.paysdk.example/");
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", token);
        // The channel header comes from APPID as set by init, not from this method's parameters.
        headers.put("x-channel", APPID);
        NetApi.getInstance().setHeaders(headers);
    }

    public static void initPay(String token) {
        Log.i(TAG, "正在初始化支付SDK...");
        NetApi.getInstance().init("https://a-1.paysdk.example/");
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", token);
        headers.put("x-channel", APPID);
        NetApi.getInstance().setHeaders(headers);
    }

    public static void openPayPage(String date) {
        if (TextUtils.isEmpty(APPID)) {
            Log.i(TAG, "appId is null or empty !!");
            return;
        }
        // Kept in a static field before the screen starts, so each call replaces the previous
        // date.
        dateStr = date;

        context.startActivity(new Intent(context, MemberActivity.class));
    }

    //启动工作线程，每秒向Unity发送一次当前时间
    public static void startThreadNoticeToUnity() {
        new Thread(() -> {
            try {
                // The loop ends only when sleep is interrupted.
                while (true) {
                    Thread.sleep(1000);
                    UnityPlayer.UnitySendMessage("Canvas", "CallBackUnity", "Android消息:" + TimeUtils.getCurrentTime());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void sendUnityMessage(String method, String message) {
        // gameName is used as the name of the Unity GameObject that receives the call, so init
        // must have set it.
        UnityPlayer.UnitySendMessage(gameName, method, message);
    }
}
