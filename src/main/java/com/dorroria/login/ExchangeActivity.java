/*
 * Screen where a user requests an SMS code for a typed phone number and then submits that code.
 * Pressing next_step makes it unclickable, restarts a 60-second countdown that writes the
 * remaining seconds into that same view, and sends an asynchronous request whose outcome is only
 * logged. When the countdown finishes, the view shows a resend label and becomes clickable again.
 * Pressing bind_phone checks that a code was typed and logs it as JSON. The timer is cancelled in
 * onDestroy so ticks stop writing to the views once the screen is gone.
 */
package com.dorroria.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroria.login.http.HttpsUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangeActivity extends AppCompatActivity {

    private TextView mNextStep;
    private EditText mSms;
    private EditText mPhone;

    private String mPhoneNum;
    /**
     * Runs 60 s in 1 s steps, and the seconds are cut down to a whole number: with 42,700 ms left,
     * onTick shows "42s".
     */
    CountDownTimer mDownTime = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            String s = String.valueOf((int) (millisUntilFinished / 1000)) + "s";
            mNextStep.setText(s);
        }

        @Override
        public void onFinish() {
            mNextStep.setText("重新发送");
            mNextStep.setClickable(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        mPhone = findViewById(R.id.phone_ed);
        mSms = findViewById(R.id.sms_ed);
        mNextStep = findViewById(R.id.next_step);
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                // Cancelling before start makes every press restart the countdown from the full 60
                // s.
                mDownTime.cancel();
                mDownTime.start();
                getSmsCode(mPhone.getText().toString());
            }
        });

        findViewById(R.id.bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                patchSmsCode(mPhone.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownTime.cancel();
    }

    void getSmsCode(String phone) {
        // The phone is added to the relative path as the phone query parameter. Both callbacks
        // only log the HTTP code or the failure message, so nothing on screen depends on the
        // result.
        HttpsUtils.getInstance().getPostApi().postSmsCode("games/rights/captcha.text?phone=" + phone)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d(LoginManage.TAG, "getSmsCode: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d(LoginManage.TAG, "getSmsCode: " + t.getMessage());
                    }
                });
    }

    void patchSmsCode(String phone){
        // An empty code field stops here with a prompt toast, and nothing is logged.
        if(TextUtils.isEmpty(mSms.getText().toString())){
            Toast.makeText(ExchangeActivity.this, "输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap   paramsBase = new HashMap();
        paramsBase.put("captcha", mSms.getText().toString());
        Log.d(LoginManage.TAG, "patchSmsCode: "+new Gson().toJson(paramsBase));
    }
}
