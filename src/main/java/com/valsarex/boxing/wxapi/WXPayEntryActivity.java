/*
 * Receives payment results from the WeChat SDK and passes them to the listener stored statically
 * on WeiXinPay. On creation, and again on each new intent, the intent goes to an IWXAPI built with
 * WeiXinPay.appId, which calls back into onResp. A pay response shows a toast, notifies the
 * listener if one is set, and then closes the activity.
 */
package com.valsarex.boxing.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorroria.pay.pay.PayInterface;
import com.dorroria.pay.pay.WeiXinPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeiXinPay.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the intent that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            int code = resp.errCode;
            PayInterface.PayListener payListener = WeiXinPay.payListener;
            // Every code other than ERR_OK, including a user cancel, is reported to onFail with
            // the code converted to a string.
            if (code != BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                if (null != payListener) {
                    payListener.onFail(code + "", resp.errStr);
                }

            } else {
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                if (null != payListener) {
                    payListener.onSuccess(code + "", resp);
                }
            }
            // Only pay responses finish the activity; other response types leave it open.
            WXPayEntryActivity.this.finish();
        }
    }
}
