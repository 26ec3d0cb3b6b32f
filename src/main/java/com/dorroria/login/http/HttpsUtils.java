/*
 * Holds one lazily built Retrofit client for the login endpoints and hands out proxies for its
 * PATCH, POST, DELETE and GET interfaces. The authorization and channel headers are read from
 * LoginManage by the interceptor on each request, not when the client is built.
 */
package com.dorroria.login.http;

import com.dorroria.login.LoginManage;
import com.dorroria.login.entity.RightsBean;
import com.dorroria.net.NetApi;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The login side's client of the app's server. Every request carries LoginManage's current
 * authorization and channel, so values set after refresh() are sent too.
 */
public class HttpsUtils {

    /**
     * NetApi.retrofit uses this address only when the app.server.url system property is unset.
     */
    private static final String BASE_URL = "https://a-1.paysdk.example/";
    private static HttpsUtils instance;
    private Retrofit retrofit;

    public interface PatchApi {
        @FormUrlEncoded
        @PATCH
        Call<ResponseBody> postToken(@Url String path, @FieldMap Map<String, Object> map);
    }

    public interface PostApi {
        @POST
        Call<ResponseBody> postSmsCode(@Url String path);
    }

    public interface DeleteApi {
        @DELETE
        Call<ResponseBody> deleteSmsCode(@Url String path, @Query("captcha") String code, @Query("remark") String cause);
    }

    public interface GetApi {
        @GET("games/rights")
        Call<RightsBean> getUserRights();
    }

    private HttpsUtils() {
        refresh();
    }

    public static HttpsUtils getInstance() {
        if (instance == null) {
            instance = new HttpsUtils();
        }
        return instance;
    }

    /**
     * Builds a new client; the server address setting is read again.
     */
    public void refresh() {
        retrofit = NetApi.retrofit(BASE_URL, chain -> chain.proceed(chain.request().newBuilder()
                .header("authorization", LoginManage.getInstance().getAuthorization())
                .header("x-channel", LoginManage.getInstance().getChannel())
                .build()));
    }

    /**
     * Each getter builds a new proxy from the current client, so a proxy taken after refresh()
     * uses the rebuilt client, while older proxies keep the previous one.
     */
    public PatchApi getPatchApi() {
        return retrofit.create(PatchApi.class);
    }

    public PostApi getPostApi() {
        return retrofit.create(PostApi.class);
    }

    public DeleteApi getDeleteApi() {
        return retrofit.create(DeleteApi.class);
    }

    public GetApi getGetApi() {
        return retrofit.create(GetApi.class);
    }
}
