// Stand-in for Alipay's com.alipay.sdk.app.PayTask (Alipay's SDK and app are not part of this
// project). Billing stand-in: no payment is ever made, every order comes back unpaid, as Alipay
// reports a payment the user cancelled, in its result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers "user cancelled" (6001) for any order. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
