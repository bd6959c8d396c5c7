/*
 * A debug click handler that asks the owning SsoDebugActivity's ssoUiHelper to show its SSO
 * interface.
 */
package app.core;

import android.view.View;

class SsoDebugShowSsoUiListener implements View.OnClickListener {
    final SsoDebugActivity owner;

    SsoDebugShowSsoUiListener(SsoDebugActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.ssoUiHelper.show();
    }
}
