/*
 * Gold-themed dialog activity whose texts and target come from Intent extras. onCreate reads the
 * OK label, the secondary label and the secondary Intent. onPostCreate runs after it, so it can
 * apply the gold colours and the secondary label that was already read. onOkClicked starts the
 * passed Intent, or the premium screen when there is none, and both buttons close the activity.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class WelcomeDialogActivity extends BaseActivity {
    private Intent secondaryActionIntent;
    private String secondaryActionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String okButtonText = getIntent().getStringExtra("okButtonText");
        secondaryActionText = getIntent().getStringExtra("secondaryActionText");
        secondaryActionIntent = getIntent().getParcelableExtra("secondaryActionIntent");
        // Without an OK label extra the button keeps its default text.
        if (okButtonText != null) {
            okButton.setText(okButtonText);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        borderedImage.setBorderColor(getResources().getColor(AppResources.Colors.gold));
        background.setBackgroundColor(getResources().getColor(AppResources.Colors.accent_gold));

        // Without a secondary label the button falls back to the learn_more string and keeps its
        // default colour.
        if (!TextUtils.isEmpty(secondaryActionText)) {
            secondaryActionButton.setText(secondaryActionText);
            secondaryActionButton.setTextColor(ContextCompat.getColor(this, AppResources.Colors.accent_gold));
        } else {
            secondaryActionButton.setText(AppResources.FlavorStrings.learn_more);
        }
    }

    @Override
    public void onOkClicked() {
        if (secondaryActionIntent != null) {
            startActivity(secondaryActionIntent);
        } else {
            NameUtils.launchPremiumScreen(this, "gold_welcome_existing", "welcome_dialog");
        }

        // finish() runs after either launch, so the dialog does not stay behind the screen it
        // opened.
        finish();
    }

    @Override
    public void onCancelClicked() {
        finish();
    }
}
