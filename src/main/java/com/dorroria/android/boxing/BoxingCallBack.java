/*
 * Forwards the boxing BLE SDK's callbacks to Unity by calling UnitySendMessage on a single game
 * object, using a different method name for each event. Most events are packed into a JSON object
 * with a "data" entry. When the SDK object has a Bluetooth device, a "macAddress" entry is added
 * so that Unity can tell gloves apart. Realtime axis samples instead go through Gson as an
 * FBKBoxingAxisResult. Each non-empty handler catches and prints its own exceptions, so a bad
 * payload is dropped and not thrown back into the SDK. Eight of the info callbacks are empty and
 * send nothing.
 */
package com.dorroria.android.boxing;

import com.google.gson.Gson;
import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Boxing.FBKApiBoxing;
import com.belnolix.fitblekit.API.Boxing.FBKApiBoxingCallBack;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Protocol.Boxing.FBKBoxingAxis;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*拳击蓝牙通讯SDK 回调*/
public class BoxingCallBack implements FBKApiBoxingCallBack {
    /**
     * Unity object that receives every message sent from this class; it is fixed at construction.
     */
    private final String gameObjectName;
    /**
     * Used only for the axis result; the other events are built with org.json.
     */
    private final Gson gson;

    public BoxingCallBack(String gameObjectName) {
        this.gameObjectName = gameObjectName;
        this.gson = new Gson();
    }

    /**
     * 当前拳击实时计算实时的数据
     *
     * @param realTimeBoxing RealTimeBoxing
     * @param pApiSdk
     */
    @Override
    public void realTimeBoxing(Object realTimeBoxing, FBKApiBoxing pApiSdk) {
        try {
            // Unlike the other handlers, this one sends real-time data only when a device address
            // is available; without one, the update is dropped.
            if (realTimeBoxing != null && pApiSdk != null && pApiSdk.getBluetoothDevice() != null) {
                // The SDK passes an Object, and a payload that is not a HashMap raises
                // ClassCastException, which the catch below prints. The address is written into
                // the SDK's own map, so a macAddress key coming from the SDK would be overwritten.
                HashMap<String, Object> map = (HashMap<String, Object>) realTimeBoxing;
                map.put("macAddress", pApiSdk.getBluetoothDevice().getAddress());
                JSONObject jsonObject = new JSONObject(map);
                // Apart from macAddress, the keys Unity receives are the SDK's own map keys,
                // unchanged.
                UnityPlayer.UnitySendMessage(gameObjectName, "BoxingRealTimeBoxing", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前练习完成所有结果的记录，包含单个动作记录
     *
     * @param boxingRecord BoxingRecord
     * @param pApiSdk
     */
    @Override
    public void boxingRecord(Object boxingRecord, FBKApiBoxing pApiSdk) {
        if (boxingRecord != null) {
            try {
                HashMap<String, Object> map = (HashMap<String, Object>) boxingRecord;
                // The record is still sent without an address when no device is attached.
                if (pApiSdk != null && pApiSdk.getBluetoothDevice() != null)
                    map.put("macAddress", pApiSdk.getBluetoothDevice().getAddress());
                JSONObject jsonObject = new JSONObject(map);
                UnityPlayer.UnitySendMessage(gameObjectName, "BoxingRecord", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轴模式设置结果返回
     *
     * @param result    BoxingAxisSetResult
     * @param pApiSdk
     */
    @Override
    public void boxingAxisSetResult(boolean result, FBKApiBoxing pApiSdk) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The boolean result becomes "1" or "0", matching the scan-availability format.
            map.put("data", result ? "1" : "0");
            if (pApiSdk != null && pApiSdk.getBluetoothDevice() != null)
                map.put("macAddress", pApiSdk.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingAxisSetResult", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拳套实时上报数据
     *
     * @param axisList
     * @param counter
     * @param pBoxingSdk
     */
    @Override
    public void realtimeAxis(List<FBKBoxingAxis> axisList, int counter, FBKApiBoxing pBoxingSdk) {
        if (axisList != null) {
            try {
                // Wraps the sample list together with its address and counter, so Gson emits one
                // object rather than a bare array.
                FBKBoxingAxisResult result = new FBKBoxingAxisResult();
                result.setList(axisList);
                if (pBoxingSdk != null && pBoxingSdk.getBluetoothDevice() != null)
                    result.setMacAddress(pBoxingSdk.getBluetoothDevice().getAddress());
                // The SDK's counter is passed through unchanged as the sort number.
                result.setSortNo(counter);
                // Gson serializes the result object's fields, so renaming fields of
                // FBKBoxingAxisResult changes the JSON that Unity parses.
                String json = gson.toJson(result);
                UnityPlayer.UnitySendMessage(gameObjectName, "BoxingRealtimeAxis", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 蓝牙连接错误回调
     *
     * @param error
     * @param device
     */
    @Override
    public void bleConnectError(String error, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The SDK's error text is sent as it is, under "data".
            map.put("data", error);
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingCallError", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 链接状态
     *
     * @param status 蓝牙链接状态
     * @param device 链接操作方法类
     */
    @Override
    public void bleConnectStatus(FBKBleDeviceStatus status, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Sends the enum constant's name, so Unity compares against FBKBleDeviceStatus names;
            // a null status throws, is caught, and sends nothing.
            map.put("data", status.name());
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingCallStatus", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙连接详细信息
     *
     * @param info
     * @param device
     */
    @Override
    public void bleConnectInfo(String info, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备返回-电池电量
     *
     * @param power
     * @param device
     */
    @Override
    public void batteryPower(int power, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Power is converted to a decimal string, so for example 87 becomes "87", keeping
            // "data" a string as in the other handlers.
            map.put("data", power + "");
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingReadBatteryPower", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙设备固件版本
     *
     * @param version
     * @param device
     */
    @Override
    public void firmwareVersion(String version, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The firmware, hardware and software version handlers differ only in the Unity method
            // name they call.
            map.put("data", version);
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingReadFirmwareVersion", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙设备厂商
     *
     * @param manufacturerName
     * @param device
     */
    @Override
    public void deviceManufacturerName(String manufacturerName, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备硬件版本
     *
     * @param version
     * @param device
     */
    @Override
    public void hardwareVersion(String version, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Sent under the same "data" key as the firmware version, so Unity can tell the two
            // apart only by the method name.
            map.put("data", version);
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingReadHardwareVersion", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙设备型号
     *
     * @param modelString
     * @param device
     */
    @Override
    public void deviceModelString(String modelString, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备序列号
     *
     * @param serialNumber
     * @param device
     */
    @Override
    public void deviceSerialNumber(String serialNumber, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备信息
     *
     * @param bytes
     * @param device
     */
    @Override
    public void deviceSystemData(byte[] bytes, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备私有地址信息
     *
     * @param info
     * @param device
     */
    @Override
    public void privateMacAddress(Map<String, String> info, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备固件私有版本
     *
     * @param info
     * @param device
     */
    @Override
    public void privateVersion(Map<String, String> info, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备私有协议版本
     *
     * @param version
     * @param device
     */
    @Override
    public void protocolVersion(String version, FBKApiBsaeMethod device) {
    }

    /**
     * 蓝牙设备软件版本
     *
     * @param version
     * @param device
     */
    @Override
    public void softwareVersion(String version, FBKApiBsaeMethod device) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", version);
            if (device != null && device.getBluetoothDevice() != null)
                map.put("macAddress", device.getBluetoothDevice().getAddress());
            JSONObject jsonObject = new JSONObject(map);
            UnityPlayer.UnitySendMessage(gameObjectName, "BoxingReadSoftwareVersion", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
