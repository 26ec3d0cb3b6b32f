/*
 * Static bridge that Unity calls to set up BLE scanning and boxing-glove sessions on Android. init
 * must run first: it stores the debug flag and reads Unity's current activity by reflection into
 * context. Only when it is given an object name does it also create the shared scanner and its
 * ScanDevicesCallBack. The scan setters and start/stop then act on that shared scanner and do
 * nothing otherwise. initBoxing builds UnityBoxingApi instances that use context and, when no name
 * is given, the name stored by init.
 */
package com.dorroria.android;

import android.app.Activity;

import com.dorroria.android.boxing.UnityBoxingApi;
import com.dorroria.pay.utils.TimeUtils;
import com.dorroria.android.utils.ToastUtils;
import com.belnolix.fitblekit.API.ScanDevices.FBKApiScan;
import com.unity3d.player.UnityPlayer;

public class UnityAndroid {
    /**
     * Unity's current activity, filled in by init and read by startScan and UnityBoxingApi.init;
     * it stays null until init runs or when the reflection lookup fails.
     */
    public static Activity context;
    private static FBKApiScan mScanner;
    private static ScanDevicesCallBack devicesCallBack;
    /**
     * Set only by init with a non-null name; initBoxing() and the notice thread send to this name.
     */
    private static String gameObjectName;
    public static boolean isDebug;
    /**
     * init without a scanner object name
     *
     * @param isDebug debug flag
     */
    public static void init(boolean isDebug) {
        init(null, isDebug);
    }

    /**
     * init
     *
     * @param name    scanner callback object name, may be null
     * @param isDebug debug flag
     */
    public static void init(String name, boolean isDebug) {
        UnityAndroid.isDebug = isDebug;
        try {
            Class<?> unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            // Passing the Class object to get works because currentActivity is a static field, for
            // which the argument is ignored.
            context = (Activity) unityPlayer.getDeclaredField("currentActivity").get(unityPlayer);
            if (name != null) {
                gameObjectName = name;
                mScanner = new FBKApiScan();
                devicesCallBack = new ScanDevicesCallBack(name);
            }
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (IllegalAccessException e) {
            System.out.println(e.getMessage());
        } catch (NoSuchFieldException e) {
            System.out.println(e.getMessage());
        }
        // Runs whether or not the reflection lookup succeeded.
        showToast("初始化成功", false);
    }

    /**
     * set scan name
     *
     * @param name
     */
    public static void setScanName(String name) {
        // Both objects are created together in init, so this check fails only when init was not
        // called or was given a null name.
        if (mScanner != null && devicesCallBack != null) {
            mScanner.setScanName(name);
        }
    }

    /**
     * set scanner Real-time mode
     *
     * @param isRealTime
     */
    public static void setRealTimeMode(boolean isRealTime) {
        if (mScanner != null && devicesCallBack != null) {
            mScanner.setRealTimeMode(isRealTime);
        }
    }

    /**
     * 设置是否需要扫描系统已连接设备
     *
     * @param result
     */
    public static void setAddSystemDevice(boolean result) {
        if (mScanner != null && devicesCallBack != null) {
            mScanner.setAddSystemDevice(result);
        }
    }

    /**
     * 设置蓝牙扫描信号(RSSI)阀值
     *
     * @param value
     */
    public static void setScanRssi(int value) {
        if (mScanner != null && devicesCallBack != null) {
            mScanner.setScanRssi(value);
        }
    }

    /**
     * 扫描启动
     */
    public static void startScan() {
        if (mScanner != null && devicesCallBack != null) {
            mScanner.startScan(context, devicesCallBack);
        }
    }

    /**
     * 扫描暂停
     */
    public static void stopScan() {
        if (mScanner != null && devicesCallBack != null) {
            mScanner.stopScan();
        }
    }

    /**
     * Create an UnityBoxingApi object
     *
     * @param gameObjectName Listening callback object name
     */
    public static UnityBoxingApi initBoxing(String gameObjectName) {
        showToast("正在初始化...", false);
        UnityBoxingApi api = new UnityBoxingApi(gameObjectName);
        api.init(gameObjectName);
        return api;
    }

    /**
     * Create an UnityBoxingApi object
     */
    public static UnityBoxingApi initBoxing() {
        showToast("正在初始化...", false);
        UnityBoxingApi api = new UnityBoxingApi();
        // Passes the name stored by init; if init had no name, this is null and the callbacks get
        // a null target.
        api.init(gameObjectName);
        return api;
    }

    public static void startThreadNoticeToUnity() {
        new Thread(() -> {
            // Sends a timestamped test message every second, and the loop ends only when sleep is
            // interrupted.
            while (true) {
                try {
                    Thread.sleep(1000);
                    UnityPlayer.UnitySendMessage(gameObjectName, "CallBackUnity", "Android消息111:" + TimeUtils.getCurrentTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }).start();
    }

    public static void showToast(String content, boolean error) {
        ToastUtils.showToast(content, error);
    }

    /**
     * This overload always marks the toast as an error.
     */
    public static void showToast(String content) {
        ToastUtils.showToast(content, true);
    }
}
