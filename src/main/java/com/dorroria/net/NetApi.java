package com.dorroria.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client. init sets the server address (the system property "app.server.url",
 * when set, takes its place), setHeaders the headers every request carries.
 */
public class NetApi {

    public static final String SERVER_URL_PROPERTY = "app.server.url";
    private static final NetApi INSTANCE = new NetApi();

    private Map<String, String> headers = new HashMap<>();
    private Retrofit retrofit;

    public static NetApi getInstance() {
        return INSTANCE;
    }

    public void init(String baseUrl) {
        retrofit = retrofit(baseUrl, chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            return chain.proceed(builder.build());
        });
    }

    /**
     * A Gson client of the app's server at baseUrl, or at the address the setting gives, whose
     * requests go through headers.
     */
    public static Retrofit retrofit(String baseUrl, Interceptor headers) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_PROPERTY, baseUrl))
                .client(new OkHttpClient.Builder().addInterceptor(headers).build())
                // Callbacks on the main thread, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Replaces the headers set before.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public <T> T get(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
