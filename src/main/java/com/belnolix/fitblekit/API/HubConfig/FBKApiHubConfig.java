/*
 * Wraps a Bluetooth hub-configuration device behind one API object. Each public command method
 * sends an FBKHubConfigCmd ordinal and a payload to the FBKManagerController; an empty string is
 * the payload when there are no arguments. Replies come back asynchronously through the anonymous
 * FBKManagerControllerCallBack, which turns result ordinals into typed calls on the
 * FBKApiHubConfigCallBack listener. Wi-Fi scan results are the exception: they arrive in numbered
 * packets that are joined in m_wifiString and parsed into a list of maps only after the last
 * packet. Encryption and algorithm names in that list are normalised into fixed numeric codes.
 */
package com.belnolix.fitblekit.API.HubConfig;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.belnolix.fitblekit.API.Base.FBKApiBsaeMethod;
import com.belnolix.fitblekit.API.Boxing.FBKApiBoxing;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceStatus;
import com.belnolix.fitblekit.Ble.FBKBleDevice.FBKBleDeviceType;
import com.belnolix.fitblekit.Manager.FBKManagerController;
import com.belnolix.fitblekit.Manager.FBKManagerControllerCallBack;
import com.belnolix.fitblekit.Protocol.Common.Analytical.FBKResultType;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubScan;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaHubSocket;
import com.belnolix.fitblekit.Protocol.Common.Parameter.FBKParaWiFiSTA;
import com.belnolix.fitblekit.Protocol.HubConfig.FBKHubConfigCmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FBKApiHubConfig extends FBKApiBsaeMethod {

    private static final String TAG = FBKApiBoxing.class.getSimpleName();
    /**
     * Listener for every forwarded event, set once in the constructor. Each handler calls it
     * directly with no null check, so it must not be null.
     */
    protected FBKApiHubConfigCallBack m_apiHubConfigCallBack;
    /**
     * Bridges controller events to the hub listener, passing this API object rather than the
     * controller as the source.
     */
    protected FBKManagerControllerCallBack m_managerControllerCallBack = new FBKManagerControllerCallBack() {
        @Override
        public void bleConnectError(String error, FBKManagerController deviceController) {
            m_apiHubConfigCallBack.bleConnectError(error, FBKApiHubConfig.this);
        }

        @Override
        public void bleConnectStatus(FBKBleDeviceStatus status, FBKManagerController deviceController) {
            // The inherited connection flag is updated before the listener is notified, so a
            // listener that checks it inside bleConnectStatus sees the new state.
            isConnected = isBleConnected(status);
            m_apiHubConfigCallBack.bleConnectStatus(status, FBKApiHubConfig.this);
        }

        @Override
        public void bleCommonResult(Object dataObject, FBKManagerController deviceController) {
            // Common results are expected as a string-keyed map and go to the base class's shared
            // handler together with this class's listener.
            Map<String, Object> resultMap = (Map< String, Object >) dataObject;
            commonCmdResult(resultMap, m_apiHubConfigCallBack);
        }

        @Override
        public void bleConnectInfo(String info, FBKManagerController deviceController) {
            m_apiHubConfigCallBack.bleConnectInfo(info, FBKApiHubConfig.this);
        }

        // Write acknowledgements are received but not passed on to the listener.
        @Override
        public void bleWriteDataResult(boolean result, FBKManagerController deviceController) {

        }

        // Discovered characteristic lists are not passed on either.
        @Override
        public void bleConnectUuids(List<BluetoothGattCharacteristic> charList, FBKManagerController controller) {

        }

        @Override
        public void bleConnectResult(Object resultObject, int resultType, FBKManagerController deviceController) {
            // resultType is read as an FBKResultType ordinal, so the sender and this enum must use
            // the same order. Types not matched below are silently dropped.
            FBKResultType type = FBKResultType.values()[resultType];
            if (type == FBKResultType.ResultPower){
                m_apiHubConfigCallBack.batteryPower((Integer) resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultFirmVersion){
                m_apiHubConfigCallBack.firmwareVersion((String) resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHardVersion){
                m_apiHubConfigCallBack.hardwareVersion((String) resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultSoftVersion){
                m_apiHubConfigCallBack.softwareVersion((String) resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultSystemData){
                m_apiHubConfigCallBack.deviceSystemData((byte[]) resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultModelString){
                m_apiHubConfigCallBack.deviceModelString((String)resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultSerialNumber){
                m_apiHubConfigCallBack.deviceSerialNumber((String)resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultManufacturerName){
                m_apiHubConfigCallBack.deviceManufacturerName((String)resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubLoginStatus){
                // Login status comes as a map whose "hubLoginStatus" entry is a string.
                Map<String, Object> resultMap = (Map< String, Object >) resultObject;
                boolean isSuccess = false;
                String hubLoginStatus = (String)resultMap.get("hubLoginStatus");
                // Success is reported for any status value other than "1". For example, "0" gives
                // true and "1" gives false.
                if (!hubLoginStatus.equals("1")) {
                    isSuccess = true;
                }
                m_apiHubConfigCallBack.hubLoginStatus(isSuccess, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubLoginPw){
                // Password, STA, socket, IP key, Wi-Fi status, APN and system-status results are
                // passed through as the raw object, so the listener must know each one's concrete
                // type.
                m_apiHubConfigCallBack.hubLoginPassword(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultlHubWifiWorkMode){
                // The Wi-Fi work mode is taken out of the map's "hubWorkMode" entry and passed on
                // as a string.
                Map<String, Object> resultMap = (Map< String, Object >) resultObject;
                String hubWifiWorkMode = (String)resultMap.get("hubWorkMode");
                m_apiHubConfigCallBack.hubWifiWorkMode(hubWifiWorkMode, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubWifiSTA){
                m_apiHubConfigCallBack.hubWifiSTAInfo(resultObject, FBKApiHubConfig.this);

            }
            else if (type == FBKResultType.ResultHubWifiSocket){
                m_apiHubConfigCallBack.hubWifiSocketInfo(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubNetWorkMode){
                // Same unwrapping as the Wi-Fi mode, using the "hubNetWorkMode" key.
                Map<String, Object> resultMap = (Map< String, Object >) resultObject;
                String hubNetWorkMode = (String)resultMap.get("hubNetWorkMode");
                m_apiHubConfigCallBack.hubNetWorkMode(hubNetWorkMode, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubRemark){
                m_apiHubConfigCallBack.hubRemarkInfo((String)resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubIpKey){
                m_apiHubConfigCallBack.hubIpKeyInfo(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubWifiStatus){
                m_apiHubConfigCallBack.hubWifiStatus(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHub4GAPN){
                m_apiHubConfigCallBack.hub4GAPN(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubSystemStatus){
                m_apiHubConfigCallBack.hubSystemStatus(resultObject, FBKApiHubConfig.this);
            }
            else if (type == FBKResultType.ResultHubWifiList){
                // Each Wi-Fi list result is only one packet. The listener hears nothing until
                // addWifiString has the final packet.
                Map<String, Object> resultMap = (Map< String, Object >) resultObject;
                addWifiString(resultMap);
            }
        }

    };

    /**
     * 构造函数
     * @param context   上下文参数
     */
    public FBKApiHubConfig(Context context, FBKApiHubConfigCallBack apiHubConfigCallBack){
        // The controller gets the internal bridge callback, so every device event passes through
        // the translation above.
        m_managerController = new FBKManagerController(context, m_managerControllerCallBack);
        // The device type is set before any command can be sent.
        m_managerController.setDeviceType(FBKBleDeviceType.BleHubConfig);
        m_apiHubConfigCallBack = apiHubConfigCallBack;
    }

    /**
     * 集线器连接成功之后鉴权
     * @param hubPassword               集线器登录密码
     */
    public void hubLogin(String hubPassword){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdLogin;
        // Sends the password string as the payload. Like every command here, this returns at once,
        // and any reply handled by this class reaches the listener through bleConnectResult.
        m_managerController.receiveApiCmd(config.ordinal(), hubPassword);
    }

    /**
     * 此接口获取集线器登录密码
     */
    public void getHubPassword(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetPassword;
        // The empty string marks a command that has no argument. The same convention is used by
        // every getter and action below.
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 此接口设置集线器登录密码
     * @param hubPassword               集线器登录密码
     * @param top               密码类型
     */
    public void setHubPassword(String hubPassword, int top){
        // The set-password payload is a map with keys "password" (String) and "type" (the int top,
        // boxed to Integer).
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put("password", hubPassword);
        mapObject.put("type", top);
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetPassword;
        m_managerController.receiveApiCmd(config.ordinal(), mapObject);
    }


    /**
     * 读取集线器wifi工作模式
     */
    public void getHubWifiMode(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetWifiMode;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 设置集线器wifi工作模式
     */
    public void setHubWifiMode(int top){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetWifiMode;
        // The mode value is sent as a boxed Integer payload without any range check here.
        m_managerController.receiveApiCmd(config.ordinal(), top);
    }


    /**
     *  获取集线器wifi STA信息
     */
    public void getHubWifiSTA(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetWifiSTA;
        // Requests the station settings. The reply is forwarded as the raw result object through
        // hubWifiSTAInfo.
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 设置STA参数
     */
    public void setHubWifiSTA(FBKParaWiFiSTA para){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetWifiSTA;
        // The FBKParaWiFiSTA object is passed as the payload unchanged.
        m_managerController.receiveApiCmd(config.ordinal(), para);
    }


    /**
     * 获取集线器wifi socket信息
     * @param isSocket1                 true为socket 0, false为socket 1
     */
    public void getHubSocketInfo(boolean isSocket1){
        // The socket number defaults to 0 and is switched to 1 only when isSocket1 is false. So
        // getHubSocketInfo(true) asks for socket 0 and getHubSocketInfo(false) asks for socket 1.
        FBKParaHubSocket para = new FBKParaHubSocket();
        para.setSocketNo(0);
        if (!isSocket1){
            para.setSocketNo(1);
        }
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetWifiSocket;
        m_managerController.receiveApiCmd(config.ordinal(), para);
    }


    /**
     * 设置集线器wifi socket信息
     * @param para                 socket参数
     */
    public void setHubSocketInfo(FBKParaHubSocket para){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetWifiSocket;
        // The caller's FBKParaHubSocket, including its socket number, is sent unchanged.
        m_managerController.receiveApiCmd(config.ordinal(), para);
    }


    /**
     * 获取网络工作模式
     */
    public void getHubNetWorkMode(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetNetWorkMode;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 设置网络工作模式
     */
    public void setHubNetWorkMode(int top){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetNetWorkMode;
        // Like the other int setters, the value goes out as a boxed Integer.
        m_managerController.receiveApiCmd(config.ordinal(), top);
    }


    /**
     * 获取备注信息
     */
    public void getHubRemark(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetRemark;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 设置备注信息
     */
    public void setHubRemark(String remark){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSetRemark;
        // The remark string itself is the payload, so an empty remark cannot be told apart from
        // the no-argument convention used by the getters.
        m_managerController.receiveApiCmd(config.ordinal(), remark);
    }


    /**
     * 获取集线器ip密钥
     */
    public void getHubIpKey(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetIpKey;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * 让集线器扫描周围的wifi
     */
    public void scanHubWifi(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdScanWifi;
        // Starts a hub-side Wi-Fi scan. Results come back as the packets handled by addWifiString.
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }

    /**
     * 重启集线器
     */
    public void restartHub(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdRestart;
        // Restart and reset send no argument. Anything they change on the hub is not checked here.
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }

    /**
     * 重置集线器
     */
    public void resetHub(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdReset;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }

    /**
     * 获取集线器wifi状态
     */
    public void getHubWifiStatus(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGetWifiStatus;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }

    /**
     * 获取集线器4g APN
     */
    public void getHub4GAPN(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdGet4GAPN;
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }

    /**
     * 设置集线器4g APN
     */
    public void setHub4GAPN(String apn){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSet4GAPN;
        // The APN string is sent as is, with no validation at this level.
        m_managerController.receiveApiCmd(config.ordinal(), apn);
    }

    /**
     * 设置集线器数据类型
     */
    public void setHubDataType(int top){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdDataType;
        // The data type is sent as a boxed Integer.
        m_managerController.receiveApiCmd(config.ordinal(), top);
    }


    /**
     * 设置扫描开关
     */
    public void setHubScanSwitch(int top){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdScanSwitch;
        // The scan switch value is sent as a boxed Integer.
        m_managerController.receiveApiCmd(config.ordinal(), top);
    }


    /**
     * 扫描的广播信息
     */
    public void hubScanInfo(FBKParaHubScan para){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdScanInfo;
        // The FBKParaHubScan object is passed through unchanged as the payload.
        m_managerController.receiveApiCmd(config.ordinal(), para);
    }


    /**
     * 系统状态查询
     */
    public void hubSystenStatus(){
        FBKHubConfigCmd config = FBKHubConfigCmd.HubConfigCmdSystemStatus;
        // Requests system status. The reply is forwarded raw through hubSystemStatus.
        m_managerController.receiveApiCmd(config.ordinal(), "");
    }


    /**
     * Holds the Wi-Fi list text collected so far between packets. It is shared across calls and is
     * emptied at the first packet and after each delivery.
     */
    private String m_wifiString = "";
    /**
     * 拼接集线器分包返回的wifi列表字符串, 收到最后一包后解析并回调
     * @param resultMap            包含wifiString, totalNumber, sortNumber, wifiModel
     */
    private void addWifiString(Map<String, Object> resultMap){
        // The packet counters and the module model come as decimal strings and are parsed to ints.
        String tempString = (String)resultMap.get("wifiString");
        int total = Integer.parseInt((String)resultMap.get("totalNumber"));
        int sort = Integer.parseInt((String)resultMap.get("sortNumber"));
        int model = Integer.parseInt((String)resultMap.get("wifiModel"));

        // A packet numbered 1 starts a new list, so text left over from an unfinished earlier scan
        // is thrown away.
        if (sort == 1){
            m_wifiString = "";
        }
        m_wifiString += tempString;
        // With totalNumber 3, packets 1, 2 and 3 are appended in turn, and only at packet 3 is the
        // joined text parsed and delivered. Packets arriving out of order are still appended in
        // arrival order.
        if (sort == total){
            List<Map<String, String>> wifiList = getWifiResultList(m_wifiString, model);
            m_apiHubConfigCallBack.hubWifiList(wifiList, FBKApiHubConfig.this);
            m_wifiString = "";
        }
    }

    /**
     * 解析wifi得到的字符串列表
     * @param wifiString            wifi字符串
     * @param model                 wifi模块类型, 决定字符串格式
     * @return                      wifi信息列表
     */
    private List<Map<String, String>> getWifiResultList(String wifiString, int model){
        List<Map<String, String>> wifiList = new ArrayList<>();
        // Turning "\r\n" into "\n\r" makes both line-ending orders split the same way. For
        // example, "a\r\nb\n\rc" becomes the records a, b and c.
        String temp = wifiString.replace("\r\n", "\n\r");
        String[] array = temp.split("\n\r");
        // A text made only of separators splits into an empty array and yields an empty list. Any
        // model other than 0, 1 or 2 also yields an empty list.
        if (array.length > 0){
            if (model == 0){
                for (int i=0; i<array.length; i++){
                    String tempStr = array[i];
                    // Removes stray single line-break characters left after splitting on the
                    // two-character separator.
                    tempStr = tempStr.replace("\n", "");
                    tempStr = tempStr.replace("\r", "");
                    String[] tempArray = tempStr.split(",");
                    // Model 0 rows are comma-separated, with SSID at index 1, MAC at index 2 and a
                    // security field at index 3. The header row beginning "Ch" and rows with fewer
                    // than four fields are skipped.
                    if (tempArray.length >= 4 && !tempArray[0].equals("Ch")){
                        String nameStr = tempArray[1];
                        String encryptStr = tempArray[3];
                        // A field like "WPA2PSK/AES" splits into encryption "WPA2PSK" (code "4")
                        // and algorithm "AES" (code "5").
                        String[] encryptArray = encryptStr.split("/");
                        Map<String, String> encryptionMap = new HashMap<>();
                        Map<String, String> algorithmMap = new HashMap<>();
                        if (encryptArray.length == 2){
                            encryptionMap = getHubEncryption(encryptArray[0]);
                            algorithmMap = getHubAlgorithm(encryptArray[1]);
                        }
                        else if (encryptArray.length == 1){
                            encryptionMap = getHubEncryption(encryptArray[0]);
                            algorithmMap = getHubAlgorithm(encryptArray[0]);
                        }
                        else{
                            encryptionMap = getHubEncryption("");
                            algorithmMap = getHubAlgorithm("");
                        }
                        Map<String, String> listMap = new HashMap<>();
                        // The SSID is stored under both "hubSsid" and "ssidName", so callers can
                        // read either key.
                        listMap.put("hubSsid", nameStr);
                        listMap.put("ssidName", nameStr);
                        listMap.put("macAddress", tempArray[2]);
                        listMap.put("hubEncryption", encryptionMap.get("hubEncryption"));
                        listMap.put("encryptionName", encryptionMap.get("encryptionName"));
                        listMap.put("hubAlgorithm", algorithmMap.get("hubAlgorithm"));
                        listMap.put("algorithmName", algorithmMap.get("algorithmName"));
                        wifiList.add(listMap);
                    }
                }
            }
            else if (model == 1){
                // Model 1 uses the same row layout, header test and security parsing as model 0.
                for (int i=0; i<array.length; i++){
                    String tempStr = array[i];
                    tempStr = tempStr.replace("\n", "");
                    tempStr = tempStr.replace("\r", "");
                    String[] tempArray = tempStr.split(",");
                    if (tempArray.length >= 4 && !tempArray[0].equals("Ch")){
                        String nameStr = tempArray[1];
                        String encryptStr = tempArray[3];
                        String[] encryptArray = encryptStr.split("/");
                        Map<String, String> encryptionMap = new HashMap<>();
                        Map<String, String> algorithmMap = new HashMap<>();
                        if (encryptArray.length == 2){
                            encryptionMap = getHubEncryption(encryptArray[0]);
                            algorithmMap = getHubAlgorithm(encryptArray[1]);
                        }
                        else if (encryptArray.length == 1){
                            encryptionMap = getHubEncryption(encryptArray[0]);
                            algorithmMap = getHubAlgorithm(encryptArray[0]);
                        }
                        else{
                            encryptionMap = getHubEncryption("");
                            algorithmMap = getHubAlgorithm("");
                        }
                        Map<String, String> listMap = new HashMap<>();
                        listMap.put("hubSsid", nameStr);
                        listMap.put("ssidName", nameStr);
                        listMap.put("macAddress", tempArray[2]);
                        listMap.put("hubEncryption", encryptionMap.get("hubEncryption"));
                        listMap.put("encryptionName", encryptionMap.get("encryptionName"));
                        listMap.put("hubAlgorithm", algorithmMap.get("hubAlgorithm"));
                        listMap.put("algorithmName", algorithmMap.get("algorithmName"));
                        wifiList.add(listMap);
                    }
                }
            }
            else if (model == 2){
                for (int i=0; i<array.length; i++){
                    String tempStr = array[i];
                    tempStr = tempStr.replace("\n", "");
                    tempStr = tempStr.replace("\r", "");
                    String[] tempArray = tempStr.split(",");
                    // Model 2 rows need at least six fields and a header starting "RSSI". SSID is
                    // at index 1, MAC at 2, algorithm at 4 and encryption at 5, with no slash
                    // splitting.
                    if (tempArray.length >= 6 && !tempArray[0].equals("RSSI")){
                        String nameStr = tempArray[1];
                        String encryptStr = tempArray[5];
                        // Encryption and algorithm come from separate columns here. For example,
                        // columns "AES" and "WPA2PSK" give "5" and "4".
                        Map<String, String> encryptionMap = getHubEncryption(encryptStr);
                        String algorithmStr = tempArray[4];
                        Map<String, String> algorithmMap = getHubAlgorithm(algorithmStr);

                        Map<String, String> listMap = new HashMap<>();
                        listMap.put("hubSsid", nameStr);
                        listMap.put("ssidName", nameStr);
                        listMap.put("macAddress", tempArray[2]);
                        listMap.put("hubEncryption", encryptionMap.get("hubEncryption"));
                        listMap.put("encryptionName", encryptionMap.get("encryptionName"));
                        listMap.put("hubAlgorithm", algorithmMap.get("hubAlgorithm"));
                        listMap.put("algorithmName", algorithmMap.get("algorithmName"));
                        wifiList.add(listMap);
                    }
                }
            }
        }
        return wifiList;
    }

    /**
     * 获取集线器wi-fi加密类型
     * @param encryptionName            加密类型名称
     * @return                          加密类型编号及名称
     */
    private Map<String, String> getHubEncryption(String encryptionName){
        Map<String, String> encryptionMap = new HashMap<>();
        // Matching ignores case because the input is upper-cased first. It is a substring test, so
        // surrounding text such as "AUTH:wpa2psk" still matches.
        encryptionName = encryptionName.toUpperCase();
         // WPA2PSK is tested first, so a mixed string such as "WPAPSKWPA2PSK" resolves to code "4"
         // rather than "3".
         if (encryptionName.contains("WPA2PSK")){
            encryptionMap.put("hubEncryption", "4");
            encryptionMap.put("encryptionName", "WPA2PSK");
        }
        else if (encryptionName.contains("WPAPSK") || encryptionName.contains("WPA1PSK")){
            encryptionMap.put("hubEncryption", "3");
            encryptionMap.put("encryptionName", "WPAPSK");
        }
        else if (encryptionName.contains("SHARED")){
            encryptionMap.put("hubEncryption", "2");
            encryptionMap.put("encryptionName", "SHARED");
        }
        else if (encryptionName.contains("OPEN")){
            encryptionMap.put("hubEncryption", "1");
            encryptionMap.put("encryptionName", "OPEN");
        }
        else{
             // Anything unrecognised, including the empty string, maps to code "0" with the name
             // "NULL".
             encryptionMap.put("hubEncryption", "0");
             encryptionMap.put("encryptionName", "NULL");
        }
        return encryptionMap;
    }

    /**
     * 获取集线器wi-fi加密算法
     * @param algorithmName             算法类型名称
     * @return                          加密算法编号及名称
     */
    private Map<String, String> getHubAlgorithm(String algorithmName){
        Map<String, String> algorithmMap = new HashMap<>();
        // Matching ignores case here too. Earlier branches win, so "TKIPAES" resolves to AES, code
        // "5".
        algorithmName = algorithmName.toUpperCase();
        if (algorithmName.contains("AES")){
            algorithmMap.put("hubAlgorithm", "5");
            algorithmMap.put("algorithmName", "AES");
        }
        else if (algorithmName.contains("TKIP")){
            algorithmMap.put("hubAlgorithm", "4");
            algorithmMap.put("algorithmName", "TKIP");
        }
        else if (algorithmName.contains("WEP_A") || algorithmName.contains("WEP-A") ){
            algorithmMap.put("hubAlgorithm", "3");
            algorithmMap.put("algorithmName", "WEP_A");
        }
        else if (algorithmName.contains("WEP_H") || algorithmName.contains("WEP-H")){
            algorithmMap.put("hubAlgorithm", "2");
            algorithmMap.put("algorithmName", "WEP_H");
        }
        else if (algorithmName.contains("NONE")){
            algorithmMap.put("hubAlgorithm", "1");
            algorithmMap.put("algorithmName", "NONE");
        }
        else{
            // Any input matching no known algorithm, such as "OPEN" or "", gives code "0" and the
            // name "NULL".
            algorithmMap.put("hubAlgorithm", "0");
            algorithmMap.put("algorithmName", "NULL");
        }
        return algorithmMap;
    }

}
