/*
 * Binds the splash layout's fifteen child views to public final fields so screen code can reach
 * them without lookups. The inflate overloads inflate the layout without attaching it, optionally
 * add it to a parent, then delegate to bind. bind resolves every view by id in a fixed order. It
 * either returns a fully populated binding or throws on the first id it cannot find, so no field
 * is left null.
 */
package com.valsarex.splash.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsarex.splash.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; the same holds
   * for startView.
   */
  public final View bgProtocol;

  /**
   * A ConstraintLayout looked up by id under the root and kept as its own field, separate from
   * rootView.
   */
  public final ConstraintLayout ctRootView;

  /**
   * Typed as the constraint library's Group rather than a plain View, so callers can use Group
   * methods directly.
   */
  public final Group gpProtocol;

  public final ImageView ivAgree;

  public final ImageView ivAgreeBorder;

  public final ImageView ivProtocol;

  /**
   * 协议内容
   */
  public final ImageView ivProtocolContent;

  public final ImageView ivRefuse;

  public final ImageView ivRefuseBorder;

  public final LinearLayout llTvProtocol;

  public final View startView;

  /**
   * 隐私政策
   */
  public final TextView tvPrivacyPolicy;

  public final TextView tvProtocol;

  /**
   * 协议内容标题
   */
  public final TextView tvProtocolTitle;

  /**
   * 用户协议
   */
  public final TextView tvUserAgreement;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivitySplashBinding(ConstraintLayout rootView, View bgProtocol,
      ConstraintLayout ctRootView, Group gpProtocol, ImageView ivAgree,
      ImageView ivAgreeBorder, ImageView ivProtocol,
      ImageView ivProtocolContent, ImageView ivRefuse,
      ImageView ivRefuseBorder, LinearLayout llTvProtocol,
      View startView, TextView tvPrivacyPolicy, TextView tvProtocol,
      TextView tvProtocolTitle, TextView tvUserAgreement) {
    this.rootView = rootView;
    this.bgProtocol = bgProtocol;
    this.ctRootView = ctRootView;
    this.gpProtocol = gpProtocol;
    this.ivAgree = ivAgree;
    this.ivAgreeBorder = ivAgreeBorder;
    this.ivProtocol = ivProtocol;
    this.ivProtocolContent = ivProtocolContent;
    this.ivRefuse = ivRefuse;
    this.ivRefuseBorder = ivRefuseBorder;
    this.llTvProtocol = llTvProtocol;
    this.startView = startView;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvProtocol = tvProtocol;
    this.tvProtocolTitle = tvProtocolTitle;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has no parent type from which to build layout params
   * for the root.
   */
  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params matching
    // parent's type while leaving the attach decision to the code below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null; only the one-argument inflate is
      // meant to supply a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    String missingId;
    // Each step records the field name before its lookup, so a break carries that name to the
    // throw after the block. Falling out of the block can happen only through a break, because the
    // end of the block returns.
    missingId: {
      missingId = "bgProtocol";
      View bgProtocol = rootView.findViewById(R.id.bg_protocol);
      if (bgProtocol == null) {
        break missingId;
      }

      missingId = "ctRootView";
      ConstraintLayout ctRootView = rootView.findViewById(R.id.ct_root_view);
      if (ctRootView == null) {
        break missingId;
      }

      missingId = "gpProtocol";
      Group gpProtocol = rootView.findViewById(R.id.gp_protocol);
      if (gpProtocol == null) {
        break missingId;
      }

      missingId = "ivAgree";
      ImageView ivAgree = rootView.findViewById(R.id.iv_agree);
      if (ivAgree == null) {
        break missingId;
      }

      missingId = "ivAgreeBorder";
      ImageView ivAgreeBorder = rootView.findViewById(R.id.iv_agree_border);
      if (ivAgreeBorder == null) {
        break missingId;
      }

      missingId = "ivProtocol";
      ImageView ivProtocol = rootView.findViewById(R.id.iv_protocol);
      if (ivProtocol == null) {
        break missingId;
      }

      missingId = "ivProtocolContent";
      ImageView ivProtocolContent = rootView.findViewById(R.id.iv_protocol_content);
      if (ivProtocolContent == null) {
        break missingId;
      }

      missingId = "ivRefuse";
      ImageView ivRefuse = rootView.findViewById(R.id.iv_refuse);
      if (ivRefuse == null) {
        break missingId;
      }

      missingId = "ivRefuseBorder";
      ImageView ivRefuseBorder = rootView.findViewById(R.id.iv_refuse_border);
      if (ivRefuseBorder == null) {
        break missingId;
      }

      missingId = "llTvProtocol";
      LinearLayout llTvProtocol = rootView.findViewById(R.id.ll_tv_protocol);
      if (llTvProtocol == null) {
        break missingId;
      }

      missingId = "startView";
      View startView = rootView.findViewById(R.id.start_view);
      if (startView == null) {
        break missingId;
      }

      missingId = "tvPrivacyPolicy";
      TextView tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      missingId = "tvProtocol";
      TextView tvProtocol = rootView.findViewById(R.id.tv_protocol);
      if (tvProtocol == null) {
        break missingId;
      }

      missingId = "tvProtocolTitle";
      TextView tvProtocolTitle = rootView.findViewById(R.id.tv_protocol_title);
      if (tvProtocolTitle == null) {
        break missingId;
      }

      missingId = "tvUserAgreement";
      TextView tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast fails with
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, bgProtocol, ctRootView,
          gpProtocol, ivAgree, ivAgreeBorder, ivProtocol, ivProtocolContent, ivRefuse,
          ivRefuseBorder, llTvProtocol, startView, tvPrivacyPolicy, tvProtocol, tvProtocolTitle,
          tvUserAgreement);
    }
    // Reports only the first missing id in lookup order. If ivRefuse and tvProtocol are both
    // absent, the message names ivRefuse and the later lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
