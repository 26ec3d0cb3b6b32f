/*
 * Exercises the membership purchase path that Unity starts through UnityPayAndroid's static calls,
 * against StubServer. setUp configures game name, channel and token; each test then opens
 * MemberActivity from the intent that openPayPage starts, picks a product, and reaches
 * MemberPayActivity through startActivityForResult. Results are checked through toasts, dialogs,
 * the MemberPayStatus and CallBackUnity messages in UnityPlayer.messages, and
 * UnityPayAndroid.dateStr. waitFor advances the main looper's clock while polling, so delayed
 * posts and server answers both get delivered. Some state lives in statics across tests, which is
 * why setUp reconfigures everything and one test resets a density field by reflection.
 */
package com.dorroria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.pay.entity.MemberInfoEntity;
import com.dorroria.pay.pay.WeiXinPay;
import com.dorroria.pay.repository.PayApiRepository;
import com.dorroria.pay.ui.MemberActivity;
import com.dorroria.pay.ui.MemberPayActivity;
import com.dorroria.pay.utils.Constant;
import com.dorroria.pay.utils.DisplayMetricsUtils;
import com.dorroria.server.StubServer;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Membership as Unity drives it: UnityPayAndroid, the screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnityPayAndroidTest {
    /**
     * The object name Unity messages are addressed to, as in "PayCanvas.MemberPayStatus: {...}".
     */
    private static final String GAME = "PayCanvas";
    private static final String CHANNEL = "boxing-game";
    /**
     * The expiry passed to openPayPage; the tip shows it as 2030年05月01日, and the 7-day free order
     * moves it to 2030-05-08.
     */
    private static final String EXPIRY = "2030-05-01";
    /**
     * Kept so that freeOrderSucceedsTellsUnityAndMovesTheExpiryOn can hand the pay screen's result
     * back with the same request intent.
     */
    private Intent payIntent;

    @Before
    public void setUp() {
        StubServer.start();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Cleared under the list's own lock, the same lock sentToUnity reads under.
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // The three-argument init carries CHANNEL; initWithoutAppIdRefusesToOpenThePage shows that
        // the two-argument form leaves openPayPage starting nothing.
        UnityPayAndroid.init(GAME, CHANNEL, true);
        // With an empty token instead, setupHeadersReachTheServer gets no products.
        UnityPayAndroid.initPay("token-1");
    }

    /**
     * Checks the condition before idling, so a condition that already holds costs nothing;
     * otherwise up to 250 rounds each advance the looper clock by 20 ms and sleep 20 ms of real
     * time, about 5 s in all, with a last check that fails with "timed out".
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean sentToUnity(String line) {
        synchronized (UnityPlayer.messages) {
            return UnityPlayer.messages.stream().anyMatch(m -> m.startsWith(line));
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Opens the page as Unity does and waits until it has loaded. */
    private ActivityController<MemberActivity> pageController(String date) {
        UnityPayAndroid.openPayPage(date);
        // openPayPage starts the page from the application context, so the intent is recorded on
        // the application's shadow, not on an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MemberActivity> page = Robolectric.buildActivity(MemberActivity.class, intent).setup();
        // The progress bar is hidden once the product list has loaded, which the tests rely on
        // before reading the page.
        waitFor(() -> page.get().findViewById(R.id.processBar).getVisibility() == View.GONE);
        return page;
    }

    private MemberActivity openPage(String date) {
        return pageController(date).get();
    }

    private static View product(MemberActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.rv_member);
        // Until the adapter has data and the list has laid out, the holder at that position is
        // null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MemberPayActivity payScreen(MemberActivity page, int position) {
        product(page, position).performClick();
        page.findViewById(R.id.tv_start_pay).performClick();
        // The pay screen is started for a result, so its intent is read with
        // getNextStartedActivityForResult and stored in payIntent.
        payIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MemberPayActivity.class, payIntent).setup().get();
    }

    private static void payWithAgreement(MemberPayActivity pay) {
        ((CheckBox) pay.findViewById(R.id.check_box)).setChecked(true);
        pay.findViewById(R.id.tv_start_pay).performClick();
    }

    @Test
    public void setupHeadersReachTheServer() {
        // With the setUp configuration the server returns three products.
        assertEquals(3, ((RecyclerView) openPage(EXPIRY).findViewById(R.id.rv_member)).getAdapter().getItemCount());

        // A different game name makes the server return no products, and the page toasts "数据请求异常".
        PayManager.INSTANCE.initPayConfig("https://unused.example/", "token-1", "another-game");
        assertEquals(0, ((RecyclerView) openPage(EXPIRY).findViewById(R.id.rv_member)).getAdapter().getItemCount());
        assertEquals("数据请求异常", ShadowToast.getTextOfLatestToast());

        // An empty token also yields an empty list.
        UnityPayAndroid.initPay("", CHANNEL);
        assertEquals(0, ((RecyclerView) openPage(EXPIRY).findViewById(R.id.rv_member)).getAdapter().getItemCount());
    }

    /** Opens the page, closes it and returns it weakly held. */
    private WeakReference<MemberActivity> closedPage() {
        ActivityController<MemberActivity> page = pageController(EXPIRY);
        // Runs the page through its full teardown before it is weakly referenced, so only leaked
        // references can keep it alive.
        page.pause().stop().destroy();
        return new WeakReference<>(page.get());
    }

    @Test
    public void aClosedPageIsNotKeptByTheDensitySetting() throws Exception {
        // The density setting keeps its first values in statics, which outlive one test.
        Field first = DisplayMetricsUtils.class.getDeclaredField("sTempDensity");
        // Zeroing the field makes the density code take its first-use path in this test too.
        first.setAccessible(true);
        first.setFloat(null, 0f);
        WeakReference<MemberActivity> closed = closedPage();
        // Repeats garbage collection until the page is gone; waitFor fails after about 5 s if
        // anything still holds it.
        waitFor(() -> {
            System.gc();
            return closed.get() == null;
        });
    }

    @Test
    public void initWithoutAppIdRefusesToOpenThePage() {
        UnityPayAndroid.init(GAME, true);
        UnityPayAndroid.openPayPage(EXPIRY);
        // Null means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pageShowsProductsPrivilegesAndTip() {
        MemberActivity page = openPage(EXPIRY);
        // Positions 0 and 2 are the monthly and trial products; the page also shows three
        // privileges and the hardware icon.
        assertEquals("月度会员", text(product(page, 0).findViewById(R.id.tv_name)));
        assertEquals("体验会员", text(product(page, 2).findViewById(R.id.tv_name)));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_privilege)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_hardware).getVisibility());
        assertEquals("当前会员将在2030年05月01日到期（订阅后时间会将累加）", text(page.findViewById(R.id.tv_member_tips)));
        // A date of "已过期" switches the tip to the expired wording instead of a formatted date.
        assertEquals("当前会员已过期，立即续费享专属权益", text(openPage("已过期").findViewById(R.id.tv_member_tips)));
    }

    @Test
    public void pickingAProductSetsThePayButton() {
        MemberActivity page = openPage(EXPIRY);
        TextView pay = page.findViewById(R.id.tv_start_pay);
        // The pay button stays disabled until a product is picked, and its text then carries that
        // product's price, ¥25 for position 0 and ¥198 for position 1.
        assertFalse(pay.isEnabled());
        product(page, 0).performClick();
        assertTrue(pay.isEnabled() && pay.isSelected());
        assertEquals("¥25 立即开通", pay.getText().toString());
        // The highlight is applied when the holder is rebound, which happens after the click
        // returns, hence waiting for it.
        waitFor(() -> product(page, 0).findViewById(R.id.background).isSelected());
        product(page, 1).performClick();
        assertEquals("¥198 立即开通", pay.getText().toString());
        waitFor(() -> product(page, 1).findViewById(R.id.background).isSelected());
        // Picking product 1 clears the highlight on product 0, so only one product is selected at
        // a time.
        assertFalse(product(page, 0).findViewById(R.id.background).isSelected());
    }

    @Test
    public void mallIconOpensItsLinkAndAnEmptyOneIsToasted() {
        MemberActivity page = openPage(EXPIRY);
        // The mall link from the server opens as an ACTION_VIEW intent.
        page.findViewById(R.id.iv_hardware).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://mall.example/boxing", link.getDataString());

        // Feeds the page an answer whose mall URL is empty, without going through the server; the
        // icon then only toasts.
        page.onGetMemberListSuccess(new Gson().fromJson(
                "{\"product\":[],\"right\":[],\"mall\":{\"icon\":\"\",\"url\":\"\"}}", MemberInfoEntity.class));
        page.findViewById(R.id.iv_hardware).performClick();
        assertEquals("跳转连接错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithoutTheAgreementAsksForIt() {
        MemberPayActivity pay = payScreen(openPage(EXPIRY), 0);
        // The amount shown on the pay screen matches product 0's price of 25.
        assertEquals("25", text(pay.findViewById(R.id.tv_money)));
        pay.findViewById(R.id.tv_start_pay).performClick();
        assertEquals("请勾选阅读并同意《爱动会员开通协议》", ShadowToast.getTextOfLatestToast());
        // The progress bar stays hidden because no order request was made.
        assertEquals(View.GONE, pay.findViewById(R.id.processBar).getVisibility());
    }

    @Test
    public void unpaidAlipayOrderIsToastedAndTheScreenStays() {
        MemberPayActivity pay = payScreen(openPage(EXPIRY), 0);
        payWithAgreement(pay);
        // Alipay is the channel left selected; its result toast "用户中途取消" appears and the pay
        // screen stays open.
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPayReportsThatWeChatIsMissing() {
        MemberPayActivity pay = payScreen(openPage(EXPIRY), 1);
        // Choosing WeChat unticks the Alipay box, so only one channel is ticked.
        pay.findViewById(R.id.bg_wechat).performClick();
        assertFalse(((CheckBox) pay.findViewById(R.id.tv_ali_pay)).isChecked());
        payWithAgreement(pay);
        waitFor(() -> Constant.NOT_INSTALL_WE_CHART.equals(ShadowToast.getTextOfLatestToast()));
        // WeiXinPay.appId is filled in from the server's order before the WeChat-missing failure
        // is reported.
        assertEquals("wx5a1b2c3d4e5f6a7b", WeiXinPay.appId);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void freeOrderSucceedsTellsUnityAndMovesTheExpiryOn() {
        MemberActivity page = openPage(EXPIRY);
        // Position 2 is the trial product, whose order the server returns already paid, so no
        // channel is used and the screen finishes at once.
        MemberPayActivity pay = payScreen(page, 2);
        payWithAgreement(pay);
        waitFor(pay::isFinishing);
        ShadowActivity payShadow = shadowOf(pay);
        assertEquals(PayApiRepository.INSTANCE.PAY_SUCCESS_CODE, payShadow.getResultCode());
        // Robolectric does not deliver activity results by itself, so the pay screen's code and
        // data are handed to the page explicitly.
        shadowOf(page).receiveResult(payIntent, payShadow.getResultCode(), payShadow.getResultIntent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("支付成功!", text(dialog.findViewById(R.id.tv_success_days)));
        assertTrue(sentToUnity(GAME + ".MemberPayStatus: {\"code\":1,\"msg\":\"支付成功\",\"data\":{\"days\":7}}"));
        // 2030-05-01 plus the order's 7 days gives 2030-05-08, and the tip on the page is redrawn
        // with the new date.
        assertEquals("2030-05-08", UnityPayAndroid.dateStr);
        assertEquals("当前会员将在2030年05月08日到期（订阅后时间会将累加）", text(page.findViewById(R.id.tv_member_tips)));
    }

    @Test
    public void activationCodeAddsItsDaysOnceAndABadOneIsToasted() {
        MemberActivity page = openPage("已过期");
        page.findViewById(R.id.tv_start_activation).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // With the field still empty, tapping convert keeps the dialog open.
        input.findViewById(R.id.tv_start_convert).performClick();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.tv_status)).setText("BOX30-7F3KQ");
        input.findViewById(R.id.tv_start_convert).performClick();
        assertFalse(input.isShowing());

        waitFor(() -> sentToUnity(GAME + ".MemberPayStatus: {\"code\":1,\"msg\":\"支付成功\",\"data\":{\"days\":30}}"));
        assertEquals("爱动会员30天", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_success_days)));
        // The membership had expired, so the 30 days count from today rather than from an old
        // expiry.
        assertEquals(LocalDate.now().plusDays(30).toString(), UnityPayAndroid.dateStr);

        page.findViewById(R.id.tv_start_activation).performClick();
        ((EditText) input.findViewById(R.id.tv_status)).setText("BOX30-7F3KQ");
        // Redeeming the same code again is refused by the server with "兑换码无效或已被使用".
        input.findViewById(R.id.tv_start_convert).performClick();
        waitFor(() -> "兑换码无效或已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closePayPageBringsTheGameBackOverTheScreens() {
        payScreen(openPage(EXPIRY), 0);
        UnityPayAndroid.closePayPage();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), back.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only these two flags are required; any other flags on the intent are masked off.
        assertEquals(flags, back.getFlags() & flags);
    }

    @Test
    public void timeNoticesGoToCanvas() {
        // The notice thread sends to the Canvas object, not GAME, with messages starting
        // "Android消息:".
        UnityPayAndroid.startThreadNoticeToUnity();
        try {
            waitFor(() -> sentToUnity("Canvas.CallBackUnity: Android消息:"));
        } finally {
            // The notice thread runs until interrupted.
            Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> java.util.Arrays.stream(t.getStackTrace())
                            .anyMatch(e -> e.getClassName().startsWith(UnityPayAndroid.class.getName())))
                    .forEach(Thread::interrupt);
        }
    }
}
