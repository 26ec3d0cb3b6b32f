/*
 * Binds the login layout's container, progress bar, button and two text fields to final fields in
 * one pass over the view tree. Both inflate overloads inflate the layout detached and hand the
 * root to bind. bind checks each view before constructing the object, so an instance never holds a
 * null view.
 */
package com.valsarex.splash.databinding;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valsarex.splash.R;

public final class ActivityLoginBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final ProgressBar loading;

  public final Button login;

  public final EditText password;

  public final EditText username;

  private ActivityLoginBinding(ConstraintLayout rootView,
      ConstraintLayout container, ProgressBar loading, Button login,
      EditText password, EditText username) {
    this.rootView = rootView;
    this.container = container;
    this.loading = loading;
    this.login = login;
    this.password = password;
    this.username = username;
  }

  /**
   * Returns the narrowed ConstraintLayout type, so callers can use it as content without a cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    String missingId;
    // The labeled block lets any failed lookup jump straight to the single throw below. missingId
    // is set before each lookup, so at the moment of the break it names the view being searched
    // for.
    missingId: {
      missingId = "container";
      ConstraintLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "loading";
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "login";
      Button login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }

      missingId = "password";
      EditText password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      missingId = "username";
      EditText username = rootView.findViewById(R.id.username);
      if (username == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the view
      // given to bind is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, container, loading, login,
          password, username);
    }
    // Lookups run in a fixed order and only the first absent view is reported. For example, with
    // both loading and password missing, the message ends in loading.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
