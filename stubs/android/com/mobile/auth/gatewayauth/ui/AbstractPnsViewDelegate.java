// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), which no registry serves: the callback for a custom login-page layout.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    /** Called with the inflated custom layout; the stand-in never shows a login page. */
    public abstract void onViewCreated(View view);

    public void setRootView(View view) {
        rootView = view;
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }
}
