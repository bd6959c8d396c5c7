/*
 * Dialog preference that lets the user pick one entry from a list of int values with labels, using
 * a seek bar whose progress is the list index. The selection is found by an exact match against
 * the persisted int, with a default index as fallback. The selected entry's label is shown in the
 * dialog and as the summary, and its int is persisted when the dialog is confirmed. onDialogClosed
 * reads the entry at selectedIndex, so setValuesAndLabels needs to have supplied at least one
 * entry by then.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.preference.SeekBarDialogPreference;

import com.dradatro.android.sleepbetter.lite.R;

public class TimeSeekBarDialogPreference extends SeekBarDialogPreference implements SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_VALUE = 0;
    private TextView descriptionView;
    private int selectedIndex;
    private SeekBar seekBar;

    private final List<Pair<Integer, String>> valuesAndLabels = new ArrayList();
    private int defaultIndex = 0;

    public TimeSeekBarDialogPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private String currentLabel() {
        // Returns "-" when no entries are set; otherwise selectedIndex must be a valid index.
        return this.valuesAndLabels.isEmpty() ? "-" : this.valuesAndLabels.get(this.selectedIndex).second;
    }

    private void restoreSelection() {
        // Starts from defaultIndex and moves to the first entry equal to the persisted int. With
        // nothing persisted the lookup value is 0, so entries 0, 15 and 30 select index 0.
        this.selectedIndex = this.defaultIndex;
        Integer persistedInt = getPersistedInt(DEFAULT_VALUE);
        for (int index = 0; index < this.valuesAndLabels.size(); index++) {
            if (this.valuesAndLabels.get(index).first.intValue() == persistedInt.intValue()) {
                this.selectedIndex = index;
                return;
            }
        }
    }

    @Override  // android.preference.DialogPreference
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.seekBar = (SeekBar) view.findViewById(R.id.dialog_seekbar_seekbar);
        // Progress runs from 0 to size - 1; four entries give a max of 3.
        this.seekBar.setMax(this.valuesAndLabels.size() - 1);
        this.descriptionView = (TextView) view.findViewById(R.id.dialog_seekbar_description);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Re-reads the stored selection on every bind, so a drag in a cancelled dialog does not
        // carry over.
        restoreSelection();
        this.seekBar.setProgress(this.selectedIndex);
        this.descriptionView.setText(currentLabel());
    }

    @Override  // android.preference.DialogPreference
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The change listener sees the Integer before it is saved; a false return leaves storage
        // and the summary unchanged.
        if (positiveResult && shouldPersist() && callChangeListener(this.valuesAndLabels.get(this.selectedIndex).first)) {
            persistInt(this.valuesAndLabels.get(this.selectedIndex).first.intValue());
            updateSummary();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.selectedIndex = progress;
        // Only user drags refresh the text; the programmatic setProgress in onBindDialogView is
        // followed by its own setText.
        if (fromUser) {
            updateValue();
        }
    }

    @Override  // android.preference.Preference
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        restoreSelection();
        updateSummary();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Copies the entries. defaultIndex is used unchecked, so it must be valid whenever no entry
     * matches the stored value.
     */
    public void setValuesAndLabels(List<Pair<Integer, String>> valuesAndLabels, int defaultIndex) {
        this.valuesAndLabels.clear();
        this.valuesAndLabels.addAll(valuesAndLabels);
        this.defaultIndex = defaultIndex;
        restoreSelection();
        updateSummary();
    }

    public void updateSummary() {
        setSummary(currentLabel());
    }

    public void updateValue() {
        this.descriptionView.setText(currentLabel());
    }
}
