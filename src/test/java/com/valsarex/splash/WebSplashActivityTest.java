/*
 * Robolectric tests of WebSplashActivity opened through both start overloads. It shows the given
 * title, loads the given URL with JavaScript on, shows the progress bar with its value below 100
 * and hides it at 100. It finishes from iv_back, or, in the form started with true, from tv_back
 * while iv_back is hidden.
 */
package com.valsarex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebSplashActivityTest {

    private static final String URL = "https://docs.example/agreement/index.html#/user?appName=DemoApp";

    /**
     * A plain host activity receives start's intent, which the shadow captures and the builder
     * replays, so the test goes through start itself rather than a hand-made intent.
     */
    private static WebSplashActivity open(boolean tv) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (tv) {
            WebSplashActivity.start(host, "用户协议", URL, true);
        } else {
            WebSplashActivity.start(host, "用户协议", URL);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebSplashActivity.class, intent).setup().get();
    }

    @Test
    public void showsTitleLoadsUrlWithProgressAndBackCloses() {
        WebSplashActivity web = open(false);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = web.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        View progressBar = web.findViewById(R.id.progressBar);
        // Calls the chrome client that the activity installed directly, since the shadow WebView
        // reports no progress of its own.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, ((ProgressBar) progressBar).getProgress());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());

        // The default form hides the text back button and closes from the image one.
        assertEquals(View.GONE, web.findViewById(R.id.tv_back).getVisibility());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void tvVersionBacksWithTheTextButton() {
        WebSplashActivity web = open(true);
        assertEquals(URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.iv_back).getVisibility());
        View tvBack = web.findViewById(R.id.tv_back);
        assertEquals(View.VISIBLE, tvBack.getVisibility());
        tvBack.performClick();
        assertTrue(web.isFinishing());
    }
}
