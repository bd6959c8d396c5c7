/*
 * Binds the tour fragment's views: the constructor looks up each view in the inflated layout and
 * stores it in the fragment's matching field, and unbind sets those fields back to null so the
 * fragment stops holding the released views.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import com.dradatro.android.common.ui.HorizontalPagerIndicator;
import app.core.TimeOfDayGradientView;

public class TourPagerFragment_ViewBinding implements Unbinder {
    private TourPagerFragment target;

    @UiThread
    public TourPagerFragment_ViewBinding(TourPagerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so a layout mismatch fails here instead of later as a null.
        target.gradientBackground = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_gradient_background, "field 'gradientBackground'", TimeOfDayGradientView.class);
        target.paddingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_padding_container, "field 'paddingContainer'", RelativeLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_pager, "field 'pager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_indicator, "field 'indicator'", HorizontalPagerIndicator.class);
        target.previousButton = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_button_previous_page, "field 'previousButton'", ImageButton.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_button_next_page, "field 'nextButton'", ImageButton.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.fragment_tour_pager_button_done, "field 'doneButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TourPagerFragment target = this.target;
        // Clearing target first makes a second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's views are null, which is why setGradientTimeOfDay and the
        // layout listener check for null.
        target.gradientBackground = null;
        target.paddingContainer = null;
        target.pager = null;
        target.indicator = null;
        target.previousButton = null;
        target.nextButton = null;
        target.doneButton = null;
    }
}
