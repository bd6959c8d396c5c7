/*
 * Plays a one-shot tour animation. The bed slides in from the right, the phone drops and fades in,
 * the cable fades in, and the airplane grows out of a point offset from the bed and then shrinks
 * back into it. resetViews places every view in its start state. playAnimation animates each view
 * from that state to its layout position, so the two must agree. onViewCreated converts the phone
 * offset to pixels. onLayoutReady derives the airplane offset from the bed's measured size and
 * resets again, since those sizes are not used earlier. Becoming visible replays the animation,
 * and becoming hidden cancels it and resets.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.Adjustable;
import app.core.BaseFragment;
import app.core.Interpolators;
import app.core.SleepUtils;

public class TourFragment5 extends BaseFragment implements Adjustable {

    private static final long triggerTime = SleepUtils.hoursMinutesToMillis(19, 0);
    /**
     * Holds 3 in dp until onViewCreated replaces it with pixels.
     */
    private int phoneOffsetY = 3;
    /**
     * Kept so a replay or a reset can cancel the sequence still running.
     */
    private AnimatorSet animatorSet;
    /**
     * Pixel offset where the airplane appears and disappears; it stays 0 until onLayoutReady
     * computes it.
     */
    private int airplaneStartX;
    private int airplaneStartY;

    @BindView(R.id.fragment_tour_5_bed)
    ImageView bed;
    @BindView(R.id.fragment_tour_5_phone)
    ImageView phone;
    @BindView(R.id.fragment_tour_5_cable)
    ImageView cable;
    @BindView(R.id.fragment_tour_5_airplane)
    ImageView airplane;

    public TourFragment5() {
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tour_5;
    }

    public static TourFragment5 newInstance() {
        return new TourFragment5();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast truncates, e.g. 3 dp at density 1.5 is 4.5 px and becomes 4.
        phoneOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, phoneOffsetY, getResources().getDisplayMetrics());

        // The airplane offsets are still 0 here, so onLayoutReady calls resetViews again once they
        // are known.
        resetViews();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        // airplane start offset, relative to the bed size
        airplaneStartX = (int) (bed.getWidth() * .33F);
        // E.g. a 300 x 200 bed gives 99 and 80 px.
        airplaneStartY = (int) (bed.getHeight() * .4F);

        resetViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible the sequence starts over from the reset state.
        if (isVisibleToUser) {
            playAnimation();
        } else {
            resetViews();
        }
    }

    @Override
    public long getElapsedTime() {
        return triggerTime;
    }

    @Override
    public void setIntensity(float intensity) {
    }

    private void playAnimation() {

        // Cancels the previous run so two sequences don't drive the same properties at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // A single target value makes the animator start from the current property value, here the
        // offset set by resetViews.
        ObjectAnimator bedAnimation = ObjectAnimator.ofFloat(bed, View.TRANSLATION_X, 0);
        bedAnimation.setDuration(700L);
        bedAnimation.setInterpolator(Interpolators.getInterpolator());

        ObjectAnimator phoneTransAnimation = ObjectAnimator.ofFloat(phone, View.TRANSLATION_Y, 0);
        ObjectAnimator phoneAlphaAnimation = ObjectAnimator.ofFloat(phone, View.ALPHA, 1);
        AnimatorSet phoneSet = new AnimatorSet();
        phoneSet.playTogether(phoneTransAnimation, phoneAlphaAnimation);
        phoneSet.setDuration(500L);
        phoneSet.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator cableAnimation = ObjectAnimator.ofFloat(cable, View.ALPHA, 1);
        cableAnimation.setDuration(300L);
        cableAnimation.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator airplaneTransXAnimation = ObjectAnimator.ofFloat(airplane, View.TRANSLATION_X, 0);
        ObjectAnimator airplaneTransYAnimation = ObjectAnimator.ofFloat(airplane, View.TRANSLATION_Y, 0);
        ObjectAnimator airplaneScaleXAnimation = ObjectAnimator.ofFloat(airplane, View.SCALE_X, 1);
        ObjectAnimator airplaneScaleYAnimation = ObjectAnimator.ofFloat(airplane, View.SCALE_Y, 1);
        // The airplane grows to full size at 40% opacity, the next step brings it to full opacity,
        // and airplaneSet2 sends it back.
        ObjectAnimator airplaneAlphaAnimation1 = ObjectAnimator.ofFloat(airplane, View.ALPHA, .4F);
        AnimatorSet airplaneSet1 = new AnimatorSet();
        airplaneSet1.playTogether(airplaneTransXAnimation, airplaneTransYAnimation, airplaneScaleXAnimation, airplaneScaleYAnimation, airplaneAlphaAnimation1);
        airplaneSet1.setDuration(650L);
        airplaneSet1.setStartDelay(300L);
        airplaneSet1.setInterpolator(Interpolators.getInterpolator());

        ObjectAnimator airplaneAlphaAnimation2 = ObjectAnimator.ofFloat(airplane, View.ALPHA, 1);
        airplaneAlphaAnimation2.setDuration(200L);
        airplaneAlphaAnimation2.setStartDelay(300L);
        airplaneAlphaAnimation2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator airplaneTransXAnimation2 = ObjectAnimator.ofFloat(airplane, View.TRANSLATION_X, airplaneStartX);
        ObjectAnimator airplaneTransYAnimation2 = ObjectAnimator.ofFloat(airplane, View.TRANSLATION_Y, airplaneStartY);
        ObjectAnimator airplaneScaleXAnimation2 = ObjectAnimator.ofFloat(airplane, View.SCALE_X, 0);
        ObjectAnimator airplaneScaleYAnimation2 = ObjectAnimator.ofFloat(airplane, View.SCALE_Y, 0);
        ObjectAnimator airplaneAlphaAnimation3 = ObjectAnimator.ofFloat(airplane, View.ALPHA, 0);
        AnimatorSet airplaneSet2 = new AnimatorSet();
        airplaneSet2.playTogether(airplaneTransXAnimation2, airplaneTransYAnimation2, airplaneScaleXAnimation2, airplaneScaleYAnimation2, airplaneAlphaAnimation3);
        airplaneSet2.setDuration(650L);
        airplaneSet2.setStartDelay(500L);
        airplaneSet2.setInterpolator(Interpolators.getInterpolator());

        animatorSet = new AnimatorSet();
        // Each child waits for the previous one and then its own delay. With the 200 ms set delay,
        // the bed runs from 200 to 900 ms, the phone to 1400, the cable to 1700, the growth from
        // 2000 to 2650, the full fade-in from 2950 to 3150 and the exit from 3650 to 4300 ms.
        animatorSet.playSequentially(bedAnimation, phoneSet, cableAnimation, airplaneSet1, airplaneAlphaAnimation2, airplaneSet2);
        animatorSet.setStartDelay(200L);

        animatorSet.start();
    }

    private void resetViews() {
        // Only the airplane is checked; it stands in for all four bound views being present.
        if (airplane == null) {
            return;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // Shifts the bed right by the root view's width so it slides in from that edge.
        bed.setTranslationX(rootView.getWidth());
        phone.setAlpha(0);
        // The phone starts raised by the pixel offset and drops to 0.
        phone.setTranslationY(-phoneOffsetY);
        cable.setAlpha(0);
        airplane.setAlpha(0);
        airplane.setPivotX(.5F);
        airplane.setPivotY(.5F);
        airplane.setScaleX(0);
        airplane.setScaleY(0);
        // The start offsets match airplaneSet2's targets, so a run ends in the same state a reset
        // creates.
        airplane.setTranslationX(airplaneStartX);
        airplane.setTranslationY(airplaneStartY);
    }
}
