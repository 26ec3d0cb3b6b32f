/*
 * Chooses a payment channel and starts it. The first two methods check the order's paid() flag and
 * call onFree instead of paying when it is set. One of them uses the order's own pay type, the
 * other a type it is given. The third pays a bare option with a given type and no paid check. Each
 * method picks AliPay only for the exact string "alipay" and WeiXinPay for anything else, then
 * calls payOrder.
 */
package com.dorroria.pay.pay;

import android.content.Context;

import com.dorroria.pay.entity.PayOptionEntity;
import com.dorroria.pay.entity.PayOrderEntity;

public class PayUtils {

    /**
     * 直接使用支付订单类中的支付类型
     *
     * @param context       context
     * @param payOrderEntity 支付订单类
     * @param payListener   支付回调
     */
    public static void pay(Context context, PayOrderEntity payOrderEntity, PayInterface.PayListener payListener) {
        if (!payOrderEntity.paid()) {
            //普通支付
            PayInterface payInterface;
            // Calling equals on the literal tolerates a null pay type, which falls through to
            // WeiXinPay, as would "Alipay" with a capital A.
            if ("alipay".equals(payOrderEntity.getPayType())) {
                payInterface = new AliPay(context, payListener);
            } else {
                payInterface = new WeiXinPay(context, payListener);
            }
            payInterface.payOrder(payOrderEntity.getpayOption());
        } else {
            //0元无需支付
            payListener.onFree();
        }
    }

    /**
     * 使用指定的支付方式覆盖支付订单类中的支付类型
     *
     * @param context       context
     * @param payType       支付方式
     * @param payOrderEntity 支付订单类
     * @param payListener   支付回调
     */
    public static void payWithType(Context context, String payType, PayOrderEntity payOrderEntity, PayInterface.PayListener payListener) {
        if (!payOrderEntity.paid()) {
            //普通支付
            PayInterface payInterface;
            // The order's own pay type is ignored here; only payType decides the channel.
            if ("alipay".equals(payType)) {
                payInterface = new AliPay(context, payListener);
            } else {
                payInterface = new WeiXinPay(context, payListener);
            }
            payInterface.payOrder(payOrderEntity.getpayOption());
        } else {
            //0元无需支付
            payListener.onFree();
        }
    }

    /**
     * 使用指定的支付方式支付
     *
     * @param context          context
     * @param payType          支付方式
     * @param payOptionEntity  支付选项
     * @param payListener      支付回调
     */
    public static void pay(Context context, String payType, PayOptionEntity payOptionEntity, PayInterface.PayListener payListener) {
        //普通支付
        PayInterface payInterface;
        if ("alipay".equals(payType)) {
            payInterface = new AliPay(context, payListener);
        } else {
            payInterface = new WeiXinPay(context, payListener);
        }
        payInterface.payOrder(payOptionEntity);
    }

}
