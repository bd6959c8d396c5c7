/*
 * Lets the user rate and annotate a dream for the current sleep session. onCreateDialog binds the
 * views and greys all three rating icons. When the session already has a dream, it preselects that
 * dream's type and loads its notes. Tapping a rating selects it, or clears it if it is already
 * selected. Confirm writes the rating and notes into the session's first dream entry, creating one
 * if the list is empty, updates the session and dismisses. The active flag is set by callers and
 * cleared on dismiss or cancel.
 */
package com.dradatro.android.sleep.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.AlarmSource;
import app.core.AnalyticsTracker;
import app.core.SleepSessionTables;
import app.core.SleepTracker;
import app.core.SleepUtils;

@Instrumented
public class DreamNoteDialog extends DialogFragment implements TraceFieldInterface {

    @BindView(R.id.dialog_dream_note_good)
    protected ImageView good;

    @BindView(R.id.dialog_dream_note_neutral)
    protected ImageView neutral;

    @BindView(R.id.dialog_dream_note_bad)
    protected ImageView bad;

    @BindView(R.id.dialog_dream_note_text)
    protected EditText notes;

    @BindView(R.id.dialog_dream_note_confirm)
    protected TextView buttonConfirm;

    /**
     * Colour filter for every icon that is not the selected rating, read once per onCreateDialog.
     */
    private int unselectedColor;

    /**
     * Null means no rating; saveNote stores whatever value is here, null included.
     */
    private Dream.DreamType selectedType;

    /**
     * Set only through setActive and reset to false in both dismiss and onCancel.
     */
    private boolean active = false;

    public static DreamNoteDialog newInstance() {
        return new DreamNoteDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_dream_note, null);

        ButterKnife.bind(this, view);

        unselectedColor = ContextCompat.getColor(getActivity(), R.color.element_unselected);

        good.setColorFilter(unselectedColor);
        neutral.setColorFilter(unselectedColor);
        bad.setColorFilter(unselectedColor);
        selectedType = null;

        SleepUtils.applyMediumFont(buttonConfirm);

        // Only the first dream entry is shown and edited here; any later entries are left
        // untouched.
        SleepSessionTables.SleepSession2 session = SleepTracker.instance.getCurrentSession();
        if (session != null) {
            List<AlarmSource.DreamEntry> dreamList = session.getDreams(this.getContext());
            if (dreamList != null && dreamList.size() > 0) {
                AlarmSource.DreamEntry sleepDream = dreamList.get(0);

                selectDreamType(sleepDream.dreamType);

                notes.setText(sleepDream.notes);
                // Puts the cursor after the loaded text so typing continues the existing note.
                notes.setSelection(notes.getText().length());
            }
        }

        builder.setView(view);

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "dream_note");

        return builder.create();
    }

    @OnClick(R.id.dialog_dream_note_good)
    public void onGoodClicked() {
        // Tapping the selected icon again passes null, which clears the rating. For example, if
        // GOOD is selected and good is tapped, no rating remains.
        selectDreamType(selectedType == Dream.DreamType.GOOD ? null : Dream.DreamType.GOOD);
    }

    @OnClick(R.id.dialog_dream_note_neutral)
    public void onNeutralClicked() {
        selectDreamType(selectedType == Dream.DreamType.NEUTRAL ? null : Dream.DreamType.NEUTRAL);
    }

    @OnClick(R.id.dialog_dream_note_bad)
    public void onBadClicked() {
        selectDreamType(selectedType == Dream.DreamType.BAD ? null : Dream.DreamType.BAD);
    }

    @OnClick(R.id.dialog_dream_note_confirm)
    public void onOkClicked() {
        saveNote();
    }

    /**
     * Resets all three icons to grey before colouring the chosen one, so at most one icon is ever
     * highlighted; a null type leaves all three grey.
     */
    private void selectDreamType(Dream.DreamType type) {
        selectedType = type;

        good.setColorFilter(unselectedColor);
        neutral.setColorFilter(unselectedColor);
        bad.setColorFilter(unselectedColor);

        if (type != null) {
            switch (type) {
                case GOOD:
                    good.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_good));
                    break;

                case NEUTRAL:
                    neutral.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_neutral));
                    break;

                case BAD:
                    bad.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_bad));
                    break;
            }
        }
    }

    private void saveNote() {
        SleepSessionTables.SleepSession2 session = SleepTracker.instance.getCurrentSession();
        // Without a current session nothing is saved and the dialog just closes.
        if (session == null) {
            dismiss();
            return;
        }

        List<AlarmSource.DreamEntry> dreamList = session.getDreams(this.getContext());

        AlarmSource.DreamEntry dream;
        // A new entry is appended to the list returned by getDreams, not handed to the session
        // directly, and then session.update is called.
        if (dreamList.isEmpty()) {
            dream = new AlarmSource.DreamEntry();
            dreamList.add(dream);
            // A new entry is tied to the session's sample id and stamped with the current time; an
            // existing entry keeps its original id and timestamp.
            dream.sleepSampleId = session.sampleId;
            dream.timestamp = SleepUtils.now();
        } else {
            dream = dreamList.get(0);
        }

        dream.notes = notes.getText().toString();
        // May be null, which stores the dream with no rating.
        dream.dreamType = selectedType;

        session.update(this.getContext());

        dismiss();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the notes field still has its window token, before
        // super.dismiss tears the window down.
        hideKeyboard();

        active = false;

        super.dismiss();
    }

    /**
     * Does nothing once the fragment has left its activity; it uses the notes field's window token
     * to close the soft keyboard.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(notes.getWindowToken(), 0);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside tap cancels through here rather than through dismiss(), so the
        // flag is also cleared on this path.
        active = false;

        super.onCancel(dialog);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
    }

    /**
     * Each start and stop is reported to the application state monitor.
     */
    @Override
    public void onStart() {
        super.onStart();

        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();

        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
