/*
 * Robolectric tests of SplashActivity that move the paused main looper's clock instead of waiting.
 * The start view goes between 0.95 and 1.05 seconds after launch, and the agreement group appears
 * between 2.55 and 2.7 seconds. Agreeing starts UnityPlayerActivity, finishes and is stored, so a
 * second launch in the same test skips the group and starts Unity itself. Refusing finishes
 * without starting anything, and the next launch asks again. Each of the four links in the
 * agreement text opens WebSplashActivity with its title and page.
 */
package com.valsarex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.InsetsController;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Advances the main looper's clock by ms and runs every task that falls due on the way, so
     * delays posted by the activity elapse without real time passing.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until ms after start; the clock moves in frame steps, so checks keep a margin. */
    private static void passUntil(long start, long ms) {
        // Subtracts the time already spent: start 100 and ms 950, with the clock at 900, gives
        // pass(150), which ends at 1050, that is start plus 950.
        pass(start + ms - SystemClock.uptimeMillis());
    }

    private static SplashActivity launchAndWait() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // By 2700 ms a first launch shows the agreement, and a launch after agreeing has already
        // started Unity and finished, as the tests below check.
        pass(2700);
        return activity;
    }

    @Test
    public void launcherShowsBlackViewThenTheAgreement() {
        // Read before setup, so the marks below count from launch, including any clock movement
        // during setup.
        long start = SystemClock.uptimeMillis();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View startView = activity.findViewById(R.id.start_view);
        View group = activity.findViewById(R.id.gp_protocol);
        TextView tvProtocol = activity.findViewById(R.id.tv_protocol);

        // 950 and 1050 lie either side of the one-second point at which the start view is hidden.
        passUntil(start, 950);
        assertEquals(View.VISIBLE, startView.getVisibility());
        passUntil(start, 1050);
        assertEquals(View.GONE, startView.getVisibility());
        assertEquals(View.GONE, group.getVisibility());

        passUntil(start, 2550);
        assertEquals(View.GONE, group.getVisibility());
        passUntil(start, 2700);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(View.VISIBLE, tvProtocol.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_agree).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tv_protocol).getVisibility());
        assertTrue(tvProtocol.getText().toString().startsWith("请你务必谨慎阅读、充分理解《用户协议》和《隐私政策》"));
        assertFalse(activity.isFinishing());
        // A user who has not chosen yet stays on the splash: nothing is started or finished.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // ImmersionBar hid the status and navigation bars.
        InsetsController bars = (InsetsController) activity.getWindow().getInsetsController();
        // Both bar bits, masked out of the requested visible types, must be clear, meaning neither
        // bar is requested visible.
        assertEquals(0, bars.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars()));
    }

    @Test
    public void agreeStoresItAndTheNextStartSkipsTheDialog() {
        SplashActivity first = launchAndWait();
        first.findViewById(R.id.iv_agree).performClick();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The agreement stored by the first launch still holds within this test, so the second
        // launch never shows the group and goes straight to Unity.
        SplashActivity second = launchAndWait();
        assertEquals(View.GONE, second.findViewById(R.id.gp_protocol).getVisibility());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void refuseFinishesWithoutStoring() {
        SplashActivity first = launchAndWait();
        first.findViewById(R.id.iv_refuse).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // Nothing was stored, so a fresh launch shows the agreement again and waits.
        SplashActivity second = launchAndWait();
        assertEquals(View.VISIBLE, second.findViewById(R.id.gp_protocol).getVisibility());
        assertFalse(second.isFinishing());
    }

    @Test
    public void protocolLinksOpenTheirPages() {
        SplashActivity activity = launchAndWait();
        TextView tvProtocol = activity.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) tvProtocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The text names each document twice, in the order user agreement, privacy policy, user
        // agreement, privacy policy.
        assertEquals(4, links.length);
        String[][] expected = {
                {"《用户协议》", "用户协议", "https://docs.example/agreement/index.html#/user?appName=DemoApp"},
                {"《隐私政策》", "隐私协议", "https://docs.example/agreement/index.html#/privacy?appName=DemoApp"},
                {"《用户协议》", "用户协议", "https://docs.example/agreement/index.html#/user?appName=DemoApp"},
                {"《隐私政策》", "隐私协议", "https://docs.example/agreement/index.html#/privacy?appName=DemoApp"},
        };
        for (int i = 0; i < links.length; i++) {
            int start = text.getSpanStart(links[i]);
            // The link covers the name inside the coloured brackets.
            assertEquals(expected[i][0], text.subSequence(start - 1, text.getSpanEnd(links[i]) + 1).toString());
            links[i].onClick(tvProtocol);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebSplashActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is replayed into a real WebSplashActivity to check the title and
            // URL it carries; the privacy link's title is 隐私协议, not the bracketed 隐私政策.
            WebSplashActivity web = Robolectric.buildActivity(WebSplashActivity.class, intent).setup().get();
            assertEquals(expected[i][1], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(expected[i][2], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        assertFalse(activity.isFinishing());
    }
}
