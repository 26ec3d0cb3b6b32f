/*
 * Shows the member products and privileges, loads them from PayApiRepository on creation, and lets
 * the user either pay for a selected product or redeem an activation code. Picking a product
 * enables the pay button; paying runs MemberPayActivity for a result, and redeeming runs through
 * InputActivationCodeDialog and an exchange request. Both success paths meet in successAddDays,
 * which shows a success dialog, tells Unity when running inside it, extends the stored expiry date
 * and refreshes the expiry tip. The expiry text lives in dateStr and is shared with
 * UnityPayAndroid.dateStr.
 */
package com.dorroria.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroria.pay.R;
import com.dorroria.pay.UnityPayAndroid;
import com.dorroria.pay.entity.ExchangeShips;
import com.dorroria.pay.entity.MemberInfoEntity;
import com.dorroria.pay.entity.MemberProductEntity;
import com.dorroria.pay.repository.CallbackExchangeMember;
import com.dorroria.pay.repository.CallbackMember;
import com.dorroria.pay.repository.PayApiRepository;
import com.dorroria.pay.ui.dialog.InputActivationCodeDialog;
import com.dorroria.pay.ui.dialog.PaysSuccessDialog;
import com.dorroria.pay.utils.DisplayMetricsUtils;
import com.dorroria.pay.utils.SizeUtils;
import com.dorroria.pay.utils.TimeUtils;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class MemberActivity extends Activity implements MemberAdapter.OnClickListener,
        CallbackMember, View.OnClickListener, InputActivationCodeDialog.CallbackCodeListener,
        CallbackExchangeMember {

    private static final String TAG = "MemberActivity";
    /**
     * Pairs the startActivityForResult call in onClick with the check in onActivityResult.
     */
    private final int REQUEST_START_PAY_CODE = 1001;
    private ProgressBar processBar;
    private MemberAdapter memberAdapter;
    private MemberPrivilegeAdapter privilegeAdapter;
    private TextView tvStartPay;
    private TextView tvMemberTips;
    private ImageView ivHardware;
    private TextView tvStartActivation;
    private PaysSuccessDialog paysSuccessDialog;
    private InputActivationCodeDialog activationCodeDialog;
    private SimpleDateFormat format;
    /**
     * Expiry text, either a yyyy-MM-dd date or a string containing the expired marker; it is only
     * filled from UnityPayAndroid when running under Unity, and stays null otherwise, which hides
     * the tip.
     */
    private String dateStr;
    /**
     * Stays empty until a list response carries a mall entry; tapping the image while it is empty
     * only shows a toast.
     */
    private String mallUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetricsUtils.setCustomDensity(this, 812f);
        setContentView(R.layout.pay_activity_member);

        processBar = findViewById(R.id.processBar);
        tvStartPay = findViewById(R.id.tv_start_pay);
        tvMemberTips = findViewById(R.id.tv_member_tips);
        ivHardware = findViewById(R.id.iv_hardware);
        tvStartActivation = findViewById(R.id.tv_start_activation);
        // The pay button stays disabled until onItemMember runs, so it cannot open payment with no
        // product chosen.
        tvStartPay.setSelected(false);
        tvStartPay.setEnabled(false);
        initRecyclerView();
        // The views and adapters must be set up before this call, because the response callbacks
        // write to processBar, both adapters and ivHardware.
        PayApiRepository.INSTANCE.getMemberList(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvStartPay.setOnClickListener(this);
        tvStartActivation.setOnClickListener(this);
        ivHardware.setOnClickListener(this);

        // Must exist before setMemberDateTips runs, because that method parses dateStr with this
        // format.
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
        if (UnityPayAndroid.isUnity) {
            dateStr = UnityPayAndroid.dateStr;
        }
        setMemberDateTips();
    }

    private void initRecyclerView() {
        memberAdapter = new MemberAdapter(this);
        privilegeAdapter = new MemberPrivilegeAdapter();
        RecyclerView rvMember = findViewById(R.id.rv_member);
        RecyclerView rvPrivilege = findViewById(R.id.rv_privilege);
        rvMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPrivilege.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvMember.setAdapter(memberAdapter);
        rvPrivilege.setAdapter(privilegeAdapter);
    }

    /**
     * 请求成功
     *
     * @param memberInfoEntity 数据实体
     */
    @Override
    public void onGetMemberListSuccess(MemberInfoEntity memberInfoEntity) {
        // The progress bar is hidden even when the entity is null, so a null body does not leave
        // the spinner running.
        processBar.setVisibility(View.GONE);
        if (memberInfoEntity != null) {
            // getProduct() must not be null here, because MemberAdapter.setData copies it with
            // addAll.
            memberAdapter.setData(memberInfoEntity.getProduct());
            privilegeAdapter.setData(memberInfoEntity.getRight());

            // The mall image is shown only when the response has a mall entry; its URL is kept for
            // the click handler.
            if (memberInfoEntity.getMall() != null) {
                ivHardware.setVisibility(View.VISIBLE);
                String icon = memberInfoEntity.getMall().getIcon();
                Glide.with(this).load(icon).centerCrop().into(ivHardware);
                mallUrl = memberInfoEntity.getMall().getUrl();
            } else {
                ivHardware.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 请求失败
     *
     * @param message 失败消息
     */
    @Override
    public void onGetMemberListFailed(String message) {
        processBar.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemMember(MemberProductEntity memberProductEntity, int position) {
        PayApiRepository.INSTANCE.memberData = memberProductEntity;
        memberProductEntity.setSelected(true);
        memberAdapter.notifyItemChanged(position);
        tvStartPay.setSelected(true);
        tvStartPay.setEnabled(true);

        // With a selling price of 30, text is "¥30 立即开通"; indexOf returns 4 for the first
        // character after the space, so the span runs from 1 to 3 and enlarges only the digits
        // "30" to 22sp.
        String text = String.format("¥%.0f 立即开通", memberProductEntity.getPrice().getSelling());
        SpannableString spannableString = new SpannableString(text);
        int endIndex = text.indexOf("立");
        spannableString.setSpan(new AbsoluteSizeSpan(SizeUtils.sp2px(this, 22)),
                1, endIndex - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvStartPay.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs; since the view ids differ, only one
        // branch matches a given click.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.iv_hardware) {
            if (TextUtils.isEmpty(mallUrl)) {
                Toast.makeText(this, "跳转连接错误", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = Uri.parse(mallUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if (v.getId() == R.id.tv_start_pay) {
            // The chosen product is not passed in the intent; it is shared through
            // PayApiRepository.memberData.
            startActivityForResult(new Intent(this, MemberPayActivity.class), REQUEST_START_PAY_CODE);
        }
        if (v.getId() == R.id.tv_start_activation) {
            // The dialog is created on first use and reused after that, with this activity
            // receiving the entered code through onCodeValue.
            if (activationCodeDialog == null) {
                activationCodeDialog = new InputActivationCodeDialog(this, this);
            }
            activationCodeDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation and any other result code are ignored, and a result without a days extra
        // credits 0 days.
        if (requestCode == REQUEST_START_PAY_CODE
                && PayApiRepository.INSTANCE.PAY_SUCCESS_CODE == resultCode) {
            int days = data.getIntExtra("days", 0);
            successAddDays(false, days);
        }
    }

    /**
     * huoDong is true from the activation-code path and false from the paid path, and is passed
     * straight to the success dialog.
     */
    private void successAddDays(boolean huoDong, int days) {
        if (paysSuccessDialog == null) {
            paysSuccessDialog = new PaysSuccessDialog(this);
        }
        paysSuccessDialog.show(huoDong, days);
        // Sends a JSON message like {"code":1,"msg":...,"data":{"days":30}} to Unity. A JSON error
        // is only logged, so the date update below still runs.
        if (UnityPayAndroid.isUnity) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 1);
                jsonObject.put("msg", "支付成功");
                JSONObject dataJson = new JSONObject();
                dataJson.put("days", days);
                jsonObject.put("data", dataJson);
                String json = jsonObject.toString();
                Log.d(TAG, "successAddDays: " + json);
                UnityPayAndroid.sendUnityMessage("MemberPayStatus", json);
            } catch (Exception e) {
                Log.d(TAG, "to unity json is error: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // 86400000 ms = one day
        if (!TextUtils.isEmpty(dateStr) && !dateStr.contains("已过期")) {
            // While the current expiry is set and not marked expired, the days are added to it;
            // otherwise they are added to the current time, so an expired membership restarts from
            // now.
            dateStr = TimeUtils.getString(dateStr, format, days, 86400000);
        } else {
            dateStr = TimeUtils.getString(TimeUtils.getNowString(), format, days, 86400000);
        }
        // Written back so the shared value matches the new expiry and a later visit to this screen
        // starts from it.
        UnityPayAndroid.dateStr = dateStr;
        setMemberDateTips();
    }

    /**
     * Has three cases: no dateStr hides the tip, text with the expired marker shows a renewal
     * prompt, and a real date is parsed with format and shown again in a year-month-day Chinese
     * pattern.
     */
    private void setMemberDateTips() {
        Log.d(TAG, "setMemberDateTips: " + dateStr);
        if (!TextUtils.isEmpty(dateStr)) {
            if (dateStr.contains("已过期")) {
                tvMemberTips.setText("当前会员已过期，立即续费享专属权益");
            } else {
                tvMemberTips.setVisibility(View.VISIBLE);
                // An offset of 0 parses the stored date without shifting it before it is
                // reformatted.
                Date date = TimeUtils.getDate(dateStr, format, 0, 86400000);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CANADA);
                String dateTimeStr = TimeUtils.getString(date, sdf, 0, 86400000);
                tvMemberTips.setText("当前会员将在" + dateTimeStr + "到期（订阅后时间会将累加）");
            }
        } else {
            tvMemberTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCodeValue(String code) {
        // The result comes back to this activity through onExchangeMemberSuccess or
        // onExchangeMemberFailed.
        PayApiRepository.INSTANCE.exchangeMemberships(code, this);
    }

    /**
     * 兑换成功
     *
     * @param exchangeShips 数据实体
     */
    @Override
    public void onExchangeMemberSuccess(ExchangeShips exchangeShips) {
        // Redeemed days come from the server response rather than from a result intent.
        successAddDays(true, exchangeShips.getDays());
    }

    /**
     * 请求失败
     *
     * @param message 失败
     */
    @Override
    public void onExchangeMemberFailed(String message) {
        Log.d(TAG, "onExchangeMemberFailed: " + message);
        // The message is either the server's message, the fixed fallback, or a throwable's
        // message, depending on how the exchange request failed.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
