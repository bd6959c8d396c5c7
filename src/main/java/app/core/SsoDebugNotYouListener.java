/*
 * A debug click handler that opens SsoNotYouActivity, using the owning SsoDebugActivity as the
 * intent's launch context.
 */
package app.core;

import android.content.Intent;
import android.view.View;

class SsoDebugNotYouListener
  implements View.OnClickListener
{
    final SsoDebugActivity owner;

    SsoDebugNotYouListener(SsoDebugActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.startActivity(new Intent(this.owner, SsoNotYouActivity.class));
    }
}
