/*
 * Checks how PayUtils.pay and PayUtils.payWithType route an order from the server's order form. An
 * order with status "paid" always goes to onFree; otherwise the channel follows the given type or,
 * for pay, the order's own pay_type. A recorder listener writes each callback as one line into
 * calls, so every test compares a whole sequence. On the WeChat path the listener gets the
 * WeChat-missing failure synchronously, while Alipay answers later with code 6001, so that case is
 * awaited with UnityPayAndroidTest.waitFor.
 */
package com.dorroria.pay.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorroria.pay.UnityPayAndroidTest;
import com.dorroria.pay.entity.PayOrderEntity;
import com.dorroria.pay.utils.Constant;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** paid() and the choice of channel, with the server's order form. */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    /**
     * An unpaid 30-day order whose %s is the pay_type, with pay options for both channels.
     */
    private static final String UNPAID = "{\"status\":\"unpaid\",\"pay_type\":\"%s\",\"days\":30,\"pay_option\":"
            + "{\"alipay\":{\"pay_string\":\"app_id=1\"},\"wx\":{\"appid\":\"wx1\"}}}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A synchronized list, because waitFor reads it while the Alipay callback is still pending.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final PayInterface.PayListener listener = recorder(calls);

    /** A listener that writes each callback into calls as one line. */
    public static PayInterface.PayListener recorder(List<String> calls) {
        return new PayInterface.PayListener() {
            public void onSuccess(String code, Object to) {
                calls.add("success " + code);
            }

            public void onFail(String code, String msg) {
                calls.add("fail " + code + " " + msg);
            }

            public void onFree() {
                calls.add("free");
            }
        };
    }

    private static PayOrderEntity order(String json) {
        return new Gson().fromJson(json, PayOrderEntity.class);
    }

    @Test
    public void paidOrderIsFreeWhateverTheChannel() {
        // A paid order skips the channel even when a type is given, so both calls produce "free".
        PayUtils.pay(activity, order("{\"status\":\"paid\",\"pay_type\":\"alipay\",\"days\":7}"), listener);
        PayUtils.payWithType(activity, Constant.PAY_WEIXIN, order("{\"status\":\"paid\",\"days\":7}"), listener);
        assertEquals(List.of("free", "free"), calls);
    }

    @Test
    public void payTypeChoosesTheChannel() {
        String weChatMissing = "fail " + Constant.CODE_n9999 + " " + Constant.NOT_INSTALL_WE_CHART;
        // The order's own type, then the type given overriding it; anything but alipay is WeChat.
        PayUtils.pay(activity, order(String.format(UNPAID, "wxpay")), listener);
        PayUtils.payWithType(activity, Constant.PAY_WEIXIN, order(String.format(UNPAID, "alipay")), listener);
        // A null type does not fall back to the order's "alipay"; like the two calls before it, it
        // ends in the WeChat failure.
        PayUtils.payWithType(activity, null, order(String.format(UNPAID, "alipay")), listener);
        assertEquals(List.of(weChatMissing, weChatMissing, weChatMissing), calls);

        calls.clear();
        // PAY_ALI overrides the order's wxpay, and the Alipay answer arrives asynchronously as
        // code 6001.
        PayUtils.payWithType(activity, Constant.PAY_ALI, order(String.format(UNPAID, "wxpay")), listener);
        UnityPayAndroidTest.waitFor(() -> !calls.isEmpty());
        assertEquals(List.of("fail 6001 用户中途取消"), calls);
    }
}
