/*
 * Opens a page in its own activity. start packs the title, URL and a TV flag into the intent, and
 * onCreate reads them back to fill the title, choose which back control is visible and load the
 * URL. Both back controls finish the activity; in TV mode the text control also takes focus, so a
 * remote can reach it without touch.
 */
package com.valsarex.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one agreement page: the title on top and the URL in a WebView, with a progress bar while
 * it loads. On TV the text back button is shown in place of the arrow.
 */
public class WebSplashActivity extends BaseActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_TV_VERSION = "isTvVersion";

    /**
     * Phone form of start; it passes false, so the arrow is the visible back control.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, false);
    }

    public static void start(Context context, String title, String url, boolean isTvVersion) {
        Intent intent = new Intent(context, WebSplashActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TV_VERSION, isTvVersion);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web);

        TextView ivBack = findViewById(R.id.iv_back);
        TextView tvBack = findViewById(R.id.tv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.web_view);

        tvTitle.setText(getIntent().getStringExtra(KEY_TITLE));

        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ivBack.setOnClickListener(back);
        // Both controls get the listener whatever the mode, since only their visibility decides
        // which one can be pressed.
        tvBack.setOnClickListener(back);
        if (getIntent().getBooleanExtra(KEY_TV_VERSION, false)) {
            ivBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvBack.requestFocus();
        } else {
            ivBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
