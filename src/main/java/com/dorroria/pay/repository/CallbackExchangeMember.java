package com.dorroria.pay.repository;

import com.dorroria.pay.entity.ExchangeShips;

/**
 * Result of exchangeMemberships; failure text comes from the server or an exception.
 */
public interface CallbackExchangeMember {

    /**
     * 兑换成功
     *
     * @param exchangeShips 数据实体
     */
    void onExchangeMemberSuccess(ExchangeShips exchangeShips);

    /**
     * 请求失败
     *
     * @param message 失败
     */
    void onExchangeMemberFailed(String message);

}
