/*
 * Screen where a user buys a membership: it shows the selling price from
 * PayApiRepository.INSTANCE.memberData, lets the user pick Alipay or WeChat Pay, and requires the
 * agreement checkbox before ordering. Tapping start pay calls PayApiRepository.buyMember with this
 * activity as the CallBuyMember callback. On success the returned order goes to
 * PayUtils.payWithType with the chosen payType, and a paid or free result ends the activity with
 * PAY_SUCCESS_CODE and the order's days. While it lives, it replaces the static
 * UnityPayAndroid.context with itself and restores the previous value on destroy; memberData must
 * be set before the activity starts, because onCreate reads it.
 */
package com.dorroria.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroria.pay.R;
import com.dorroria.pay.UnityPayAndroid;
import com.dorroria.pay.entity.PayOrderEntity;
import com.dorroria.pay.pay.PayInterface;
import com.dorroria.pay.pay.PayUtils;
import com.dorroria.pay.repository.CallBuyMember;
import com.dorroria.pay.repository.PayApiRepository;
import com.dorroria.pay.utils.Constant;
import com.dorroria.pay.utils.DisplayMetricsUtils;

public class MemberPayActivity extends Activity implements CallBuyMember, View.OnClickListener {
    private static final String TAG = "MemberPayActivity";
    private Group gpMoney;
    private TextView tvMoney;
    private CheckBox aliCheck, weChatCheck, protocolBox;
    /**
     * Pay type handed to PayUtils.payWithType; it starts as Alipay to match aliCheck being checked
     * in initView, and changes only through the bg_ali and bg_wechat clicks.
     */
    private String payType = Constant.PAY_ALI;
    private int timerTime = 15 * 60;
    private ProgressBar processBar;
    private boolean isRunTimer = true;
    /**
     * Value of UnityPayAndroid.context before onCreate replaced it, put back by onDestroy.
     */
    private Activity previousContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Rescales the display metrics to a design width of 812 before the layout is inflated;
         // placed after setContentView, the views would inflate with the old density.
         DisplayMetricsUtils.setCustomDensity(this, 812);
        setContentView(R.layout.pay_activity_member_pay);
        // Saves the previous static context first so that the assignment below can be undone in
        // onDestroy.
        previousContext = UnityPayAndroid.context;
        UnityPayAndroid.context = this;
        initView();
        initCheckBox();

    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        tvMoney = findViewById(R.id.tv_money);
        gpMoney = findViewById(R.id.gp_money);
        processBar = findViewById(R.id.processBar);
        TextView tvStartPay = findViewById(R.id.tv_start_pay);
        aliCheck = findViewById(R.id.tv_ali_pay);
        weChatCheck = findViewById(R.id.tv_wechat_pay);
        protocolBox = findViewById(R.id.check_box);
        View bgVoucher = findViewById(R.id.bg_voucher);
        View bgAli = findViewById(R.id.bg_ali);
        View bgWeChat = findViewById(R.id.bg_wechat);
        processBar.setVisibility(View.VISIBLE);
        processBar.setVisibility(View.GONE);
        aliCheck.setChecked(true);
        iv_back.setOnClickListener(this);
        tvStartPay.setOnClickListener(this);
        bgVoucher.setOnClickListener(this);
        bgAli.setOnClickListener(this);
        bgWeChat.setOnClickListener(this);
        setTitleMoney();
    }

    private void setTitleMoney() {
        gpMoney.setVisibility(View.VISIBLE);
        // %.0f rounds the selling price to a whole number, e.g. 29.5 gives "30" and 29.4 gives
        // "29"; a null memberData or price throws here.
        String price = String.format("%.0f", PayApiRepository.INSTANCE.memberData.getPrice().getSelling());
        tvMoney.setText(price);
    }


    public void initCheckBox() {
        String text = "阅读并同意《爱动会员开通协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Without LinkMovementMethod, the checkbox text would not pass taps on to the
        // ClickableSpan below.
        protocolBox.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan noticeClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("http://agreement.example/payAgreement/index.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
        // Indices 5 to 15 (end exclusive) cover the ten characters from 《 to 》 in the 15-character
        // text, so editing the text means updating both setSpan ranges.
        builder.setSpan(noticeClick, 5, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range #2085FD and turns underlining off for it.
        builder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2085FD"));
                ds.setUnderlineText(false);//不显示下划线
            }
        }, 5, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBox.setText(builder);
    }

    @Override
    public void onBuyMemberSuccess(PayOrderEntity data) {
        processBar.setVisibility(View.GONE);
        // Hides the spinner, then pays for the returned order with whatever pay type is selected
        // when the order arrives; both a paid and a free result go to paySuccess.
        PayUtils.payWithType(this, payType, data, new PayInterface.PayListener() {
            @Override
            public void onSuccess(String type, Object code) {
                paySuccess(data);
            }

            @Override
            public void onFree() {
                paySuccess(data);
            }

            // A failure only shows its message, when there is one; the activity stays open so the
            // user can try again.
            @Override
            public void onFail(String type, String code) {
                if (!TextUtils.isEmpty(code)) {
                    Toast.makeText(getBaseContext(), code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns without finishing when data is null; otherwise it hands the order's days back to the
     * caller under the "days" extra with PAY_SUCCESS_CODE.
     */
    private void paySuccess(PayOrderEntity data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("days", data.getDays());
        setResult(PayApiRepository.INSTANCE.PAY_SUCCESS_CODE, intent);
        finish();
    }

    /**
     * Order creation failed: hides the spinner and shows the error unless it is null or empty,
     * leaving the screen usable.
     */
    @Override
    public void onBuyMemberFailed(String error) {
        processBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_start_pay) {
            // No order is requested until the agreement box is checked; the return skips the
            // remaining checks.
            if (!protocolBox.isChecked()) {
                Toast.makeText(this, "请勾选阅读并同意《爱动会员开通协议》", Toast.LENGTH_SHORT).show();
                return;
            }

            // The spinner stays visible until onBuyMemberSuccess or onBuyMemberFailed hides it.
            processBar.setVisibility(View.VISIBLE);
            PayApiRepository.INSTANCE.buyMember(PayApiRepository.INSTANCE.memberData.getId(), this);
        }
        if (view.getId() == R.id.bg_voucher) {
            Toast.makeText(this, "暂无优惠券", Toast.LENGTH_SHORT).show();
        }
        // The two pay rows keep aliCheck and weChatCheck mutually exclusive and set payType to
        // match.
        if (view.getId() == R.id.bg_ali) {
            payType = Constant.PAY_ALI;
            weChatCheck.setChecked(false);
            aliCheck.setChecked(true);
        }
        if (view.getId() == R.id.bg_wechat) {
            payType = Constant.PAY_WEIXIN;
            weChatCheck.setChecked(true);
            aliCheck.setChecked(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunTimer = false;
        // Restores the previous context only if no later screen has replaced this one in the
        // meantime.
        if (UnityPayAndroid.context == this) {
            UnityPayAndroid.context = previousContext;
        }
    }


}
