package com.dorroria.pay.repository;

import com.dorroria.pay.entity.PayOrderEntity;

/**
 * Result of PayApiRepository.buyMember; one method fires per request.
 */
public interface CallBuyMember {

    /**
     * 请求成功
     *
     * @param payOrderEntity 数据实体
     */
    void onBuyMemberSuccess(PayOrderEntity payOrderEntity);

    /**
     * 请求失败
     *
     * @param message 失败消息
     */
    void onBuyMemberFailed(String message);

}
