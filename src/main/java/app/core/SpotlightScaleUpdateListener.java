/*
 * Drives a spotlight scale animation: each frame copies the animated Float into the overlay
 * shape's scale and schedules a redraw.
 */
package app.core;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

class SpotlightScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    SpotlightOverlayView overlayView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        overlayView.shape.setScale((Float)animation.getAnimatedValue());
        ViewCompat.postInvalidateOnAnimation(overlayView);
    }
}
