/*
 * Runs one-click phone-number login through the gateway auth SDK's PhoneNumberAuthHelper and
 * reports the token results to Unity. onCreate reads the AuthInfo and privacyUrl extras and
 * creates the helper bound to checkListener. It then styles the auth page and at once requests a
 * login token with a 5000 ms timeout. The one_click_login button rebuilds the page style with a
 * fixed privacy entry and requests a token again. checkListener forwards results through
 * UnityLoginAndroid.sendUnityMessage under OnceLoginSuccess. On code 600000 it also closes the
 * auth page, detaches itself and finishes the activity.
 */
package com.dorroria.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class LoginActivity extends Activity {


    private static final String TAG = "LoginActivity";
    private PhoneNumberAuthHelper phoneNumberAuthHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Log.d(TAG, "onCreate: ");
        initPhoneNumberActh(getIntent().getStringExtra("AuthInfo"),getIntent().getStringExtra("privacyUrl"));

        int phoneHeight = AppUtils.px2dp(this, AppUtils.getPhoneHeightPixels(this));
        int bodyHeight = phoneHeight - 50;
        int line = bodyHeight / 10;
        int loginHeight = (int) (line * 1.2);

        // Clears any XML or custom views registered earlier on the helper before the page is
        // styled again.
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();

        findViewById(R.id.one_click_login).setOnClickListener(view -> {
            // Same style as configAuthPage, except that the first privacy entry is a fixed title
            // and URL rather than privacyUrls[0].
            AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                    .setAppPrivacyOne("《自定义隐私协议》", "https://www.baidu.com")
                    .setAppPrivacyColor(
                            Color.GRAY,
                            Color.RED)
                    .setSloganHidden(true)
                    .setNavHidden(true)
                    .setStatusBarHidden(true)
                    .setLogoOffsetY(line)
                    .setLogoImgPath("phone")
                    .setLogoWidth(50)
                    .setLogoHeight(50)
                    .setNumFieldOffsetY(line * 3)
                    .setLogBtnOffsetY(line)
                    .setLogBtnHeight(loginHeight)
                    .setSwitchOffsetY(line * 4)
                    .setLogBtnMarginLeftAndRight((phoneHeight - 339) / 2)
                    .setPrivacyMargin(115)
                    .setLogBtnWidth(339)
                    //授权页拉起样式(动画)
                    //第一个参数为进入动画，第二个参数为退出动画
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogoImgDrawable(getResources().getDrawable(R.drawable.ic_launcher))
                    .setLogoWidth(210)
                    .setLogoHeight(30)
                    .setLogBtnBackgroundPath("login_btn_bg")
                    .setLogBtnBackgroundPath("bg_red_solid_2")
                    .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    .create();
            phoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
            // The result of this request arrives in checkListener, the same listener used for the
            // first request made in initPhoneNumberActh.
            phoneNumberAuthHelper.getLoginToken(this, 5000);
        });

    }

    /**
     * Handed to PhoneNumberAuthHelper.getInstance, so it receives the results of both token
     * requests.
     */
    private final TokenResultListener checkListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            Log.d(TAG, "onTokenSuccess11111: " + s);
            TokenRet tokenRet = TokenRet.fromJson(s);
            // Only code 600000 closes the page and ends the activity. Any other code that arrives
            // here is logged and nothing else happens.
            if ("600000".equals(tokenRet.getCode())) {
                phoneNumberAuthHelper.hideLoginLoading();
                phoneNumberAuthHelper.quitLoginPage();
                // The listener is detached before finish() so that further helper callbacks no
                // longer reach this activity.
                phoneNumberAuthHelper.setAuthListener(null);

                UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", s);
                finish();
            }
        }

        @Override
        public void onTokenFailed(String s) {
            phoneNumberAuthHelper.hideLoginLoading();
            // Failures reach Unity under the same OnceLoginSuccess name, carrying the raw result
            // string. The Unity side must therefore tell success from failure by the content of
            // that string.
            UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", s);
            Log.d(TAG, "onTokenFailed: " + s);
        }
    };
    private void initPhoneNumberActh(String authInfo,String... privacyUrls) {
        // The early return needs both an empty authInfo and a null array. A single String passed
        // as varargs is wrapped in a one-element array, so a missing privacyUrl extra still gives
        // an array holding null.
        if(TextUtils.isEmpty(authInfo)&&privacyUrls==null){
            return;
        }
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, checkListener);

        phoneNumberAuthHelper.setAuthSDKInfo(authInfo);
        // The login service environment is checked before the page is styled and a token is
        // requested.
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);

        configAuthPage(privacyUrls);
        phoneNumberAuthHelper.getLoginToken(this, 5000);
    }

    /**
     * privacyUrls must hold at least one element, because its first element is used as the title
     * of the first privacy entry, with an empty URL.
     */
    void configAuthPage(String... privacyUrls) {
        //拿到手机屏幕的高度
        int phoneHeight = AppUtils.px2dp(this, AppUtils.getPhoneHeightPixels(this));
        //屏幕高度减去50后再除以10得到行距
        int bodyHeight = phoneHeight - 50;

        int line = bodyHeight / 10;
        //占行高1.2
        int loginHeight = (int) (line * 1.2);
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne(privacyUrls[0], "")
                .setAppPrivacyColor(
                        Color.GRAY,
                        Color.RED)
                .setSloganHidden(true)
                .setNavHidden(true)
                .setStatusBarHidden(true)
                .setLogoOffsetY(line)
                .setLogoImgPath("phone")
                .setLogoWidth(50)
                .setLogoHeight(50)
                .setNumFieldOffsetY(line * 3)
                .setLogBtnOffsetY(line)
                .setLogBtnHeight(loginHeight)
                .setSwitchOffsetY(line * 4)
                .setLogBtnMarginLeftAndRight((phoneHeight - 339) / 2)
                .setPrivacyMargin(115)
                .setLogBtnWidth(339)
                //授权页拉起样式(动画)
                //第一个参数为进入动画，第二个参数为退出动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogoImgDrawable(getResources().getDrawable(R.drawable.ic_launcher))
                .setLogoWidth(210)
                .setLogoHeight(30)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnBackgroundPath("bg_red_solid_2")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                .create();
        // This runs before initPhoneNumberActh calls getLoginToken, so the first auth page shown
        // uses this style.
        phoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
    }
}
