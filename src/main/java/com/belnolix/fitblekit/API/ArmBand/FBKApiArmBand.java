/*
 * Wraps a Bluetooth manager controller for an arm-band device and exposes the device's commands as
 * methods. Each command method sends the ordinal of an FBKArmBandCmd value, plus an argument,
 * through receiveApiCmd. Results arrive in one anonymous controller callback, which maps each
 * result type to a method of the app's FBKApiArmBandCallBack. The class also runs a local HRV
 * session. enterHRVMode(true) starts it, and the session then sums real-time heart rates and
 * collects RR intervals. The session ends when enterHRVMode(false) is called, when the device
 * sends HRV data, or when the link disconnects, and each ending reports the mean heart rate and
 * the collected intervals.
 */
package com.belnolix.fitblekit.API.ArmBand;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.ArmBand.FBKArmBandCmd;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Tools.FBKTemAlgorithm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The controller is stored in the inherited m_managerController, and the connection flag in the
 * inherited isConnected.
 */
public class FBKApiArmBand extends FBKApiBsaeMethod {
    private static final String TAG = FBKApiArmBand.class.getSimpleName();

    protected FBKApiArmBandCallBack m_apiArmBandCallBack;
    protected FBKManagerControllerCallBack m_managerControllerCallBack;

    /**
     * Converts the raw temperature map into a string map before it reaches armBandTemperature.
     */
    private FBKTemAlgorithm m_temAlgorithm = new FBKTemAlgorithm();
    /**
     * RR interval strings gathered while an HRV session runs; callers receive copies, so a later
     * clear does not empty a list already delivered.
     */
    private List<String> m_rriArray = new ArrayList<String>();
    /**
     * Guards accumulation in the real-time heart rate branch; only enterHRVMode(true) sets it, and
     * each of the three session endings clears it.
     */
    private boolean m_isStartHRV = false;
    /**
     * Running sum of heart rates; the mean is an integer division, e.g. readings 70, 75 and 81 sum
     * to 226 over a count of 3, giving 75.
     */
    private int m_hrvHeartRate = 0;
    /**
     * Count of real-time heart rate results added to the sum; zero means no samples, and the mean
     * is then reported as "0".
     */
    private int m_hrvHrNumber = 0;

