/*
 * Singleton that runs a one-tap phone-number login and an account-logout flow for a Unity host,
 * and reports the results back to it. init stores the auth key and source tag, starts a watcher
 * that sends the system auto-rotate state to UnityLoginAndroid, and registers a lifecycle callback
 * that records the auth page activity and any activity whose class name contains "exit".
 * startOnceLogin builds the helper, configures the auth page and asks for a token. The listener
 * posts that token through HttpsUtils to "games/onekey", and each outcome goes to Unity as an
 * "OnceLoginSuccess" message. init must run before the login, browser and logout entry points,
 * because they read the static mContext it sets.
 */
package com.dorroria.login;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dorroria.login.exit.LogoutShipsActivity;
import com.dorroria.login.http.HttpsUtils;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManage {
    public static String TAG = "**login**";
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    /**
     * Set by the lifecycle callback when the auth page activity is created. Both the page's close
     * button and onTokenFailed finish it.
     */
    private Activity loginAuthActivity;
    /**
     * Static so that the static getRotationStatus and RotationObserver can reach a context. Each
     * init call overwrites it.
     */
    private static Activity mContext;

    /**
     * Activities whose local class name contains "exit" are appended here when they are created.
     * This class only ever adds to the list; other code reaches it through getActivitys.
     */
    private List<Activity> activitys = new ArrayList<>();

    /**
     * Written by logOff and by setAuthorization. getAuthorization turns an unset value into an
     * empty string.
     */
    private String authorization;

    private String channel;

    /**
     * Key received in init and handed to setAuthSDKInfo on each startOnceLogin call.
     */
    private String aliAuthInfo;
    /**
     * Static and created once: the null check in init stops later init calls from registering a
     * second observer.
     */
    private static RotationObserver mRotationObserver;
    /**
     * Kept so that the next init call can unregister the callback it replaces.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;


    private String num;

    /**
     * Set by init and sent as the "from" field in assignToken. init also copies it into channel.
     */
    private String formApp;

    public List<Activity> getActivitys() {
        return activitys;
    }

    public void setActivitys(List<Activity> activitys) {
        this.activitys = activitys;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private LoginManage() {

    }

    /**
     * Null becomes "", so callers of this getter, getAuthorization and getNum never receive null.
     */
    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAuthorization() {
        return authorization == null ? "" : authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Unlike the other getters, this one returns null when the value is unset.
     */
    public String getFormApp() {
        return formApp;
    }

    public void setFormApp(String formApp) {
        this.formApp = formApp;
    }



    /**
     * Assigned in getInstance together with the singleton, so it is set before any caller can
     * reach init and its lifecycle callback.
     */
    static  NotchScreenManager notchScreenManager;
    private static LoginManage instance;

    /**
     * Creates the instance and fetches the notch manager on the first call. Later calls return the
     * same object.
     */
    public static LoginManage getInstance() {
        if (instance == null) {
            instance = new LoginManage();
            notchScreenManager = NotchScreenManager.getInstance();
        }
        return instance;
    }
    /**
     * Must run on a thread with a Looper, because the observer's Handler is built from the calling
     * thread. Each call replaces the lifecycle callback that the previous call registered.
     */
    public void init(Activity context, String aliAuthInfo, String formApp) {
        this.aliAuthInfo = aliAuthInfo;
        this.formApp = formApp;
        // channel starts equal to formApp until setChannel or logOff replaces it.
        this.channel = formApp;
        mContext = context;
        // Only the first init creates and registers the observer. It also pushes the current
        // auto-rotate state once, so Unity has a value before any change happens.
        if (mRotationObserver == null) {
            mRotationObserver = new RotationObserver(new Handler());
            mRotationObserver.startObserver();
            UnityLoginAndroid.rotationStatus(getRotationStatus() == 1);
        }
        Log.d(TAG, "init: " + aliAuthInfo);
        mContext.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        mContext.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "onActivityCreated: " + activity.getCallingActivity());
                Log.d(TAG, "onActivityCreated: " + activity.getPackageName());
                Log.d(TAG, "onActivityCreated: " + activity.getCallingPackage());
                Log.d(TAG, "onActivityCreated: " + activity.getLocalClassName());

                // Matching is by substring of the local class name. Storing the auth page lets the
                // close button and the failure path finish it later.
                if (activity.getLocalClassName().contains("LoginAuthActivity")) {
                    notchScreenManager.setDisplayInNotch(activity);
                    loginAuthActivity = activity;
                }
                if (activity.getLocalClassName().contains("AuthWebVeiwActivity")) {
                    notchScreenManager.setDisplayInNotch(activity);
                }
                if (activity.getLocalClassName().contains("WebActivity")) {

                }
                // getLocalClassName keeps any sub-package after the app package, so activities in
                // an exit sub-package can match here.
                if (activity.getLocalClassName().contains("exit")) {
                    activitys.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d(TAG, "onActivityStarted: ");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "onActivityResumed: ");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "onActivityPaused: ");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.d(TAG, "onActivityStopped: ");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d(TAG, "onActivitySaveInstanceState: ");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "onActivityDestroyed: ");
            }
        });
    }




    /**
     * Opens url with whichever app handles ACTION_VIEW, in a new task. If no app can handle it,
     * startActivity throws ActivityNotFoundException.
     */
    public void initBrose(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    /**
     * Builds the auth page from layoutId and six data values, passed in pairs to setAppPrivacyOne,
     * Two and Three. Fewer than six values throws ArrayIndexOutOfBoundsException.
     * phoneNumberAuthHelper must already exist, which startOnceLogin ensures by creating it first.
     */
    void configAuthPage(int layoutId, String... data) {
        int privacyColor = mContext.getResources().getColor(R.color.c43758D);
        // Screen height is converted from pixels to dp so that the offsets below scale with the
        // device.
        int phoneHeightPixels = AppUtils.getPhoneHeightPixels(mContext);

        int screenHeight = AppUtils.px2dp(mContext, phoneHeightPixels);

        // With screenHeight 750 dp, line = 70, so the switch offset below is 280.
        int line = (screenHeight - 50) / 10;
        // The delegate's findViewById searches the inflated custom layout, where close_page
        // removes the page configs and finishes the auth page.
        AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(layoutId, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // 为layoutResID中的控件设置相应事件
                        findViewById(com.dorroria.login.R.id.close_page).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // close授权界面
                                LoginManage.this.finish();
                                try {
                                    // loginAuthActivity stays null until an activity whose name
                                    // contains "LoginAuthActivity" has been created.
                                    if (loginAuthActivity != null) {
                                        loginAuthActivity.finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                })
                .build();

        phoneNumberAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        int statusBarHeight = AppUtils.getStatusHeight(mContext);

        int statusBarHeightDp = AppUtils.px2dp(mContext, statusBarHeight);
        // Logo, number field and button offsets are fixed. Only the switch offset and the button's
        // side margins depend on screenHeight; for example, 750 dp gives margins of (750 - 339) /
        // 2 = 205 after integer division.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setAppPrivacyOne(data[0], data[1])
                .setAppPrivacyTwo(data[2], data[3])
                .setAppPrivacyThree(data[4], data[5])
                .setAppPrivacyColor(privacyColor, privacyColor)
                .setSloganHidden(true)
                .setNavHidden(true)
                .setLogoImgDrawable(mContext.getResources().getDrawable(R.drawable.logo))
                .setLogoHeight(54)
                .setLogoWidth(203)
                .setLogoOffsetY(1)
                .setLogoScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSwitchAccHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLogBtnWidth(AppUtils.dp2px(mContext, 160))
                .setLogBtnHeight(AppUtils.dp2px(mContext, 18))
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(mContext.getResources().getColor(R.color.black))
                .setLogBtnBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_e0bd7c))
                .setNumFieldOffsetY(80)
                .setLogBtnOffsetY(132)
                .setSwitchOffsetY(line * 4)
                .setLogBtnMarginLeftAndRight((screenHeight - 339) / 2)
                .setPrivacyMargin(115)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .create();

        phoneNumberAuthHelper.setAuthUIConfig(authUIConfig);
    }

    /**
     * The order matters. The helper is created with checkListener, so token results arrive there.
     * The page is configured before getLoginToken opens it, with 5000 as its timeout argument.
     */
    public void startOnceLogin(String... config) {
        Log.d(TAG, "startOnceLogin: " + config);
        Log.d(TAG, "startOnceLogin: " + aliAuthInfo);
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, checkListener);
        phoneNumberAuthHelper.setAuthSDKInfo(aliAuthInfo);
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
        configAuthPage(com.dorroria.login.R.layout.activity_smsverify_empty, config);
        phoneNumberAuthHelper.getLoginToken(mContext, 5000);
    }

    /**
     * Stores authorization and channel on the singleton before starting LogoutShipsActivity, so
     * they are in place when that activity runs. isTvVersion travels as an intent extra.
     */
    public void logOff(String authorization, String channel, boolean isTvVersion) {
        HttpsUtils.getInstance().refresh();
        this.authorization = authorization;
        this.channel = channel;
        Intent logoutShips = new Intent(mContext, LogoutShipsActivity.class);
        logoutShips.putExtra("isTvVersion", isTvVersion);
        logoutShips.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(logoutShips);
    }

    /**
     * Receives the helper's JSON results. Both the accepted-success path and the failure path
     * remove the custom page configs through finish().
     */
    private final TokenResultListener checkListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            Log.d(TAG, "onTokenSuccess11111");
            TokenRet tokenRet = TokenRet.fromJson(s);

            // Only the code "600000" continues. Any other code that reaches onTokenSuccess is
            // logged and sends nothing to Unity, leaving the page as it is.
            if ("600000".equals(tokenRet.getCode())) {

                // The loading view and the page are closed before assignToken starts the network
                // request.
                phoneNumberAuthHelper.hideLoginLoading();
                phoneNumberAuthHelper.quitLoginPage();
                phoneNumberAuthHelper.setAuthListener(null);
                Log.d(TAG, "onTokenSuccess: " + tokenRet.getCode());
                finish();
                assignToken(tokenRet.getToken());
            }
        }

        @Override
        public void onTokenFailed(String s) {

            // Every failure is reported as a ResultBean with status -1, under the same
            // "OnceLoginSuccess" message name that success uses.
            phoneNumberAuthHelper.hideLoginLoading();
            ResultBean resultBean = new ResultBean();
            TokenRet tokenRet = TokenRet.fromJson(s);
            resultBean.setStatus(-1);
            Log.d(TAG, "onTokenFailed: " + s);
            String json = new Gson().toJson(resultBean);
            Log.d(TAG, "onTokenFailed: " + json);
            UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", json);
            finish();
            try {
                if (loginAuthActivity != null) {
                    loginAuthActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Posts the token and the init source tag as a map to "games/onekey" without blocking. Every
     * callback branch attempts to send one "OnceLoginSuccess" message to Unity.
     */
    public void assignToken(String token) {
        HashMap map = new HashMap<>();
        map.put("token", token);
        map.put("from", formApp);
        Log.e(TAG, "assignToken: from=" + formApp);
        HttpsUtils.getInstance().getPatchApi().postToken("games/onekey", map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // an unsuccessful response has no body and is reported as a failure
                    ResponseBody body = response.body();
                    String result = body == null ? "" : new String(body.bytes());
                    Log.e(TAG, "assignToken: " + response.code());
                    // A body without the exact text "status":1 is replaced with status -1 JSON.
                    // For example, {"status":1,...} passes unchanged, {"status": 1} with a space
                    // is replaced, and "status":10 also passes because it contains the substring.
                    if (!result.contains("\"status\":1")) {
                        ResultBean resultBean = new ResultBean();
                        resultBean.setStatus(-1);
                        result = new Gson().toJson(resultBean);
                    }
                    try {
                        Log.d(TAG, "onTokenSuccess: sending result");
                        UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", result);
                        // onTokenSuccess already called finish before this request, so this is a
                        // second removal of the page configs.
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    // A body that cannot be read still produces a status -1 message, so Unity
                    // always hears back.
                    e.printStackTrace();
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus(-1);
                    UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", new Gson().toJson(resultBean));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    // String.valueOf turns a null message into the text "null" for the log line.
                    String message = String.valueOf(t.getMessage());
                    Log.e(TAG, "onResponse: " + message);
                    ResultBean resultBean = new ResultBean();
                    resultBean.setStatus(-1);
                    try {
                        String json = new Gson().toJson(resultBean);
                        Log.d(TAG, "onTokenSuccess: " + json);
                        UnityLoginAndroid.sendUnityMessage("OnceLoginSuccess", json);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes both page configs from the helper. phoneNumberAuthHelper must already be set, which
     * holds once startOnceLogin has run.
     */
    private void finish() {
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();
    }

    /**
     * Reads the system auto-rotate flag, which is 1 when on and 0 when off. If the setting is
     * missing, status keeps its default of 0.
     */
    private static int getRotationStatus() {
        int status = 0;
        try {
            status = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Watches the auto-rotate setting and pushes each change to Unity as a boolean. The Handler
     * given to the constructor decides which thread runs onChange.
     */
    private static class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            // The resolver comes from mContext at construction, so mContext must be set first;
            // init does this before creating the observer.
            mResolver = mContext.getContentResolver();
        }

        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            UnityLoginAndroid.rotationStatus(getRotationStatus() == 1);
        }

        public void startObserver() {
            // notifyForDescendants is false, so only this exact setting URI triggers onChange.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }
}
