package com.dorroria.pay.repository;

import com.dorroria.pay.entity.MemberInfoEntity;

/**
 * Result of getMemberList; failure always carries the same generic message.
 */
public interface CallbackMember {

    /**
     * 请求成功
     *
     * @param memberInfoEntity 数据实体
     */
    void onGetMemberListSuccess(MemberInfoEntity memberInfoEntity);

    /**
     * 请求失败
     *
     * @param message 失败消息
     */
    void onGetMemberListFailed(String message);

}
