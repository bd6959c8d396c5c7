/*
 * The onboarding bubble of the share panel (behaviour 1025, SharingFragment): points at the
 * Facebook switch and tells that the switches choose where to post. Once both networks are
 * switched on there is nothing to introduce and no bubble is shown.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;

import com.dradatro.android.sleepbetter.lite.R;

public class BubbleOnboarding extends ViewBehaviourBase {
    private final SwitchCompat facebookSwitch;
    private final SwitchCompat twitterSwitch;

    public BubbleOnboarding(Window window, View view, Context context, SwitchCompat facebookSwitch, SwitchCompat twitterSwitch) {
        super(window, view, context, 1025L);
        this.facebookSwitch = facebookSwitch;
        this.twitterSwitch = twitterSwitch;
    }

    @Override
    public OnboardingBubble createPresenter(OnboardingBubble.Builder builder) {
        return builder.setTitle(R.string.sharing_onboarding_title)
                .setDescription(R.string.sharing_onboarding_description)
                .build();
    }

    @Override
    public View getView() {
        if (facebookSwitch.isChecked() && twitterSwitch.isChecked()) {
            return null;
        }
        return super.getView();
    }
}
