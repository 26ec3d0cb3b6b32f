/*
 * Exposes a Bluetooth BBQ thermometer to the app by turning each public request into a command
 * ordinal plus payload for an FBKManagerController, and by routing that controller's replies back
 * to an FBKApiKTBBQCallBack. The constructor builds an anonymous FBKManagerControllerCallBack,
 * creates the controller with it, and fixes the device type to BleKTBBQ. Outgoing methods pack
 * temperature, timer, unit and alarm values into an FBKKTBBQCmdValue (value, channel, status).
 * Incoming results are decoded by matching the result ordinal against FBKKTBBQResultEnum and
 * calling the matching UI callback.
 */
package com.belnolix.fitblekit.API.KTBBQ;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.KTBBQ.Analytical.FBKKTBBQResultEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Command.FBKKTBBQCmdEnum;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQCmdValue;
import com.belnolix.fitblekit.Protocol.KTBBQ.Parameter.FBKKTBBQResultValue;

import java.util.List;
import java.util.Map;

/**
 * <p> BBQ 测温 API 类 </P>
 */
public class FBKApiKTBBQ extends FBKApiBsaeMethod {


    /** UI 交互 CallBack */
    protected FBKApiKTBBQCallBack m_apiKTBBQCallBack;
    /** 公共逻辑层 CallBack */
    protected FBKManagerControllerCallBack m_managerControllerCallBack;

