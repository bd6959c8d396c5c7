/*
 * Base of the app's gold / purchase dialog screens (WelcomeDialogActivity,
 * SleepPurchaseSuccessActivity): a dialog-like screen with the premium badge (lock icons over a
 * bordered circle), the title and description passed as the extras "title" and "desc", an OK
 * button and a secondary action button (shown when "showMoreButton" is set or a subclass labels
 * it). OK and the secondary button close the screen unless a subclass does more; the badge's lock
 * animates once the screen is up (animateLockIcon).
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.sleepbetter.lite.R;

public abstract class BaseActivity extends BaseActivity2 {
    protected View background;
    protected BorderedCircleView borderedImage;
    protected TextView titleText;
    protected TextView descriptionText;
    protected TextView okButton;
    protected TextView secondaryActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_purchase_dialog);
        background = findViewById(R.id.activity_purchase_dialog_background);
        borderedImage = (BorderedCircleView) findViewById(R.id.activity_purchase_dialog_image);
        titleText = (TextView) findViewById(R.id.activity_purchase_dialog_title);
        descriptionText = (TextView) findViewById(R.id.activity_purchase_dialog_description);
        okButton = (TextView) findViewById(R.id.activity_purchase_dialog_ok);
        secondaryActionButton = (TextView) findViewById(R.id.activity_purchase_dialog_secondary);

        titleText.setText(getIntent().getStringExtra("title"));
        descriptionText.setText(getIntent().getStringExtra("desc"));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
        secondaryActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        boolean showSecondary = getIntent().getBooleanExtra("showMoreButton", false) || getIntent().getStringExtra("secondaryActionText") != null;
        secondaryActionButton.setVisibility(showSecondary ? View.VISIBLE : View.GONE);
        animateLockIcon();
    }

    public void onOkClicked() {
        finish();
    }

    public void onCancelClicked() {
        finish();
    }

    /** Animates the badge's lock; nothing by default. */
    protected void animateLockIcon() {
    }
}
