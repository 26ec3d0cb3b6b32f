/*
 * Walks the user through closing their account with an SMS or voice captcha, after the earlier
 * screens have gathered a cause string. Creating the activity requests a text code at once, and a
 * successful send starts a 60-second countdown that blocks both resend buttons until it ends.
 * Confirming sends the typed code and the cause in one request. Every outcome of that request,
 * success or failure, is reported through sendUnityMessage under the single event name
 * "onExitSuccess", with status 1 or 0 in the payload.
 */
package com.dorroria.login.exit;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroria.login.LoginManage;
import com.dorroria.login.R;
import com.dorroria.login.UnityLoginAndroid;
import com.dorroria.login.entity.CaptchaEntity;
import com.dorroria.login.http.HttpsUtils;
import com.dorroria.pay.utils.DisplayMetricsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText codeInput;
    private TextView countdownView;
    private TextView sentToText;
    private TextView duanxing;
    private List<EditText> list;
    /**
     * One shared timer that paces code resends; getSmsCode restarts it and onDestroy stops it.
     */
    CountDownTimer mDownTime;
    /**
     * Cause text built by LogoutCauseActivity; it stays null if the "cause" extra was not supplied
     * and is sent unchanged in the delete request.
     */
    private String cause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetricsUtils.setCustomDensity(this, 812);
        cause = getIntent().getStringExtra("cause");
        setContentView(R.layout.activity_logout);
        codeInput = findViewById(R.id.phone_1);
        sentToText = findViewById(R.id.place_t);
        countdownView = findViewById(R.id.daojishi);
        findViewById(R.id.zhuxiao_phone).setOnClickListener(this);
        findViewById(R.id.yuying).setOnClickListener(this);
        findViewById(R.id.close_ac).setOnClickListener(v -> finish());
        list = new ArrayList<>();
        duanxing = findViewById(R.id.duanxing);
        duanxing.setOnClickListener(this);
        // 60 s in 1 s steps; countdownView's visibility doubles as the "timer running" flag that
        // onClick checks before allowing another code request.
        mDownTime = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59,400 ms left gives 59 and the text reads
                // "…59s)".
                String time = String.valueOf((int) (millisUntilFinished / 1000));

                countdownView.setText("重新获取（"+time+"s)");
            }

            @Override
            public void onFinish() {
                // Hiding the view is what lets the duanxing and yuying buttons request a code
                // again.
                countdownView.setVisibility(View.INVISIBLE);
            }
        };
        // A text code is requested as soon as the screen opens, so the user does not have to ask
        // for one.
        getSmsCode("text");
    }

    /**
     * Builds the endpoint from codeType: "text" gives "games/rights/captcha.text", "voice" gives
     * "games/rights/captcha.voice".
     */
    void getSmsCode(String codeType) {
        HttpsUtils.getInstance().getPostApi().postSmsCode("games/rights/captcha." + codeType)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Retrofit leaves body() null for non-2xx responses; the resulting
                            // exception falls into the catch and shows the generic network error
                            // toast.
                            String result = new String(response.body().bytes());
                            if (result.contains("\"status\":1")) {
                                // Cancelling before start keeps a single tick sequence, so a
                                // repeat send restarts the countdown from 60 s rather than running
                                // two timers at once.
                                mDownTime.cancel();
                                StringBuilder stringBuilder = new StringBuilder("验证码已发送至 ");
                                CaptchaEntity captchaEntity = new Gson().fromJson(result, CaptchaEntity.class);
                                // The captcha entity's data, appended after the prefix, is shown
                                // as the destination the code went to.
                                stringBuilder.append(captchaEntity.getData());
                                sentToText.setText(stringBuilder);
                                countdownView.setVisibility(View.VISIBLE);
                                mDownTime.start();
                            } else {
                                // Any reply without the status-1 marker is treated as a refusal,
                                // and its message is shown as is.
                                CaptchaEntity captchaEntity = new Gson().fromJson(result, CaptchaEntity.class);
                                Toast.makeText(LogoutActivity.this, captchaEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            Log.d(LoginManage.TAG, "onResponse: " + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LogoutActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            String result = new String(t.getMessage());
                            Toast.makeText(LogoutActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.d(LoginManage.TAG, "onResponse: " + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the entered captcha and the cause to the delete API and turns the result into one
     * "onExitSuccess" message for the game side.
     */
    void patchSmsCode(String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("captcha", code);
        map.put("remark", cause);
        // The map is only serialized for this log line; the request passes code and cause as
        // separate arguments.
        Log.d(LoginManage.TAG, "patchSmsCode: " + new Gson().toJson(map));
        HttpsUtils.getInstance().getDeleteApi().deleteSmsCode("games/rights", code, cause)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String result = new String(response.body().bytes());
                            if (result.contains("\"status\":1")) {
                                // On success the client is refreshed and the stored authorization
                                // is emptied before any activity is closed, so no later screen
                                // runs with the old credentials.
                                HttpsUtils.getInstance().refresh();
                                LoginManage.getInstance().setAuthorization("");
                                // Each tracked activity is finished in its own try, so a failure
                                // on one does not stop the others from closing.
                                for (Activity activity : LoginManage.getInstance().getActivitys()) {
                                    try {
                                        activity.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A fresh entity carrying only status 1 is sent, not the server
                                // reply.
                                CaptchaEntity baseEntity = new CaptchaEntity();
                                baseEntity.setStatus(1);
                                String json = new Gson().toJson(baseEntity);
                                UnityLoginAndroid.sendUnityMessage("onExitSuccess", json);
                            } else {
                                CaptchaEntity captchaEntity = new Gson().fromJson(result, CaptchaEntity.class);
                                Toast.makeText(LogoutActivity.this, captchaEntity.getMessage(), Toast.LENGTH_SHORT).show();
                                // Server refusals reuse the "onExitSuccess" event name; receivers
                                // must check the status field, which is 0 here.
                                CaptchaEntity baseEntity = new CaptchaEntity();
                                baseEntity.setStatus(0);
                                String json = new Gson().toJson(baseEntity);
                                UnityLoginAndroid.sendUnityMessage("onExitSuccess", json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(LogoutActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            // Parse or body errors are also reported as status 0, so the caller
                            // always receives exactly one event per request.
                            CaptchaEntity baseEntity = new CaptchaEntity();
                            baseEntity.setStatus(0);
                            UnityLoginAndroid.sendUnityMessage("onExitSuccess", new Gson().toJson(baseEntity));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            CaptchaEntity baseEntity = new CaptchaEntity();
                            baseEntity.setStatus(0);
                            baseEntity.setMessage(t.getMessage());
                            String json = new Gson().toJson(baseEntity);
                            UnityLoginAndroid.sendUnityMessage("onExitSuccess", json);
                            Toast.makeText(LogoutActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only transport failure closes this screen; a refused code leaves it open
                        // so the user can retry.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that they do not update views after the activity is destroyed.
        mDownTime.cancel();
    }

    @Override
    public void onClick(View v) {
        // Both resend buttons are ignored while the countdown is visible; the confirm button is
        // ignored while the input is empty.
        if (v.getId() == R.id.duanxing) {
            if (countdownView.getVisibility() != View.VISIBLE) {
                getSmsCode("text");
            }
        } else if (v.getId() == R.id.zhuxiao_phone) {
            if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                patchSmsCode(codeInput.getText().toString());
            }
        }else if (v.getId() == R.id.yuying) {
            if (countdownView.getVisibility() != View.VISIBLE) {
                getSmsCode("voice");
            }
        }
    }
}