    /**
     * 构造方法
     * @param context
     * @param apiKTBBQCallBack
     */
    public FBKApiKTBBQ(Context context, FBKApiKTBBQCallBack apiKTBBQCallBack) {

        // 设置逻辑层 CallBack
        m_managerControllerCallBack = new FBKManagerControllerCallBack() {

            /**
             * <p> 蓝牙连接错误 </P>
             * @param errorString
             */
            @Override
            public void bleConnectError(String errorString, FBKManagerController managerController) {
                // The anonymous class reads m_apiKTBBQCallBack at call time, not at creation, so
                // it forwards to whatever callback the constructor assigned at the end.
                m_apiKTBBQCallBack.bleConnectError(errorString, FBKApiKTBBQ.this);
            }


            /**
             * <p> 蓝牙连接状态 </P>
             * @param bleDeviceStatus
             */
            @Override
            public void bleConnectStatus(FBKBleDeviceStatus bleDeviceStatus, FBKManagerController managerController) {
                // Refreshes the inherited isConnected flag before the UI hears about the new
                // status, so a UI handler that checks the connection state already sees the
                // updated value.
                isConnected = isBleConnected(bleDeviceStatus);
                m_apiKTBBQCallBack.bleConnectStatus(bleDeviceStatus, FBKApiKTBBQ.this);
            }


            /**
             * <p> 公共层连接信息 </P>
             * @param info
             */
            @Override
            public void bleConnectInfo(String info, FBKManagerController managerController) {
                m_apiKTBBQCallBack.bleConnectInfo(info, FBKApiKTBBQ.this);
            }


            /**
             * <p> 蓝牙发送的 UUID </P>
             * @param array
             */
            @Override
            public void bleConnectUuids(List<BluetoothGattCharacteristic> array, FBKManagerController managerController) {

            }


            /**
             * <p> 蓝牙返回的结果 </P>
             * @param object
             * @param orderType
             */
            @Override
            public void bleConnectResult(Object object, int orderType, FBKManagerController managerController) {
                // orderType is used directly as an index into the enum's values(), so it must be a
                // valid ordinal; a number outside the enum's range throws
                // ArrayIndexOutOfBoundsException, and reordering the enum constants changes which
                // callback each code reaches.
                FBKKTBBQResultEnum resultCode = FBKKTBBQResultEnum.values()[orderType];

                // The MAC and version checks are standalone ifs ahead of the else-if chain; since
                // resultCode matches only one constant, at most one callback still fires per
                // result.
                if (resultCode == FBKKTBBQResultEnum.BBQDeviceMac) {
                    m_apiKTBBQCallBack.deviceMacAddress(object, FBKApiKTBBQ.this);
                }

                if (resultCode == FBKKTBBQResultEnum.BBQDeviceVersion) {
                    m_apiKTBBQCallBack.deviceVersion(object, FBKApiKTBBQ.this);
                }

                // The real-time payload is passed on as an untyped Object, while every branch
                // below casts it to FBKKTBBQResultValue, so the controller must deliver that type
                // for these result codes or a ClassCastException follows.
                if (resultCode == FBKKTBBQResultEnum.BBQRealData) {
                    m_apiKTBBQCallBack.realTimeData(object, FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQTemAck) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    // isMax in the acknowledgement mirrors the status flag that setBBQTemperature
                    // sends, so the UI can tell whether the max or the non-max threshold of that
                    // channel was accepted.
                    m_apiKTBBQCallBack.setTemperatureResult(resultValue.isStatus(), resultValue.getChannelId(), resultValue.isMax(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQTimeAck) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.setTimeResult(resultValue.isStatus(), resultValue.getChannelId(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQUnitAck) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.setUnitResult(resultValue.isStatus(), resultValue.getChannelId(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQGetUnit) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    // The raw unit value is turned back into FBKKTBBQUnits by ordinal, the reverse
                    // of setBBQUnit; for example a value of 1 gives the second declared constant,
                    // and any value past the last constant throws.
                    FBKKTBBQUnits units = FBKKTBBQUnits.values()[resultValue.getValue()];
                    m_apiKTBBQCallBack.getUnitResult(units, resultValue.getChannelId(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQGetTem) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    // The reported value is the stored temperature for the given channel, with
                    // isMax saying which of the two thresholds it is.
                    m_apiKTBBQCallBack.getTemperatureResult(resultValue.getValue(), resultValue.getChannelId(), resultValue.isMax(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQDeleteTem) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.deleteTemperatureResult(resultValue.isStatus(), resultValue.getChannelId(), resultValue.isMax(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQReadyAlarm) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.readyAlarmResult(resultValue.isStatus(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQSetAlarm) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.setAlarmResult(resultValue.isStatus(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQDeleteAlarm) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    m_apiKTBBQCallBack.deleteAlarmResult(resultValue.isStatus(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQGetAlarm) {
                    FBKKTBBQResultValue resultValue = (FBKKTBBQResultValue)object;
                    // Alarm number 0 is reported as the first alarm; every other number, including
                    // negative ones, is reported as not first.
                    boolean isAlarmFirst = (resultValue.getAlarmNo() == 0) ? true : false;
                    m_apiKTBBQCallBack.getAlarmResult(resultValue.isStatus(), isAlarmFirst, resultValue.getValue(), FBKApiKTBBQ.this);
                }
                else if (resultCode == FBKKTBBQResultEnum.BBQGetChannelTime){

                }
            }


            /**
             * <p> 收到硬件发回的指令，将对应的指令通知上层 </P>
             * @param map
             */
            @Override
            public void bleCommonResult(Object map, FBKManagerController managerController) {
                // Common device replies are handed to the inherited commonCmdResult together with
                // the KTBBQ callback, so shared results reach the same UI listener as the
                // device-specific ones.
                commonCmdResult((Map)map, m_apiKTBBQCallBack);
            }


            /**
             * <p> 收到数据写成功与否 </P>
             * @param isSuccess
             */
            @Override
            public void bleWriteDataResult(boolean isSuccess, FBKManagerController managerController) {

            }
        };

        // 初始化逻辑层方法
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        // The device type is set right after construction, before any command can be issued
        // through this object.
        m_managerController.setDeviceType(FBKBleDeviceType.BleKTBBQ);
        m_apiKTBBQCallBack = apiKTBBQCallBack;

    }


    /**
     * <p> 设置 App 共用参数 </P>
     * @param sex
     * @param height
     * @param age
     */
    public void editDefaultPara(int sex, int height, int age) {
        // Passes the user's sex, height and age straight to the controller without checking them.
        m_managerController.editDefaultPara(sex, height, age);
    }


    /**
     * <p> 获取蓝牙 Mac 地址 </P>
     */
    public void getMacAddress() {
        // The command code is the enum ordinal, so the order of FBKKTBBQCmdEnum constants defines
        // the code the controller receives; this command carries no data, so an empty string is
        // sent as the payload.
        int commandCode = FBKKTBBQCmdEnum.GetMacAddress.ordinal();
        m_managerController.receiveApiCmd(commandCode, "");
    }


    /**
     * <p> 获取版本号 </P>
     */
    public void getDeviceVersion() {
        int commandCode = FBKKTBBQCmdEnum.GetVersion.ordinal();
        m_managerController.receiveApiCmd(commandCode, "");
    }


    /**
     * <p> 进入 OTA 模式 </P>
     */
    @Override
    public void enterOTAMode() {
        // Overrides the base class so that entering OTA mode uses this device's own command
        // ordinal.
        int commandCode = FBKKTBBQCmdEnum.EnterOTAMode.ordinal();
        m_managerController.receiveApiCmd(commandCode, "");
    }


    /**
     * <p> 设置温度值 </P>
     * @param temperature
     * @param channelId
     * @param isMax
     */
    public void setBBQTemperature(int temperature, int channelId, boolean isMax) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(temperature);
        cmdValue.setChannelId(channelId);

        // The boolean is encoded as status 1 for the max threshold and 0 otherwise;
        // getBBQTemperature and deleteBBQTemperature use the same encoding, so all three refer to
        // the same threshold.
        if (isMax == true) {
            cmdValue.setValueStatus(1);
        }
        else {
            cmdValue.setValueStatus(0);
        }

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQTemperature.ordinal(), cmdValue);
    }


    /**
     * <p> 设置时间值 </P>
     * @param time
     * @param channelId
     */
    public void setBBQTime(int time, int channelId) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(time);
        cmdValue.setChannelId(channelId);

        // Timer and unit commands have no max/non-max choice, so the status is fixed at 0.
        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQTime.ordinal(), cmdValue);
    }


    /**
     * <p> 设置单位 </P>
     * @param units
     * @param channelId
     */
    public void setBBQUnit(FBKKTBBQUnits units, int channelId) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        // The unit goes out as its ordinal, e.g. the first FBKKTBBQUnits constant is sent as 0;
        // the reply path decodes it the same way.
        cmdValue.setValue(units.ordinal());
        cmdValue.setChannelId(channelId);

        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetBBQUnits.ordinal(), cmdValue);
    }


    /**
     * <p> 获取单位 </P>
     * @param channelId
     */
    public void getBBQUnit(int channelId) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        // Read requests only name the channel; the value field is filled with the constant 1
        // rather than caller data.
        cmdValue.setValue(1);
        cmdValue.setChannelId(channelId);

        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetBBQUnits.ordinal(), cmdValue);
    }


    /**
     * <p> 获取温度 </P>
     * @param channelId
     * @param isMax
     */
    public void getBBQTemperature(int channelId, boolean isMax) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(1);
        cmdValue.setChannelId(channelId);

        if (isMax == true) {
            cmdValue.setValueStatus(1);
        }
        else {
            cmdValue.setValueStatus(0);
        }

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetBBQTemperature.ordinal(), cmdValue);
    }


