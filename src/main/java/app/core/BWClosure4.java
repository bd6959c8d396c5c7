package app.core;

import android.content.Intent;
import android.view.View;

class BWClosure4
  implements View.OnClickListener
{
    final SsoDebugActivity owner;

    BWClosure4(SsoDebugActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView)
    {
        this.owner.startActivity(new Intent(this.owner, SsoNotYouActivity.class));
    }
}
