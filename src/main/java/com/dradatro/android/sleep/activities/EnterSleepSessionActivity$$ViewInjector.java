/*
 * Binds the views of the sleep-session entry screen to fields of an EnterSleepSessionActivity and
 * wires their clicks to its methods, using ButterKnife's Finder to look each view up by resource
 * id in the given source. inject must run after the layout is in place, because every lookup is a
 * required one. reset undoes only the field assignments: it nulls each view field but leaves the
 * click listeners on the views. The string passed with each lookup names the field and method
 * bound there, which ButterKnife uses when it reports a missing view.
 */
package com.dradatro.android.sleep.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.sleepbetter.lite.R;

public class EnterSleepSessionActivity$$ViewInjector {
    /**
     * The one local view is reused for each view that gets both a field and a click listener; the
     * cast goes into the field and the uncast reference gets the listener. Each listener captures
     * the final target and calls its method with no arguments, ignoring the clicked view.
     */
    public static void inject(ButterKnife.Finder finder, final EnterSleepSessionActivity target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the source,
        // so every view here must exist in the layout.
        view = finder.findRequiredView(source, R.id.activity_enter_sleep_session_start_date_container, "field 'startDateContainer' and method 'showDatePicker'");
        target.startDateContainer = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.showDatePicker();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_enter_sleep_session_start_time_container, "field 'startTimeContainer' and method 'showStartTimePicker'");
        target.startTimeContainer = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.showStartTimePicker();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_enter_sleep_session_end_time_container, "field 'endTimeContainer' and method 'showEndTimePicker'");
        target.endTimeContainer = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.showEndTimePicker();
            }
        });
        // Views with only a field and no handler are cast and assigned directly, with no listener
        // set.
        target.durationInfoLabel = (TextView) finder.findRequiredView(source, R.id.activity_enter_sleep_session_duration_info_label, "field 'durationInfoLabel'");
        target.tagToggleContainer = (ViewGroup) finder.findRequiredView(source, R.id.activity_enter_sleep_session_tag_toggle_container, "field 'tagToggleContainer'");
        target.dreamInfoContainer = (ViewGroup) finder.findRequiredView(source, R.id.fragment_session_detail_dream_info, "field 'dreamInfoContainer'");
        target.feelingIcon = (ImageView) finder.findRequiredView(source, R.id.fragment_session_detail_dream_info_feeling_icon, "field 'feelingIcon'");
        target.dreamTypeIcon = (ImageView) finder.findRequiredView(source, R.id.fragment_session_detail_dream_info_dream_type_icon, "field 'dreamTypeIcon'");
        target.feelingContainer = (ViewGroup) finder.findRequiredView(source, R.id.fragment_session_detail_feeling_container, "field 'feelingContainer'");
        // The five feeling views each get their own handler rather than one shared handler with an
        // index.
        view = finder.findRequiredView(source, R.id.fragment_session_detail_feeling_1, "field 'feeling1' and method 'onFeeling1Clicked'");
        target.feeling1 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeeling1Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_feeling_2, "field 'feeling2' and method 'onFeeling2Clicked'");
        target.feeling2 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeeling2Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_feeling_3, "field 'feeling3' and method 'onFeeling3Clicked'");
        target.feeling3 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeeling3Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_feeling_4, "field 'feeling4' and method 'onFeeling4Clicked'");
        target.feeling4 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeeling4Clicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_feeling_5, "field 'feeling5' and method 'onFeeling5Clicked'");
        target.feeling5 = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeeling5Clicked();
            }
        });
        target.dreamContainer = (ViewGroup) finder.findRequiredView(source, R.id.fragment_session_detail_dream_container, "field 'dreamContainer'");
        // The three dream views (good, neutral, bad) follow the same pattern, each with its own
        // handler on the target.
        view = finder.findRequiredView(source, R.id.fragment_session_detail_dream_good, "field 'dreamGood' and method 'onGoodClicked'");
        target.dreamGood = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onGoodClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_dream_neutral, "field 'dreamNeutral' and method 'onNeutralClicked'");
        target.dreamNeutral = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onNeutralClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_session_detail_dream_bad, "field 'dreamBad' and method 'onBadClicked'");
        target.dreamBad = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onBadClicked();
            }
        });
        target.dreamNote = (EditText) finder.findRequiredView(source, R.id.fragment_session_detail_dream_note_text, "field 'dreamNote'");
        // These four views are bound only to methods and never stored in a field, so reset has
        // nothing to clear for them.
        finder.findRequiredView(source, R.id.activity_enter_sleep_session_close, "method 'dismiss'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.dismiss();
            }
        });
        finder.findRequiredView(source, R.id.activity_enter_sleep_session_save, "method 'saveSleepSession'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.saveSleepSession();
            }
        });
        finder.findRequiredView(source, R.id.fragment_session_detail_dream_info_feeling, "method 'onFeelingClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onFeelingClicked();
            }
        });
        finder.findRequiredView(source, R.id.fragment_session_detail_dream_info_dream_type, "method 'onDreamTypeClicked'").setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onDreamTypeClicked();
            }
        });
    }

    /**
     * Only the 19 fields assigned in inject are nulled here; the listeners still hold the target
     * until the views themselves are released.
     */
    public static void reset(EnterSleepSessionActivity target) {
        target.startDateContainer = null;
        target.startTimeContainer = null;
        target.endTimeContainer = null;
        target.durationInfoLabel = null;
        target.tagToggleContainer = null;
        target.dreamInfoContainer = null;
        target.feelingIcon = null;
        target.dreamTypeIcon = null;
        target.feelingContainer = null;
        target.feeling1 = null;
        target.feeling2 = null;
        target.feeling3 = null;
        target.feeling4 = null;
        target.feeling5 = null;
        target.dreamContainer = null;
        target.dreamGood = null;
        target.dreamNeutral = null;
        target.dreamBad = null;
        target.dreamNote = null;
    }
}