    /**
     * <p> 删除温度 </P>
     * @param channelId
     * @param isMax
     */
    public void deleteBBQTemperature(int channelId, boolean isMax) {
        // Deleting a threshold builds the same payload as getBBQTemperature and differs only in
        // the command ordinal.
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(1);
        cmdValue.setChannelId(channelId);

        if (isMax == true) {
            cmdValue.setValueStatus(1);
        }
        else {
            cmdValue.setValueStatus(0);
        }

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.DeleteTemperature.ordinal(), cmdValue);
    }


    /**
     * <p> 告诉硬件准备报警 </P>
     */
    public void readyAlarm() {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(1);
        // Alarm commands are not tied to a probe channel here; every alarm method fixes the
        // channel at 1.
        cmdValue.setChannelId(1);

        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.ReadyAlarm.ordinal(), cmdValue);
    }


    /**
     * <p> 设置报警时间 </P>
     * @param time
     */
    public void setAlarmTime(int time) {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(time);
        cmdValue.setChannelId(1);

        // Only setting the alarm time uses status 1; the ready, delete and get alarm requests all
        // send status 0.
        cmdValue.setValueStatus(1);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.SetAlarmTime.ordinal(), cmdValue);
    }


    /**
     * <p> 删除报警时间 </P>
     */
    public void deleteAlarmTime() {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        // Deletion sends value 0, unlike the read requests, which send 1.
        cmdValue.setValue(0);
        cmdValue.setChannelId(1);

        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.DeleteAlarmTime.ordinal(), cmdValue);
    }


    /**
     * <p> 获取报警时间 </P>
     */
    public void getAlarmTime() {
        FBKKTBBQCmdValue cmdValue = new FBKKTBBQCmdValue();
        cmdValue.setValue(1);
        cmdValue.setChannelId(1);

        cmdValue.setValueStatus(0);

        m_managerController.receiveApiCmd(FBKKTBBQCmdEnum.GetAlarmTime.ordinal(), cmdValue);
    }

}
