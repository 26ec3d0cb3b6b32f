/*
 * Wraps three asynchronous membership requests on UserInfoService: buying a card, loading the
 * member product list and redeeming an activation code. Each method enqueues its call and reports
 * back only through the listener it was given, so callers get their result later in a callback,
 * not as a return value. The single instance also holds state that screens share: the result code
 * that marks a paid order, and the product the user last selected on the member screen.
 */
package com.dorroria.pay.repository;

import android.util.Log;

import com.dorroria.net.BaseBean;
import com.dorroria.net.NetApi;
import com.dorroria.pay.api.UserInfoService;
import com.dorroria.pay.entity.ExchangeShips;
import com.dorroria.pay.entity.MemberInfoEntity;
import com.dorroria.pay.entity.MemberProductEntity;
import com.dorroria.pay.entity.PayOrderEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A one-constant enum gives a single process-wide instance, so the fields below act as shared
 * global state.
 */
public enum PayApiRepository {

    INSTANCE;

    private static final String TAG = "PayApiRepository";
    /**
     * MemberActivity credits days only when the pay screen finishes with this result code.
     */
    public int PAY_SUCCESS_CODE = 1000;
    public int PAY_SUCCESS_FAILED = -1000;

    /**
     * Set by MemberActivity.onItemMember to the product the user last tapped, and kept until the
     * next tap overwrites it.
     */
    public MemberProductEntity memberData;

    /**
     * Success means a parsed body whose success() is true, and the listener then gets
     * bean.getData(). A missing body, a body whose flag is false, or a transport failure all reach
     * onBuyMemberFailed with the same fixed message.
     */
    public void buyMember(String productId, CallBuyMember callBuyMember) {
        NetApi.getInstance().get(UserInfoService.class).buyGameMemberCard(productId).enqueue(new Callback<BaseBean<PayOrderEntity>>() {
            @Override
            public void onResponse(Call<BaseBean<PayOrderEntity>> call, Response<BaseBean<PayOrderEntity>> response) {
                // Retrofit returns a null body for non-2xx HTTP responses, so an HTTP error lands
                // in the else branch.
                BaseBean<PayOrderEntity> bean = response.body();

                if (bean != null && bean.success()) {
                    if (callBuyMember != null) {
                        callBuyMember.onBuyMemberSuccess(bean.getData());
                    }
                } else {
                    callBuyMember.onBuyMemberFailed("数据请求异常");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<PayOrderEntity>> call, Throwable t) {
                callBuyMember.onBuyMemberFailed("数据请求异常");
            }
        });
    }

    /**
     * Uses the same success rule as buyMember and the same fixed failure message; MemberActivity
     * passes itself as the listener.
     */
    public void getMemberList(CallbackMember callbackMember) {
        NetApi.getInstance().get(UserInfoService.class).getGameMemberInfo().enqueue(new Callback<BaseBean<MemberInfoEntity>>() {
            @Override
            public void onResponse(Call<BaseBean<MemberInfoEntity>> call, Response<BaseBean<MemberInfoEntity>> response) {
                BaseBean<MemberInfoEntity> bean = response.body();
                if (bean != null && bean.success()) {
                    if (callbackMember != null) {
                        callbackMember.onGetMemberListSuccess(bean.getData());
                    }
                } else {
                    callbackMember.onGetMemberListFailed("数据请求异常");
                }
            }

            @Override
            public void onFailure(Call<BaseBean<MemberInfoEntity>> call, Throwable t) {
                if (callbackMember != null) {
                    callbackMember.onGetMemberListFailed("数据请求异常");
                }
            }
        });
    }

    /**
     * Failure messages differ by path: a parsed but unsuccessful body passes on the server's own
     * message, a missing body passes the fixed message, and a transport failure passes the
     * throwable's message, which may be null.
     */
    public void exchangeMemberships(String code, CallbackExchangeMember callbackExchangeMember) {
        NetApi.getInstance().get(UserInfoService.class).exchangeMemberInfo(code)
                .enqueue(new Callback<BaseBean<ExchangeShips>>() {
                    @Override
                    public void onResponse(Call<BaseBean<ExchangeShips>> call, Response<BaseBean<ExchangeShips>> response) {
                        BaseBean<ExchangeShips> bean = response.body();
                        if (bean != null && bean.success()) {
                            if (callbackExchangeMember != null)
                                callbackExchangeMember.onExchangeMemberSuccess(bean.getData());
                        } else {
                            callbackExchangeMember.onExchangeMemberFailed(bean != null ? bean.getMessage() : "数据请求异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<ExchangeShips>> call, Throwable t) {
                        // Logs the call and the error before the listener is told, since the
                        // listener only sees the message text.
                        Log.d(TAG, "onFailure: " + call.toString() + "/" + t.getMessage());
                        if (callbackExchangeMember != null) {
                            callbackExchangeMember.onExchangeMemberFailed(t.getMessage());
                        }
                    }
                });

    }

}
