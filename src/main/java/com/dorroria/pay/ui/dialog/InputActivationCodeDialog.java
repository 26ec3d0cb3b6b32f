/*
 * Dialog that asks for an activation code and passes the typed text to the CallbackCodeListener
 * given at construction. The convert button sends a non-empty code and closes the dialog, and each
 * show clears the field so a previous code is not offered again.
 */
package com.dorroria.pay.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorroria.pay.R;

public class InputActivationCodeDialog extends AppCompatDialog implements View.OnClickListener {
    private static final String TAG = "InputActivationCodeDialog";
    private CallbackCodeListener listener;

    public interface CallbackCodeListener {
        void onCodeValue(String code);
    }

    private EditText edInputCode;

    public InputActivationCodeDialog(Context context, CallbackCodeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_input_activa_code);
        // A transparent window background and full width, so only the layout's own shapes show,
        // across the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        View tvStartConvert = findViewById(R.id.tv_start_convert);
        tvStartConvert.setOnClickListener(this);
        edInputCode = findViewById(R.id.tv_status);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, which assigns edInputCode; clearing the
        // text before it would hit a null field.
        super.show();
        edInputCode.setText("");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_convert) {
            // Empty input is ignored and the dialog stays open.
            if (TextUtils.isEmpty(edInputCode.getText().toString())) {
                return;
            }
            // The listener may be null, in which case the dialog just closes.
            if (listener != null) {
                listener.onCodeValue(edInputCode.getText().toString());
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

}
