/*
 * Carries the Alipay order string that AliPay hands to the SDK's PayTask.
 */
package com.dorroria.pay.entity;

public class ALiPayEntity {

    private String pay_string;

    public String getPayString() {
        return pay_string;
    }

    public void setPay_string(String pay_string) {
        this.pay_string = pay_string;
    }
}
