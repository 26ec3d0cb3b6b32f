/*
 * Feeds both WeChat pay entry activities, the one in this package and the one in
 * com.dorroria.addc.wxapi, a PayResp packed the way MMessageActV2.send packs it. For each screen a
 * success and a cancellation are delivered in turn; each one is toasted, reported to
 * WeiXinPay.payListener and finishes the screen during setup. The recorder from PayUtilsTest turns
 * the callbacks into lines so that both screens must produce the same sequence.
 */
package com.valsarex.boxing.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dorroria.pay.pay.PayUtilsTest;
import com.dorroria.pay.pay.WeiXinPay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Both WeChat pay entry screens, given pay results in the form WeChat sends them. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void payResultIsToastedReportedAndClosesTheScreen() {
        // Set before payResult, whose content string embeds it.
        WeiXinPay.appId = "wx5a1b2c3d4e5f6a7b";
        WeiXinPay.payListener = PayUtilsTest.recorder(calls);
        for (Class<? extends Activity> entry : List.of(WXPayEntryActivity.class,
                com.dorroria.addc.wxapi.WXPayEntryActivity.class)) {
            // Cleared per screen so that each one has to produce both lines by itself.
            calls.clear();
            assertTrue(Robolectric.buildActivity(entry, payResult(entry, 0, null)).setup().get().isFinishing());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // errCode -2 with errStr "用户取消" becomes "fail -2 用户取消", and the toast changes to
            // "支付失败".
            assertTrue(Robolectric.buildActivity(entry, payResult(entry, -2, "用户取消")).setup().get().isFinishing());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("success 0", "fail -2 用户取消"), calls);
        }
    }

    /** The intent WeChat starts the entry screen with. */
    private Intent payResult(Class<?> entry, int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        // The response's fields go into the bundle, and the WeChat token key is added next to
        // them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + WeiXinPay.appId;
        args.bundle = bundle;
        // send starts the target activity from the application, so the intent it built is recorded
        // on the application's shadow and returned.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
