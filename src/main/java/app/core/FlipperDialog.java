/*
 * Title-less dialog that holds pages in a ViewFlipper, with the subclass's content view as page 1.
 * The back key and goBack step back one page with a slide animation and remove the page being
 * left. Stepping back from the first page closes the dialog through the stored cancel listener or
 * dismiss, unless cancelling is disabled. currentPage counts pages and must stay in step with the
 * flipper's children.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public abstract class FlipperDialog extends Dialog {

    private ViewFlipper flipper;

    protected Activity activity;
    protected View contentView;

    /**
     * One-based number of the page shown. init sets it to 1 for the content view, and goBack tries
     * to close the dialog when it would reach 0.
     */
    private int currentPage;

    /**
     * Mirrors setCancelable so goBack knows whether it may close the dialog.
     */
    private boolean cancelable = true;
    /**
     * Runs only from goBack, in place of dismiss.
     */
    private OnCancelListener cancelListener;

    /**
     * When false, goBack never flips pages and always tries to close the dialog.
     */
    private boolean animated = true;

    public FlipperDialog(Activity activity, boolean adjustWrapContent) {
        super(activity);
        this.activity = activity;
        // init must run before createContentView so the flipper exists when the content is added.
        // createContentView runs during construction, before subclass field initializers.
        init(adjustWrapContent);
        contentView = createContentView();
        flipper.addView(contentView);
    }

    private final void init(boolean wrapContent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(AppResources.LayoutRes2.dradatro_dialog, null);

        //we set the width, but height depending on wrap_content or not
        int width = (int) (0.875 * activity.getResources().getDisplayMetrics().widthPixels);
        // Width is 87.5% of the screen in both modes, and the 75% height applies only when
        // wrapContent is false. A 1080 x 1920 screen gives 945 x 1440 px.
        int height = (int) (0.75 * activity.getResources().getDisplayMetrics().heightPixels);
        setContentView(layout, wrapContent ? new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.LayoutParams(width, height));
        flipper = (ViewFlipper) layout.findViewById(AppResources.LayoutIds.flipper);
        currentPage = 1;

        // on "back" key we go back in the dialog
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the release with no repeats goes back, so one press moves one page.
                    // Every back event, down or up, is consumed, so the default back handling
                    // never runs.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (event.getRepeatCount() == 0) {
                            goBack();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected abstract View createContentView();

    public void goBack() {
        final View lastView = flipper.getCurrentView();
        // Decremented before the decision. From page 2 it becomes 1 and the flipper shows the
        // previous page.
        currentPage--;

        if (animated && currentPage != 0) {
            flipper.setInAnimation(createInAnimation());
            flipper.setOutAnimation(createOutAnimation());
            flipper.showPrevious();
            // The page being left is removed so the child count keeps matching currentPage.
            flipper.removeView(lastView);
        } else {
            // Reached from page 1, or on any page when animation is off.
            if (cancelable) {
                currentPage++;
                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                } else {
                    dismiss();
                }
            } else {
                // Restores the count when closing is not allowed, which leaves the dialog on its
                // page.
                currentPage++;
            }
        }
    }

    protected Animation createInAnimation() {
        // Slides the previous page in from one parent width to the left over 500 ms, accelerating.
        Animation animSlideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animSlideInLeft.setDuration(500);
        animSlideInLeft.setInterpolator(new AccelerateInterpolator());
        return animSlideInLeft;
    }

    protected Animation createOutAnimation() {
        // Slides the current page out by one parent width to the right over 500 ms.
        Animation animSlideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        animSlideOutRight.setDuration(500);
        animSlideOutRight.setInterpolator(new AccelerateInterpolator());
        return animSlideOutRight;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // The listener is only stored here. goBack calls it instead of dismiss, so it decides
        // whether the dialog closes.
        this.cancelListener = listener;
    }
}
