/*
 * Binds the web screen layout, holding a back icon and label, a title, a progress bar and a
 * WebView in final fields for the screen code. Inflation always passes through bind, which checks
 * each id in turn and throws on the first one missing, so the fields are never null once the
 * object is constructed.
 */
package com.valsarex.splash.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsarex.splash.R;

public final class ActivitySplashWebBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final ProgressBar progressBar;

  public final TextView tvBack;

  public final TextView tvTitle;

  public final WebView webView;

  private ActivitySplashWebBinding(ConstraintLayout rootView, ImageView ivBack,
      ProgressBar progressBar, TextView tvBack, TextView tvTitle,
      WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.tvBack = tvBack;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, using parent only for layout params, and adds the root to parent when
   * asked. parent must be non-null in that case, or addView throws.
   */
  public static ActivitySplashWebBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashWebBinding bind(View rootView) {
    String missingId;
    // Each lookup records its field name first, so a break carries that name to the throw after
    // the block.
    missingId: {
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "tvBack";
      TextView tvBack = rootView.findViewById(R.id.tv_back);
      if (tvBack == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException.
      return new ActivitySplashWebBinding((ConstraintLayout) rootView, ivBack, progressBar, tvBack,
          tvTitle, webView);
    }
    // Only the first failure is named. For example, a layout missing both tv_back and web_view
    // fails with a message ending in tvBack.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
