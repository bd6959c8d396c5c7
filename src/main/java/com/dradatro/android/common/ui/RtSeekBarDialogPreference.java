/*
 * Integer dialog preference edited with a seek bar whose progress is offset by minValue, or that
 * steps through string labels once setValues has supplied some. The value is loaded from storage
 * when the dialog binds and follows the bar as it moves. On OK it is persisted if the change
 * listener agrees; otherwise it reverts to the stored value. The label joins the number, or a
 * label, with the suffix. A value of 0 shows the deactivated string when one is set.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.preference.SeekBarDialogPreference;

import com.dradatro.android.sleepbetter.lite.R;

public class RtSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_VALUE = 0;
    private TextView descriptionView;
    private String deactivatedString;
    private int maxValue = 100;
    private int minValue;
    private String suffix;
    private SeekBar seekBar;

    private final List<String> values = new ArrayList();
    private int value;

    public RtSeekBarDialogPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.maxValue = attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    private String currentLabel() {
        // With no labels, the number is shown with the suffix, e.g. 15 and "min" give "15 min".
        // With labels, value n shows labels[n - 1] with the suffix, so a shown value must lie from
        // 1 to the label count unless it is 0 with a deactivated string. A null suffix prints as
        // "null".
        return (this.value != 0 || this.deactivatedString == null) ? this.values.isEmpty() ? this.value + " " + this.suffix : this.values.get(this.value - 1) + " " + this.suffix : this.deactivatedString;
    }

    @Override  // android.preference.DialogPreference
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.seekBar = (SeekBar) view.findViewById(R.id.dialog_seekbar_seekbar);
        // Without labels the bar spans maxValue - minValue steps. With labels it spans 0 to the
        // label count, so with minValue 0, progress n maps to labels[n - 1].
        if (this.values.isEmpty()) {
            this.seekBar.setMax(this.maxValue - this.minValue);
        } else {
            this.seekBar.setMax(this.values.size());
        }
        this.descriptionView = (TextView) view.findViewById(R.id.dialog_seekbar_description);
        this.seekBar.setOnSeekBarChangeListener(this);
        if (shouldPersist()) {
            this.value = getPersistedInt(DEFAULT_VALUE);
        } else {
            this.value = DEFAULT_VALUE;
        }
        // Progress is the value minus minValue; with a minimum of 5 and a stored 20, the thumb
        // sits at 15.
        this.seekBar.setProgress(this.value - this.minValue);
        this.descriptionView.setText(currentLabel());
    }

    @Override  // android.preference.DialogPreference
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && shouldPersist()) {
            if (callChangeListener(Integer.valueOf(this.value))) {
                persistInt(this.value);
            } else {
                // A rejected change resets value to the stored one, so the summary that follows
                // matches storage.
                this.value = getPersistedInt(DEFAULT_VALUE);
            }
            updateSummary();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stores the absolute value: progress 3 with minValue 5 gives 8.
        this.value = this.minValue + progress;
        if (fromUser) {
            updateValue();
        }
    }

    @Override  // android.preference.Preference
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        // The XML default is ignored: with nothing to restore, the value is DEFAULT_VALUE, 0.
        if (!restoreValue || !shouldPersist()) {
            this.value = DEFAULT_VALUE;
        } else {
            this.value = getPersistedInt(DEFAULT_VALUE);
        }
        updateSummary();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setDeactivatedString(String deactivatedString) {
        this.deactivatedString = deactivatedString;
        updateSummary();
    }

    public void setMinValue(int minValue) {
        // Only stored; it takes effect at the next dialog bind, which recomputes max and progress.
        this.minValue = minValue;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        updateSummary();
    }

    public void setValues(String... labels) {
        this.values.clear();
        // Null or empty input clears the labels and returns before updating the bar max or the
        // summary, so both keep their previous state until the next bind or updateSummary.
        if (labels == null || labels.length == 0) {
            return;
        }
        this.values.addAll(Arrays.asList(labels));
        if (this.seekBar != null) {
            this.seekBar.setMax(labels.length);
        }
        updateSummary();
    }

    public void updateSummary() {
        setSummary(currentLabel());
    }

    public void updateValue() {
        // Works only after onBindDialogView has set descriptionView.
        this.descriptionView.setText(currentLabel());
    }
}
