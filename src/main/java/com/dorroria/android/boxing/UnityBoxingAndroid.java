/*
 * Lazily created singleton that wraps one FBKApiBoxing for a Unity game object. init builds the
 * API with a callback bound to the object name and registers its Bluetooth listener receiver. The
 * connect, read and disconnect methods then forward to that API. Before init, connect shows an
 * error toast and the other methods do nothing.
 */
package com.dorroria.android.boxing;

import android.util.Log;

import com.dorroria.android.UnityAndroid;
import com.belnolix.fitblekit.API.Boxing.FBKApiBoxing;

public class UnityBoxingAndroid {
    private static final String TAG = "UnityBoxingAndroid";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile UnityBoxingAndroid instance;
    private String gameObjectName;
    private FBKApiBoxing api;

    private UnityBoxingAndroid() {
    }

    public static UnityBoxingAndroid getInstance() {
        if (instance == null) {
            synchronized (UnityBoxingAndroid.class) {
                if (instance == null) {
                    instance = new UnityBoxingAndroid();
                }
            }
        }

        return instance;
    }

    public void init(String objName) {
        gameObjectName = objName;
        // Only the first init creates the API, so later calls change gameObjectName while the
        // callback keeps the first objName.
        if (api == null) {
            BoxingCallBack callBack = new BoxingCallBack(objName);
            api = new FBKApiBoxing(UnityAndroid.context, callBack);
            api.registerBleListenerReceiver();
            UnityAndroid.showToast("正在初始化拳击SDK...", false);
        }

        Log.d(TAG, "init");
    }

    public void connect(String macAddress) {
        if (api == null) {
            UnityAndroid.showToast("error, UnityBoxingAndroid is not init", true);
            return;
        }

        UnityAndroid.showToast("开始连接拳击...", false);

        api.connectBluetooth(macAddress);
    }
    public void readBatteryPower() {
        if (api != null) {
            api.readDeviceBatteryPower();
        }
    }
    public void readFirmwareVersion() {
        if (api != null) {
            api.readFirmwareVersion();
        }
    }
    public void readHardwareVersion() {
        if (api != null) {
            api.readHardwareVersion();
        }
    }
    public void readSoftwareVersion() {
        if (api != null) {
            api.readSoftwareVersion();
        }
    }
    public void disconnectBle() {
        if (api != null) {
            api.disconnectBle();
        }
    }

    /**
     * api stays non-null afterwards, so a later init neither recreates it nor registers the
     * receiver again.
     */
    public void unregister() {
        if (api != null) {
            api.unregisterBleListenerReceiver();
        }
    }
}
