package app.core;

import android.view.View;

class BWClosure implements View.OnClickListener {
    final SsoDebugActivity owner;

    BWClosure(SsoDebugActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.ssoUiHelper.show();
    }
}
