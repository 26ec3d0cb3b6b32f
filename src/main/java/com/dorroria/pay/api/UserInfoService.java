/*
 * Retrofit endpoint definitions for membership data. Paths are relative to the base URL given to
 * NetApi, each response is wrapped in BaseBean, and {type}, {id} and {value} are filled from the
 * matching @Path arguments. Queries use GET, buying a card uses PUT and returns a PayOrderEntity,
 * the type PayUtils pays, and an exchange uses POST.
 */
package com.dorroria.pay.api;

import com.dorroria.net.BaseBean;
import com.dorroria.pay.entity.ExchangeShips;
import com.dorroria.pay.entity.MemberInfoEntity;
import com.dorroria.pay.entity.PayOrderEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * 用户Service层
 */
public interface UserInfoService {

    @GET("games/memberships/{type}")
    Call<BaseBean<MemberInfoEntity>> getGameMemberInfo(
            @Path("type") String type);

    @GET("mine/memberships")
    Call<BaseBean<MemberInfoEntity>> getMineMemberInfo();

    @GET("games/memberships")
    Call<BaseBean<MemberInfoEntity>> getGameMemberInfo();

    @PUT("games/memberships/{id}")
    Call<BaseBean<PayOrderEntity>> buyGameMemberCard(
            @Path("id") String id);

    @POST("games/memberships/{value}/exchange")
    Call<BaseBean<ExchangeShips>> exchangeMemberInfo(
            @Path("value") String value);


}
