/*
 * Connects a GoodMorningFragment to the views of its inflated layout and later disconnects it. The
 * constructor looks up each required view in source by resource id and stores most of them in the
 * fragment's package-visible fields. It also attaches debounced click listeners that forward taps
 * on the five feeling icons, the three dream icons and the done button to the matching fragment
 * handlers. Those nine clickable views are also kept in this object's own fields so that unbind
 * can detach their listeners. Construct it on the UI thread once the layout exists, and call
 * unbind at most once per instance.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.EfficiencyBarView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class GoodMorningFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; a null value marks the binding as
     * already cleared.
     */
    private GoodMorningFragment target;

    /**
     * Each of these nine fields keeps a clickable view so unbind can remove its listener later,
     * including the done button, which has no field in the fragment.
     */
    private View feeling1View;
    private View feeling2View;
    private View feeling3View;
    private View feeling4View;
    private View feeling5View;
    private View dreamGoodView;
    private View dreamNeutralView;
    private View dreamBadView;
    private View doneView;

    @UiThread
    public GoodMorningFragment_ViewBinding(final GoodMorningFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // source or the view has another type, so a layout change fails here instead of as a later
        // null reference.
        target.efficiency = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_efficiency, "field 'efficiency'", TextView.class);
        target.efficiencyPercent = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_efficiency_percent, "field 'efficiencyPercent'", TextView.class);
        target.efficiencyProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_efficiency_bar, "field 'efficiencyProgressBar'", EfficiencyBarView.class);
        // A clickable view is found once as a plain View and then cast, so the same object is
        // stored in the fragment, kept here and given the listener; the description names both
        // field and handler for the error message.
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_feeling_1, "field 'feeling1' and method 'onFeeling1Clicked'");
        target.feeling1 = Utils.castView(view, R.id.fragment_good_morning_feeling_1, "field 'feeling1'", ImageView.class);
        feeling1View = view;
        // DebouncingOnClickListener ignores further taps until it re-enables on a later
        // main-thread pass, so a fast double tap normally reaches the handler once; the listener
        // captures the final target parameter, not this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeeling1Clicked();
            }
        });
        // The remaining feeling icons repeat the same find, cast, keep and listen steps, each
        // forwarding to its own numbered handler.
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_feeling_2, "field 'feeling2' and method 'onFeeling2Clicked'");
        target.feeling2 = Utils.castView(view, R.id.fragment_good_morning_feeling_2, "field 'feeling2'", ImageView.class);
        feeling2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeeling2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_feeling_3, "field 'feeling3' and method 'onFeeling3Clicked'");
        target.feeling3 = Utils.castView(view, R.id.fragment_good_morning_feeling_3, "field 'feeling3'", ImageView.class);
        feeling3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeeling3Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_feeling_4, "field 'feeling4' and method 'onFeeling4Clicked'");
        target.feeling4 = Utils.castView(view, R.id.fragment_good_morning_feeling_4, "field 'feeling4'", ImageView.class);
        feeling4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeeling4Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_feeling_5, "field 'feeling5' and method 'onFeeling5Clicked'");
        target.feeling5 = Utils.castView(view, R.id.fragment_good_morning_feeling_5, "field 'feeling5'", ImageView.class);
        feeling5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeeling5Clicked();
            }
        });
        // The three dream icons follow the same pattern, forwarding to onGoodClicked,
        // onNeutralClicked and onBadClicked.
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_dream_good, "field 'dreamGood' and method 'onGoodClicked'");
        target.dreamGood = Utils.castView(view, R.id.fragment_good_morning_dream_good, "field 'dreamGood'", ImageView.class);
        dreamGoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGoodClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_dream_neutral, "field 'dreamNeutral' and method 'onNeutralClicked'");
        target.dreamNeutral = Utils.castView(view, R.id.fragment_good_morning_dream_neutral, "field 'dreamNeutral'", ImageView.class);
        dreamNeutralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNeutralClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_dream_bad, "field 'dreamBad' and method 'onBadClicked'");
        target.dreamBad = Utils.castView(view, R.id.fragment_good_morning_dream_bad, "field 'dreamBad'", ImageView.class);
        dreamBadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBadClicked();
            }
        });
        // From here on, views without handlers are only looked up and assigned to the fragment,
        // with no reference kept in this object.
        target.dreamNote = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_dream_note, "field 'dreamNote'", EditText.class);
        target.efficiencyCaption = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_efficiency_caption, "field 'efficiencyCaption'", TextView.class);
        target.feelingCaption = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_feeling_caption, "field 'feelingCaption'", TextView.class);
        target.dreamCaption = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_dream_caption, "field 'dreamCaption'", TextView.class);
        target.weatherTitle = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_title, "field 'weatherTitle'", TextView.class);
        // The two weather containers are fetched without a type check and stay plain View objects.
        target.weatherContainer = Utils.findRequiredView(source, R.id.fragment_good_morning_weather, "field 'weatherContainer'");
        target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_icon, "field 'weatherIcon'", ImageView.class);
        target.weatherLocation = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_location, "field 'weatherLocation'", TextView.class);
        target.weatherTemperature = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_temperature, "field 'weatherTemperature'", TextView.class);
        target.weatherTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_temperature_unit, "field 'weatherTemperatureUnit'", TextView.class);
        target.weatherTemperatureCurrent = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_current_temperature, "field 'weatherTemperatureCurrent'", TextView.class);
        target.weatherErrorContainer = Utils.findRequiredView(source, R.id.fragment_good_morning_weather_error, "field 'weatherErrorContainer'");
        target.weatherErrorIcon = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_error_icon, "field 'weatherErrorIcon'", ImageView.class);
        target.weatherErrorText = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_weather_error_text, "field 'weatherErrorText'", TextView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.fragment_good_morning_coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        // The done button gets no fragment field, only the listener that calls onDoneClicked, so
        // doneView is the only reference through which unbind can reach it.
        view = Utils.findRequiredView(source, R.id.fragment_good_morning_fab_done, "method 'onDoneClicked'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneClicked();
            }
        });
    }

    /**
     * Nulls the fragment's view fields so it no longer refers to these views, then removes every
     * listener, since each one captures the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoodMorningFragment target = this.target;
        // A second call throws IllegalStateException, because the first call already set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the fragment reachable for the resets below, while the field
        // already records that unbinding has happened.
        this.target = null;

        target.efficiency = null;
        target.efficiencyPercent = null;
        target.efficiencyProgressBar = null;
        target.feeling1 = null;
        target.feeling2 = null;
        target.feeling3 = null;
        target.feeling4 = null;
        target.feeling5 = null;
        target.dreamGood = null;
        target.dreamNeutral = null;
        target.dreamBad = null;
        target.dreamNote = null;
        target.efficiencyCaption = null;
        target.feelingCaption = null;
        target.dreamCaption = null;
        target.weatherTitle = null;
        target.weatherContainer = null;
        target.weatherIcon = null;
        target.weatherLocation = null;
        target.weatherTemperature = null;
        target.weatherTemperatureUnit = null;
        target.weatherTemperatureCurrent = null;
        target.weatherErrorContainer = null;
        target.weatherErrorIcon = null;
        target.weatherErrorText = null;
        target.coordinatorLayout = null;

        // Removing listeners matters because each anonymous listener holds the fragment; a view
        // that outlived this binding would otherwise keep the fragment reachable and still forward
        // taps to it.
        feeling1View.setOnClickListener(null);
        feeling1View = null;
        feeling2View.setOnClickListener(null);
        feeling2View = null;
        feeling3View.setOnClickListener(null);
        feeling3View = null;
        feeling4View.setOnClickListener(null);
        feeling4View = null;
        feeling5View.setOnClickListener(null);
        feeling5View = null;
        dreamGoodView.setOnClickListener(null);
        dreamGoodView = null;
        dreamNeutralView.setOnClickListener(null);
        dreamNeutralView = null;
        dreamBadView.setOnClickListener(null);
        dreamBadView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
