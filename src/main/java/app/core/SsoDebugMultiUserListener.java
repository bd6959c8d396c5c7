/*
 * A debug click handler that opens SsoMultiUserActivity, using the owning SsoDebugActivity as the
 * intent's context.
 */
package app.core;

import android.content.Intent;
import android.view.View;

class SsoDebugMultiUserListener implements View.OnClickListener
{
    final SsoDebugActivity owner;

    SsoDebugMultiUserListener(SsoDebugActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.startActivity(new Intent(this.owner, SsoMultiUserActivity.class));
    }
}
