/*
 * Runs an Alipay payment on a new thread, because PayTask.pay blocks until the user finishes, then
 * reports the parsed result to the listener on the UI thread. The context must be an Activity,
 * since it is cast both for PayTask and for runOnUiThread.
 */
package com.dorroria.pay.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorroria.pay.entity.PayOptionEntity;
import com.dorroria.pay.entity.PayResultEntity;
import com.alipay.sdk.app.PayTask;

/**
 * Alipay支付管理
 */
public class AliPay implements PayInterface {

    private final Context context;
    private final PayListener payListener;

    public AliPay(Context context, PayListener payListener) {
        this.context = context;
        this.payListener = payListener;
    }

    @Override
    public void payOrder(PayOptionEntity payOptionEntity) {
        // A null option returns without calling the listener.
        if (payOptionEntity == null) {
            return;
        }
        final String payString = payOptionEntity.getAlipay().getPayString();
        Runnable payRunnable = () -> {
            try {
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payString, true);
                // No callback fires when the listener is null or the SDK returns an empty result.
                if (payListener != null && !TextUtils.isEmpty(result)) {
                    PayResultEntity payResult = new PayResultEntity(result);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    switch (resultStatus) {
                        case "9000":
                            ((Activity) context).runOnUiThread(() -> payListener.onSuccess("9000", payResult));
                            break;
                        default:
                            ((Activity) context).runOnUiThread(() -> payListener.onFail(resultStatus, payResult.getMemo()));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
