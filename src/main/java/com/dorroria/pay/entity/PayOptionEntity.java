/*
 * Payment data for one order, one part per channel. AliPay reads only the alipay part, and the pay
 * type chosen in PayUtils decides which channel runs.
 */
package com.dorroria.pay.entity;

public class PayOptionEntity {

    private WeiXinPayEntity wx;
    private ALiPayEntity alipay;

    public WeiXinPayEntity getWx() {
        return wx;
    }

    public void setWx(WeiXinPayEntity wx) {
        this.wx = wx;
    }

    public ALiPayEntity getAlipay() {
        return alipay;
    }

    public void setAlipay(ALiPayEntity alipay) {
        this.alipay = alipay;
    }

}
