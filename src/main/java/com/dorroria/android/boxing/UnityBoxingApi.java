/*
 * Wraps one FBKApiBoxing session for Unity. init creates the SDK object once, with a
 * BoxingCallBack that reports to the chosen game object, and registers the SDK's BLE listener
 * receiver; the other methods forward to the SDK only after that. Called before init, connect
 * shows an error toast, while the read, zone, OTA and teardown methods do nothing. unregister
 * undoes the registration made in init.
 */
package com.dorroria.android.boxing;

import android.util.Log;

import com.dorroria.android.UnityAndroid;
import com.belnolix.fitblekit.API.Boxing.FBKApiBoxing;
import com.belnolix.fitblekit.Protocol.Boxing.BoxingAxisType;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingSet;

public class UnityBoxingApi {
    private static final String TAG = "UnityBoxingAndroid";
    private FBKApiBoxing api;
    private String gameObjectName;
    public UnityBoxingApi() {}
    public UnityBoxingApi(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    public void init(String name) {
        // A name given to the constructor wins; the init argument is used only when none was set.
        if (this.gameObjectName == null) this.gameObjectName = name;
        // Repeated init calls keep the first SDK object and callback, so a different name passed
        // later has no effect on where messages go.
        if (api == null) {
            BoxingCallBack callBack = new BoxingCallBack(this.gameObjectName);
            // Uses UnityAndroid.context, so UnityAndroid.init must have run first.
            api = new FBKApiBoxing(UnityAndroid.context, callBack);
            api.registerBleListenerReceiver();
            UnityAndroid.showToast("正在初始化拳击SDK...",false);
        }
        Log.d(TAG,"init");
    }

    public void connect(String macAddress) {
        if (api == null) {
            UnityAndroid.showToast("error, " + TAG + " is not init");
            return;
        }
        UnityAndroid.showToast("开始连接拳击...",false);
        api.connectBluetooth(macAddress);
    }
    public void setBoxingZone(String axisType, boolean reserve, int lowZone, int hightZone) {
        if (api != null) {
            FBKBoxingSet boxingSet = new FBKBoxingSet();
            // An unknown axis string makes no setAxisType call, yet the reserve flag and zone
            // values are still set and sent, and a null axisType throws NullPointerException. For
            // example, "gy" selects AxisTypeGY.
            if (axisType.equals("ax")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeAX);
            }
            if (axisType.equals("ay")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeAY);
            }
            if (axisType.equals("az")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeAZ);
            }
            if (axisType.equals("gx")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeGX);
            }
            if (axisType.equals("gy")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeGY);
            }
            if (axisType.equals("gz")) {
                boxingSet.setAxisType(BoxingAxisType.AxisTypeGZ);
            }
            boxingSet.setReserve(reserve);
            boxingSet.setLowZone(lowZone);
            boxingSet.setHightZone(hightZone);
            api.setBoxingZone(boxingSet);
        }
    }
    public void enterOTAMode() {
        if (api != null) api.enterOTAMode();
    }

    public void readBatteryPower() {
        if (api != null) api.readDeviceBatteryPower();
    }

    public void readFirmwareVersion() {
        if (api != null) api.readFirmwareVersion();
    }

    public void readHardwareVersion() {
        if (api != null) api.readHardwareVersion();
    }

    public void readSoftwareVersion() {
        if (api != null) api.readSoftwareVersion();
    }

    public void disconnectBle() {
        if (api != null) api.disconnectBle();
    }

    public void unregister() {
        if (api != null) api.unregisterBleListenerReceiver();
    }

}
