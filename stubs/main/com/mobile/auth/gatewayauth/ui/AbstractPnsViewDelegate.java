// Stand-in for the phone-number sign-in SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth,
// not served): it is handed the view inflated from the app's layout for the sign-in page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
