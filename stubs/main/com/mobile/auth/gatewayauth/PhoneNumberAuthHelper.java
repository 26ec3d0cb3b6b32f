// Stand-in for the phone-number sign-in SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, not
// served): there is no carrier here, so getLoginToken answers on the main looper with code "600000"
// and a fresh token when SDK info was set, else with a failure. The app's own layout for the page is
// inflated and handed to its delegate, as the SDK does; no other page is shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthRegisterXmlConfig xmlConfig;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void checkEnvAvailable(int type) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void getLoginToken(Context context, int timeout) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (xmlConfig != null) {
                View page = LayoutInflater.from(context).inflate(xmlConfig.layoutId, null);
                xmlConfig.delegate.setRootView(page);
                xmlConfig.delegate.onViewCreated(page);
            }
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(sdkInfo)) {
                listener.onTokenFailed(new TokenRet("600017", "AppID、Appkey解析失败", null).toJsonString());
            } else {
                listener.onTokenSuccess(new TokenRet("600000", "获取token成功", UUID.randomUUID().toString()).toJsonString());
            }
        });
    }
}
