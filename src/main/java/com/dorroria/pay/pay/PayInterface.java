package com.dorroria.pay.pay;

import com.dorroria.pay.entity.PayOptionEntity;

public interface PayInterface {

    void payOrder(PayOptionEntity payOptionEntity);

    interface PayListener {
        /**
         * 支付成功
         *
         * @param code 成功code
         * @param to   回调对象
         */
        void onSuccess(String code, Object to);

        /**
         * 支付失败
         *
         * @param code 失败code
         * @param msg  失败信息
         */
        void onFail(String code, String msg);

        /**
         * 无需支付
         */
        void onFree();
    }
}
