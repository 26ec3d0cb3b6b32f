/*
 * Receives the WeChat Pay result that WeChat returns to this activity and passes it to the
 * listener held in the static WeiXinPay.payListener field. Both onCreate and onNewIntent hand the
 * incoming intent to an IWXAPI built with WeiXinPay.appId, and the SDK then calls onResp. Only pay
 * responses are acted on: each one shows a toast, notifies the listener when one is set, and
 * finishes the activity.
 */
package com.dorroria.addc.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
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
		// Stores the new intent so that a later getIntent call returns it instead of the intent
		// that launched the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int errCode = resp.errCode;
			PayInterface.PayListener payListener = WeiXinPay.payListener;
			
			// Zero means the payment went through; every other code goes to onFail together with
			// the SDK's error text.
			if (errCode == 0) {
                Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                if (payListener != null) {
                	payListener.onSuccess(errCode+"", resp);
                }
			} else {
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				if (payListener != null) {
                	payListener.onFail(errCode+"", resp.errStr);
                }
			}
			// Only pay responses finish the activity, so any other response type leaves it open.
			finish();
		}
	}

}
