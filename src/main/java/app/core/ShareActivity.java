/*
 * Hosts a sliding share panel configured from the launching intent's extras, and the activity
 * closes once the panel reports it was hidden. The panel is shown only after the first layout
 * pass. Back presses dismiss the panel rather than closing the activity directly. Finishing also
 * removes the sticky sharing events from the default event bus.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity2 {
    ShareLayout shareLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids suppress the default enter animation, and finish does the same for the
        // exit.
        overridePendingTransition(0, 0);

        setContentLayout(AppResources4.LayoutRes2.activity_sharing);

        // Without extras the activity closes before shareLayout is assigned, so the field stays
        // null, which onBackPressed checks for.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        shareLayout = (ShareLayout) findViewById(AppResources4.IdRes.activity_sharing_share_layout);

        Bundle details = ShareIntents.readArgs(getIntent());

        shareLayout.setShareDetails(getSupportFragmentManager(), details);
        shareLayout.setOnViewMoveListener(new SlidingImagePanel.OnViewMoveListener() {
            @Override
            public void onPanelMoved(int panelMovedY, float visibilty) {
                // nop
            }

            @Override
            public void onPanelHidden() {
                // The activity closes only through the panel being hidden, whether by a drag or by
                // dismiss.
                finish();
            }
        });

        // Showing waits until the panel has been laid out, and the listener removes itself so show
        // runs exactly once.
        shareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The removeOnGlobalLayoutListener name exists from API 16; older versions only
                // have the deprecated spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    shareLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                shareLayout.show();
            }
        });

        boolean landscapeAllowed = getIntent().getBooleanExtra("extra_landscape_allowed", false);
        // Phones are locked to portrait unless the extra allows landscape, while tablets keep any
        // orientation.
        if (!DeviceUtil.isTablet(this) && !landscapeAllowed) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance().trackScreen(this, "share_view");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);

        // Sticky events are redelivered to new subscribers, so clearing them keeps this screen's
        // results from reaching a later one.
        EventBus.getDefault().removeStickyEvent(SharingErrorEvent.class);
        EventBus.getDefault().removeStickyEvent(SocialPostEvent.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook helper along with this activity.
        FacebookHelper2.getInstance(this).onActivityResult(this, requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // A null layout means onCreate exited early, so there is no panel to dismiss and the
        // activity just closes.
        if (shareLayout != null) {
            shareLayout.dismiss();
        } else {
            finish();
        }
    }


    /**
     * This assumes onCreate got past the extras check, since shareLayout is otherwise null.
     */
    public void prepareShare() {
        shareLayout.peek();
    }
}