    /**
     * The controller callback is built first, then the controller, then the device type is set,
     * and only then is the app callback stored.
     */
    public FBKApiArmBand(Context context, FBKApiArmBandCallBack apiArmBandCallBack) {
        m_managerControllerCallBack = new FBKManagerControllerCallBack(){

            public void bleConnectStatus(FBKBleDeviceStatus stateStatus, FBKManagerController managerController) {
                isConnected = isBleConnected(stateStatus);

                // A disconnect in the middle of a session closes it with a false result, and the
                // HRV report goes out before the status is forwarded.
                if (stateStatus==FBKBleDeviceStatus.BleDisconnected && m_isStartHRV == true) {
                    int meanHR = 0;
                    if (m_hrvHrNumber != 0) {
                        meanHR = (m_hrvHeartRate/m_hrvHrNumber);
                    }
                    Map<String,Object> resultDict = new HashMap<String,Object>();
                    resultDict.put("heartRate",String.valueOf(meanHR));
                    // Copied because the next lines clear m_rriArray.
                    resultDict.put("RRIInterval",new ArrayList<String>(m_rriArray));
                    m_apiArmBandCallBack.HRVResultData(false,resultDict,FBKApiArmBand.this);
                    m_isStartHRV = false;
                    m_rriArray.clear();
                }

                m_apiArmBandCallBack.bleConnectStatus(stateStatus,FBKApiArmBand.this);

            }

            public void bleConnectResult(Object result, int resultType, FBKManagerController managerController) {
                // resultType is used as an index into FBKResultType.values(), so a value outside
                // the enum range throws ArrayIndexOutOfBoundsException.
                FBKResultType indexType = FBKResultType.values()[resultType];
                if(indexType == FBKResultType.ResultPower) {
                    m_apiArmBandCallBack.batteryPower((Integer)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultFirmVersion) {
                    m_apiArmBandCallBack.firmwareVersion((String)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultHardVersion) {
                    m_apiArmBandCallBack.hardwareVersion((String)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultSoftVersion) {
                    m_apiArmBandCallBack.softwareVersion((String)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultSystemData) {
                    m_apiArmBandCallBack.deviceSystemData((byte[])result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultModelString) {
                    m_apiArmBandCallBack.deviceModelString((String)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultSerialNumber) {
                    m_apiArmBandCallBack.deviceSerialNumber((String)result,FBKApiArmBand.this);
                }
                else if(indexType == FBKResultType.ResultManufacturerName) {
                    m_apiArmBandCallBack.deviceManufacturerName((String)result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultRealTimeHR) {
                    // The map must hold "heartRate" as a numeric String, because Integer.valueOf
                    // throws NumberFormatException on a null or non-numeric value.
                    Map<String,Object> resultDict = (Map<String,Object>)result;
                    if (m_isStartHRV == true) {
                        m_hrvHeartRate += Integer.valueOf((String) resultDict.get("heartRate"));
                        m_hrvHrNumber += 1;
                        // "interval" may be absent; a null list adds nothing, but the heart rate
                        // still counts.
                        List<String> rriArray = (List<String>)resultDict.get("interval");
                        if (rriArray != null) {
                            for (int i=0; i<rriArray.size(); i++) {
                                String rriStr = rriArray.get(i);
                                m_rriArray.add(rriStr);
                            }
                        }
                    }
                    // Forwarded whether or not an HRV session is running.
                    m_apiArmBandCallBack.realTimeHeartRate(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultRTStepFrequency) {
                    m_apiArmBandCallBack.realTimeStepFrequency(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultRecordData) {
                    m_apiArmBandCallBack.armBandRecord(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultRTTem) {
                    Map<String,Object> resultDict = (Map<String,Object>) result;
                    // The app receives the algorithm's output, not the device's raw map.
                    Map<String,String> temAlgorithm = m_temAlgorithm.algorithmBodyTemperature(resultDict);
                    m_apiArmBandCallBack.armBandTemperature(temAlgorithm,FBKApiArmBand.this);

                }
                else if (indexType == FBKResultType.ResultRTSPO2) {
                    m_apiArmBandCallBack.armBandSPO2(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultHRVData) {
                    // Device-reported HRV data ends the session; the mean and the RR copy are
                    // written into the device's own map, and that map is forwarded with true.
                    int meanHR = 0;
                    if (m_hrvHrNumber != 0) {
                        meanHR = (m_hrvHeartRate/m_hrvHrNumber);
                    }
                    Map<String,Object> rData = (Map<String,Object>)result;
                    rData.put("heartRate",String.valueOf(meanHR));
                    rData.put("RRIInterval",new ArrayList<String>(m_rriArray));

                    m_apiArmBandCallBack.HRVResultData(true,result,FBKApiArmBand.this);
                    // m_rriArray is left as is here; the next enterHRVMode(true) clears it.
                    m_isStartHRV = false;
                }
                else if (indexType == FBKResultType.ResultSetShock) {
                    // Acknowledgement branches like this one report true and ignore the payload.
                    m_apiArmBandCallBack.setShockStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultGetShock) {
                    m_apiArmBandCallBack.getShockStatus(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultCloseShock) {
                    m_apiArmBandCallBack.closeShockStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultMaxInterval) {
                    m_apiArmBandCallBack.setMaxIntervalStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultLightSwitch) {
                    m_apiArmBandCallBack.setLightSwitchStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultColorShock) {
                    m_apiArmBandCallBack.setColorShockStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultColorInterval) {
                    m_apiArmBandCallBack.setColorIntervalStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultClearRecord) {
                    m_apiArmBandCallBack.clearRecordStatus(true,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultMacAddress) {
                    m_apiArmBandCallBack.deviceMacAddress(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.ResultAllVersion) {
                    m_apiArmBandCallBack.totalVersion(result,FBKApiArmBand.this);
                }
                else if (indexType == FBKResultType.FBKArmBandResultECG) {
                    // 心电数据不回调
                }
                else if (indexType == FBKResultType.ResultAcceleration) {
                    // The result is cast unchecked to a list of strings.
                    List<String> acArray = (List<String>)result;
                    m_apiArmBandCallBack.accelerationData(acArray,FBKApiArmBand.this);
                }
            }

            public void bleConnectInfo(String result, FBKManagerController managerController) {
                m_apiArmBandCallBack.bleConnectInfo(result,FBKApiArmBand.this);
            }

            public void bleConnectError(String result, FBKManagerController managerController) {
                m_apiArmBandCallBack.bleConnectError(result,FBKApiArmBand.this);
            }

            public void bleCommonResult(Object result, FBKManagerController managerController) {
                // Common results such as the shared device queries are handled by the base class's
                // commonCmdResult.
                commonCmdResult((Map<String,Object>)result,m_apiArmBandCallBack);
            }

            // No action is taken for discovered characteristics or write results.
            public void bleConnectUuids(List<BluetoothGattCharacteristic> gattCharacteristics, FBKManagerController managerController) {

            }

            public void bleWriteDataResult(boolean result, FBKManagerController managerController) {

            }

        };

        // The controller keeps the callback above and calls it for every status change and result.
        m_managerController = new FBKManagerController(context,m_managerControllerCallBack);
        // 设置蓝牙设备类型
        m_managerController.setDeviceType(FBKBleDeviceType.BleArmBand);

        // The callback is stored after the controller exists, so every forward above relies on
        // this assignment.
        m_apiArmBandCallBack = apiArmBandCallBack;
    }

    /*
    * 功能描述: 48.对时命令
    */
    public void setUTC(Date date) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdSetTime;
        int cmd = armBandCmd.ordinal();
        // The enum ordinal is the command code, so reordering FBKArmBandCmd changes what each
        // method sends.
        m_managerController.receiveApiCmd(cmd,date);
    }

    /*
     * 功能描述: 49.设置最大HR值
     */
    public void setMaxHr(int maxHr) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdMaxHR;
        int cmd = armBandCmd.ordinal();
        // The int is passed unchanged; no range check is done here.
        m_managerController.receiveApiCmd(cmd,maxHr);
    }

    /*
     * 功能描述: 50.得到臂带历史记录
     */
    public void getArmBandRecord() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdGetTotalRecord;
        int cmd = armBandCmd.ordinal();
        // An empty string is the argument for commands that take no value.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 51.进入运动心率变异性检测模式
     */
    public void enterHRVMode(boolean status) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdEnterHRVMode;
        int cmd = armBandCmd.ordinal();
        // The command is sent before the local session state changes, in both directions.
        m_managerController.receiveApiCmd(cmd,status);

        if (status == true) {
            // Starting again discards any earlier sum, count and intervals, even from a session
            // still running.
            m_hrvHeartRate = 0;
            m_hrvHrNumber = 0;
            m_rriArray.clear();
            m_isStartHRV = true;
        }
        else {
            // Turning off when no session is running only sends the command, and no HRV result is
            // reported.
            if (m_isStartHRV == true) {
                int meanHR = 0;
                if (m_hrvHrNumber != 0) {
                    meanHR = (m_hrvHeartRate/m_hrvHrNumber);
                }
                Map<String,Object> resultDict = new HashMap<String,Object>();
                resultDict.put("heartRate",String.valueOf(meanHR));
                resultDict.put("RRIInterval",new ArrayList<String>(m_rriArray));
                // A manual stop reports true, unlike the false used for a disconnect, and leaves
                // m_rriArray uncleared.
                m_apiArmBandCallBack.HRVResultData(true,resultDict,FBKApiArmBand.this);
                m_isStartHRV = false;
            }
        }
    }

    /*
     * 功能描述: 52.进入运动血氧检测模式
     */
    public void enterSPO2Mode(boolean status) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdEnterSPO2Mode;
        int cmd = armBandCmd.ordinal();
        // Only the command is sent; SPO2 results arrive through the armBandSPO2 branch.
        m_managerController.receiveApiCmd(cmd,status);
    }

    /*
     * 功能描述: 53.进入体温检测模式
     */
    public void enterTemperatureMode(boolean status) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdEnterTemMode;
        int cmd = armBandCmd.ordinal();
        // Temperature results arrive as ResultRTTem and pass through m_temAlgorithm.
        m_managerController.receiveApiCmd(cmd,status);
    }

    /*
     * 功能描述: 54.设置HRV检测的时间
     */
    public void setHrvTime(int time) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdSetHrvTime;
        int cmd = armBandCmd.ordinal();
        // Sends the HRV duration as given; the local session does not use it.
        m_managerController.receiveApiCmd(cmd,time);
    }

    /*
     * 功能描述: 55.设置震动间隔
     */
    public void setShock(int time) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdSetShock;
        int cmd = armBandCmd.ordinal();
        // Its acknowledgement comes back as ResultSetShock and is reported as true.
        m_managerController.receiveApiCmd(cmd,time);
    }

    /*
     * 功能描述: 56.得到当前震动时间设置
     */
    public void getShock() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdGetShock;
        int cmd = armBandCmd.ordinal();
        // The current setting arrives through getShockStatus as the device's raw result object.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 57.关闭震动命令
     */
    public void closeShock() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdCloseShock;
        int cmd = armBandCmd.ordinal();
        // Acknowledged through closeShockStatus with true.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 58.设置最大久坐间隔
     */
    public void setMaxInterval(int second) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdMaxInterval;
        int cmd = armBandCmd.ordinal();
        // The value is sent in the unit the parameter name gives, with no conversion.
        m_managerController.receiveApiCmd(cmd,second);
    }

    /*
     * 功能描述: 59.设置灯光开关状态
     */
    public void setLightSwitch(boolean status) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdLightSwitch;
        int cmd = armBandCmd.ordinal();
        // The flag is sent as a Boolean, and the reply goes to setLightSwitchStatus.
        m_managerController.receiveApiCmd(cmd,status);
    }

    /*
     * 功能描述: 60.设置灯光震动开关
     */
    public void setColorShock(boolean status) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdColorShock;
        int cmd = armBandCmd.ordinal();
        // Acknowledged through setColorShockStatus.
        m_managerController.receiveApiCmd(cmd,status);
    }

    /*
     * 功能描述: 61.设置灯光检测间隔
     */
    public void setColorInterval(int second) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdColorInterval;
        int cmd = armBandCmd.ordinal();
        // Acknowledged through setColorIntervalStatus.
        m_managerController.receiveApiCmd(cmd,second);
    }

    /*
     * 功能描述: 62.清除历史记录
     */
    public void clearRecord() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdClearRecord;
        int cmd = armBandCmd.ordinal();
        // Acknowledged through clearRecordStatus with true.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 63.得到mac地址
     */
    public void getDeviceMacAddress() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdGetMacAddress;
        int cmd = armBandCmd.ordinal();
        // The address arrives through deviceMacAddress as an untyped object.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 64.获取设备全部信息version
     */
    public void getDeviceVersion() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdGetVersion;
        int cmd = armBandCmd.ordinal();
        // The combined version data arrives through totalVersion.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
     * 功能描述: 65.进入OTA升级模式
     */
    @Override
    public void enterOTAMode() {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdEnterOTA;
        int cmd = armBandCmd.ordinal();
        // Overrides the base entry point so that the arm-band command code is sent.
        m_managerController.receiveApiCmd(cmd,"");
    }

    /*
    * 功能描述: 66.设置数据频率
    */
    public void setDataFrequency(int time) {
        FBKArmBandCmd armBandCmd = FBKArmBandCmd.ArmBandCmdDataFrequency;
        int cmd = armBandCmd.ordinal();
        // No callback branch handles a reply to this command, so nothing is reported back.
        m_managerController.receiveApiCmd(cmd,time);
    }


}
