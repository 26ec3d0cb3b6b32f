/*
 * Holds the seven WeChat Pay request values, each readable only through its getter; Gson maps the
 * JSON key package onto packageValue, because package is a reserved word in Java and cannot be a
 * field name.
 */
package com.dorroria.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay's request fields as the server signs them; WeiXinPay copies them into a PayReq.
 */
public class WeiXinPayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * timestamp stays a String here and is copied into PayReq.timeStamp without conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
