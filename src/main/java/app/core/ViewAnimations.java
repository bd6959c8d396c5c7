/*
 * Runs the onboarding bubble's view animations. showWithBounce reveals both views and fades the
 * bubble in while lifting it slightly, then bounces it forever. hideWithScale hides the bullseye
 * at once, fades and shrinks the bubble toward a pivot, then calls the callback.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * A helper class to animate views.
 */
public class ViewAnimations {

    /**
     * The bullseye is only made visible. All motion is on the bubble.
     */
    public static void showWithBounce(final Context context, final View bullseye, final View bubble,
                                      float pivotX, float pivotY) {
        // Show animation
        AnimationSet showAnimation = new AnimationSet(true);
        // Passing true to the AnimationSet constructor makes both child animations share this
        // linear interpolator.
        showAnimation.setInterpolator(new LinearInterpolator());
        showAnimation.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        // Moves the bubble up by 7.5% of its own height while it fades in. For example, a 200 px
        // bubble rises 15 px.
        showAnimation.addAnimation(new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.075f));
        showAnimation.setDuration(500);

        // Bounce animation
        final TranslateAnimation flyIn = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.075f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        flyIn.setInterpolator(new LinearInterpolator());
        flyIn.setDuration(750);
        // Repeats forever, alternating direction every 750 ms, between 7.5% above and its laid-out
        // position. It runs until another animation replaces it or the view is removed.
        flyIn.setRepeatCount(TranslateAnimation.INFINITE);
        flyIn.setRepeatMode(TranslateAnimation.REVERSE);

        // Bounce after show animation
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chained in the end callback, so the bounce starts only after the show animation
                // has finished.
                bubble.startAnimation(flyIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Start show animation
        bullseye.setVisibility(View.VISIBLE);
        bubble.setVisibility(View.VISIBLE);
        bubble.startAnimation(showAnimation);
    }

    /**
     * The pivots are fractions of the bubble's own size. For example, (1, 1) shrinks it toward its
     * bottom-right corner.
     */
    public static void hideWithScale(Context context, final View bullseyeView,
                                     final View bubbleView, float pivotX, float pivotY,
                                     final Handler.Callback callback) {
        bullseyeView.setVisibility(View.INVISIBLE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(350);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        // Scales the bubble from full size to 10% on both axes during the 350 ms fade.
        animationSet.addAnimation(new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY));

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback receives a null Message, so handlers must not read from it.
                callback.handleMessage(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fire the hide animation
        bubbleView.setVisibility(View.INVISIBLE);
        // Setting INVISIBLE first means the bubble stays hidden once the animation ends. The
        // running animation is still drawn while it plays.
        bubbleView.startAnimation(animationSet);
    }

}
