package com.dorroria.login.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorroria.login.R;

/**
 * The TV focus border: visible and animated only while its button has focus.
 */
public class CustomAnimationUtil {

    public static void handleFocusShowEvent(View view, boolean isShow) {
        if (isShow) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.tv_select_border);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(animation);
        } else {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }
}
