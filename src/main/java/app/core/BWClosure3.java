package app.core;

import android.content.Intent;
import android.view.View;

class BWClosure3 implements View.OnClickListener
{
    final SsoDebugActivity owner;

    BWClosure3(SsoDebugActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView)
    {
        this.owner.startActivity(new Intent(this.owner, SsoMultiUserActivity.class));
    }
}
