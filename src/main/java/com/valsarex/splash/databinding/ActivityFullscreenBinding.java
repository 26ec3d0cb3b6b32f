/*
 * Wraps the fullscreen layout so callers get its root FrameLayout and the control container as
 * typed fields instead of repeated lookups. Both inflate overloads end in bind, and bind can also
 * be called on a view that already exists.
 */
package com.valsarex.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import com.valsarex.splash.R;

public final class ActivityFullscreenBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout fullscreenContentControls;

  private ActivityFullscreenBinding(FrameLayout rootView,
      FrameLayout fullscreenContentControls) {
    this.rootView = rootView;
    this.fullscreenContentControls = fullscreenContentControls;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityFullscreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFullscreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is left
    // to the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFullscreenBinding bind(View rootView) {
    FrameLayout fullscreenContentControls = rootView.findViewById(R.id.fullscreen_content_controls);
    if (fullscreenContentControls == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("fullscreenContentControls"));
    }

    return new ActivityFullscreenBinding((FrameLayout) rootView, fullscreenContentControls);
  }
}
