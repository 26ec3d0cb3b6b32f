/*
 * Dialog shown after payment, with one message for a membership purchase and another for a plain
 * payment; the close icon or back dismisses it.
 */
package com.dorroria.pay.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroria.pay.R;

public class PaysSuccessDialog extends AppCompatDialog implements View.OnClickListener {
    private static final String TAG = "PaysSuccessDialog";
    private TextView tvSuccessDays, tvStatus;

    public PaysSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_success);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        View imgClose = findViewById(R.id.iv_pay_close);
        imgClose.setOnClickListener(this);
        tvSuccessDays = findViewById(R.id.tv_success_days);
        tvStatus = findViewById(R.id.tv_status);
    }

    /**
     * The plain show() sets no text, so callers use this one; super.show() comes first so that
     * onCreate has found the views. With isMember true and days 30, the status view is shown and
     * the text ends in "会员30天"; with false, the status view is hidden and the text reads "支付成功!".
     */
    public void show(boolean isMember, int days) {
        super.show();
        tvStatus.setVisibility(isMember ? View.VISIBLE : View.GONE);
        tvSuccessDays.setText(isMember ? "爱动会员" + days + "天" : "支付成功!");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_pay_close) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

}
