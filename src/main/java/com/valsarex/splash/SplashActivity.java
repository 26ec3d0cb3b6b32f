/*
 * Shows the splash screen, then either starts the Unity player or asks the user to accept the user
 * agreement and privacy policy. A weakly referencing handler runs the sequence: one second after
 * setup the black start view hides, and 1.6 seconds later protocolAgree and initProtocol run.
 * Acceptance is saved in shared preferences, so a user who already agreed skips the prompt. In TV
 * mode the agreement links are separate focusable views, and focus changes show animated borders
 * or underlines instead of clickable spans.
 */
package com.valsarex.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.Group;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";

    /**
     * Message codes for WeakHandler: the first hides the start view, and the second shows the
     * prompt or starts the game.
     */
    private static final int MSG_HIDE_BLACK_VIEW = 1;
    private static final int MSG_HANDLE_PROTOCOL = 2;

    /**
     * Paint flags restored when a protocol link loses focus, which removes the underline that
     * focus added.
     */
    private static final int DEFAULT_PAINT_FLAG = Paint.EMBEDDED_BITMAP_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG;

    private final String isAgreeKey = "isAgree";
    /**
     * Loaded from preferences in initView and checked by protocolAgree to decide whether to skip
     * the prompt.
     */
    private boolean isAgree = false;

    /**
     * Created in the constructor so it exists before onCreate schedules any messages.
     */
    private final WeakHandler mHandler;

    private View startView;
    private TextView tvProtocol;
    private Group gpProtocol;
    private TextView tvUserAgreement;
    private TextView tvPrivacyPolicy;

    public SplashActivity() {
        mHandler = new WeakHandler(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the system bars and requests sensor landscape before super.onCreate, where
        // BaseActivity adjusts the density.
        ImmersionBar.with(this)
                .init();
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
    }

    private void initView() {
        startView = findViewById(R.id.start_view);
        tvProtocol = findViewById(R.id.tv_protocol);
        ImageView ivAgree = findViewById(R.id.iv_agree);
        ImageView ivRefuse = findViewById(R.id.iv_refuse);
        gpProtocol = findViewById(R.id.gp_protocol);
        tvUserAgreement = findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);

        // Falls back to false when the key has never been written, so a first launch shows the
        // prompt.
        isAgree = SharePrefUtils.getBoolean(this, isAgreeKey, false);

        // In TV mode the separate agreement and privacy text views act as buttons, and focus
        // feedback is drawn by hand.
        if (getIsTvVersion()) {
            tvUserAgreement.setOnClickListener(v -> WebSplashActivity.start(SplashActivity.this, "用户协议", "https://docs.example/agreement/index.html#/user?appName=DemoApp", getIsTvVersion()));
            tvPrivacyPolicy.setOnClickListener(v -> WebSplashActivity.start(SplashActivity.this, "隐私协议", "https://docs.example/agreement/index.html#/privacy?appName=DemoApp", getIsTvVersion()));

            //焦点改变的监听
            ViewTreeObserver.OnGlobalFocusChangeListener focusChange = (oldFocus, newFocus) -> {
                // Ignores repeated focus on the same view and focus being cleared; otherwise it
                // removes the mark from the old view and marks the new one.
                if (newFocus == oldFocus) {
                    return;
                }
                if (newFocus == null) {
                    return;
                }
                if (oldFocus != null) {
                    handleFocusShowEvent(oldFocus, false);
                }
                handleFocusShowEvent(newFocus, true);
            };
            View rootView = findViewById(R.id.ct_root_view);
            rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChange);
        }


        // Refusing only closes the splash and saves nothing, so the prompt appears again on the
        // next launch.
        ivRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saves acceptance before starting the Unity player, so later launches go straight in
        // through protocolAgree.
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                SharePrefUtils.putBoolean(SplashActivity.this, isAgreeKey, true);
                startActivity(new Intent(SplashActivity.this, UnityPlayerActivity.class));
                SplashActivity.this.finish();
            }
        });

        // Starts the timed sequence, which continues in hideBlackView.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_BLACK_VIEW, 1000L);
    }

    /**
     * Matches the view by id: the agree and refuse buttons get their border images, and the two
     * protocol links get an underline. Any other view gets no feedback.
     */
    private void handleFocusShowEvent(View view, boolean isShow) {
        if (view.getId() == R.id.iv_refuse) {
            //焦点改变的边框展示
            ImageView iv = findViewById(R.id.iv_refuse_border);
            handleAnimation(iv, isShow);
        } else if (view.getId() == R.id.iv_agree) {
            ImageView iv = findViewById(R.id.iv_agree_border);
            handleAnimation(iv, isShow);
        } else if (view.getId() == R.id.tv_user_agreement) {
            handleProtocolBtnShow(tvUserAgreement, isShow);
        } else if (view.getId() == R.id.tv_privacy_policy) {
            handleProtocolBtnShow(tvPrivacyPolicy, isShow);
        }
    }

    /**
     * On focus the border becomes visible and starts the select animation; on blur the animation
     * is cleared before the view goes GONE.
     */
    private void handleAnimation(View view, boolean isShow) {
        if (isShow) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.tv_select_border);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        } else {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    private void handleProtocolBtnShow(TextView tv, boolean isShow) {
        if (isShow) {
            // setFlags replaces every flag, so on focus only anti-aliasing and underline remain,
            // and on blur DEFAULT_PAINT_FLAG brings the rest back.
            tv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tv.getPaint().setFlags(DEFAULT_PAINT_FLAG);
        }
    }

    public void hideBlackView() {
        startView.setVisibility(View.GONE);
        // The second step comes 1.6 s after the start view hides, which is 2.6 s after initView.
        mHandler.sendEmptyMessageDelayed(MSG_HANDLE_PROTOCOL, 1600L);
    }

    public void protocolAgree() {
        // An earlier acceptance skips the prompt: the Unity player starts and this activity
        // finishes.
        if (isAgree) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            startActivity(new Intent(SplashActivity.this, UnityPlayerActivity.class));
            SplashActivity.this.finish();
        } else {
            // Shows the prompt group; the TV link row is visible only in TV mode.
            gpProtocol.setVisibility(View.VISIBLE);
            if (getIsTvVersion()) {
                findViewById(R.id.ll_tv_protocol).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_tv_protocol).setVisibility(View.GONE);
            }
        }
    }

    public void initProtocol() {
        // The span offsets below are character indices into this exact text, so any edit to it
        // means recomputing every range.
        SpannableString str = new SpannableString("请你务必谨慎阅读、充分理解《用户协议》和《隐私政策》各条款，包括但不限于：为了向您提供即时通讯，内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。\n" +
                "您可阅读《用户协议》和《隐私政策》了解详细信息。进入应用后您也可以在“设置”功能中查看详情。如您同意，请点击 “同意” 开始接受我们的服务。");
        if (getIsTvVersion()) {
            // TV mode only colors the 136–138 range and adds no click spans, because its links are
            // separate focusable views.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol_agree)), 136, 138, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(str);
        } else {
            // Each protocol name appears twice in the text, so each gets two click spans that open
            // the same page, for example 14–18 for the first agreement name.
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebSplashActivity.start(SplashActivity.this, "用户协议", "https://docs.example/agreement/index.html#/user?appName=DemoApp");
                }

            }, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebSplashActivity.start(SplashActivity.this, "隐私协议", "https://docs.example/agreement/index.html#/privacy?appName=DemoApp");
                }

            }, 21, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebSplashActivity.start(SplashActivity.this, "用户协议", "https://docs.example/agreement/index.html#/user?appName=DemoApp");
                }

            }, 85, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    WebSplashActivity.start(SplashActivity.this, "隐私协议", "https://docs.example/agreement/index.html#/privacy?appName=DemoApp");
                }

            }, 92, 96, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol_agree)), 136, 138, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each colored range reaches one character beyond its clickable range on both sides.
            // For example, 13–19 wraps 14–18 and so also colors the book-title marks around the
            // name.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol)), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol)), 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol)), 84, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.protocol)), 91, 97, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on the ClickableSpans would not be delivered.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            tvProtocol.setText(str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed messages so hideBlackView and protocolAgree do not run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Holds the activity only weakly, so delayed messages do not keep it alive; once it has been
     * collected, messages are ignored.
     */
    private static class WeakHandler extends Handler {

        private final WeakReference<SplashActivity> mActivity;

        public WeakHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                if (msg.what == MSG_HIDE_BLACK_VIEW) {
                    mActivity.get().hideBlackView();
                }
                if (msg.what == MSG_HANDLE_PROTOCOL) {
                    // protocolAgree first chooses between launching the game and showing the
                    // prompt, then initProtocol fills in the prompt text in either case.
                    mActivity.get().protocolAgree();
                    mActivity.get().initProtocol();
                }
            }
        }
    }

}
