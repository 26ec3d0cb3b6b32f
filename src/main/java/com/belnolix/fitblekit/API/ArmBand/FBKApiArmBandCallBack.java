package com.belnolix.fitblekit.API.ArmBand;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeCallBack;

import java.util.List;

/**
 * Arm band events, each passed with the FBKApiArmBand that raised it. In HRVResultData, data is a
 * map whose heartRate is the truncated integer mean as a string and whose RRIInterval is a
 * List<String>. A session ends on a device HRV result or on enterHRVMode(false), both reported
 * true, or on disconnect, reported false.
 */
public interface FBKApiArmBandCallBack extends FBKApiBsaeCallBack {

    /*
     * 功能描述: 10.获取实时心率结果
     * 使用说明: result 中包含 heartRate 和 interval
     */
    void realTimeHeartRate(Object rtHeartRate,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 13.得到步频结果
     */
    void realTimeStepFrequency(Object stepFrequency,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 50.得到臂带历史记录结果
     */
    void armBandRecord(Object record,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 51.返回运动模式下的HRV结果
     * result 为 false 表示因连接断开而结束
     * data 中包含 "heartRate"(平均心率) 和 "RRIInterval"
     */
    void HRVResultData(boolean result, Object data, FBKApiArmBand apiDevice);

    /*
     * 功能描述: 52.返回运动模式下血氧检测结果
     */
    void armBandSPO2(Object data,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 53.返回体温检测结果
     */
    void armBandTemperature(Object temperature,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 55.设置震动间隔结果
     */
    void setShockStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 56.得到当前震动时间设置
     */
    void getShockStatus(Object data,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 57.关闭震动结果
     */
    void closeShockStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 58.设置最大久坐间隔结果
     */
    void setMaxIntervalStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 59.设置灯光开关状态
     */
    void setLightSwitchStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 60.设置灯光震动开关
     */
    void setColorShockStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 61.设置灯光检测间隔
     */
    void setColorIntervalStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 62.清除历史记录
     */
    void clearRecordStatus(boolean result,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 63.得到mac地址
     */
    void deviceMacAddress(Object data,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 64.获取设备全部信息version
     */
    void totalVersion(Object data,FBKApiArmBand apiDevice);

    /*
     * 功能描述: 加速度数据
     */
    void accelerationData(List<String> acArray,FBKApiArmBand apiDevice);
}
