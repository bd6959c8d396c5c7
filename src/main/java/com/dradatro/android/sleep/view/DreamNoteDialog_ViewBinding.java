/*
 * Connects DreamNoteDialog's five annotated fields to its inflated layout and wires the three
 * rating icons and the confirm button to their click handlers. Each clickable view is also kept in
 * a field here, so unbind can detach its listener. Notes only needs a typed lookup, since it has
 * no handler. unbind nulls the target's fields, clears the four listeners, and throws if called
 * again.
 */
package com.dradatro.android.sleep.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class DreamNoteDialog_ViewBinding implements Unbinder {
    private DreamNoteDialog target;

    /**
     * Held here rather than read back from the target, so their listeners can be removed after
     * this.target is cleared.
     */
    private View goodView;
    private View neutralView;
    private View badView;
    private View confirmView;

    @UiThread
    public DreamNoteDialog_ViewBinding(final DreamNoteDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing. The text names both the field and the handler bound to this
        // view.
        view = Utils.findRequiredView(source, R.id.dialog_dream_note_good, "field 'good' and method 'onGoodClicked'");
        target.good = Utils.castView(view, R.id.dialog_dream_note_good, "field 'good'", ImageView.class);
        goodView = view;
        // The debounced listener drops a second click arriving in the same frame, so a rapid
        // double tap does not select and then clear the rating.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoodClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_dream_note_neutral, "field 'neutral' and method 'onNeutralClicked'");
        target.neutral = Utils.castView(view, R.id.dialog_dream_note_neutral, "field 'neutral'", ImageView.class);
        neutralView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeutralClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_dream_note_bad, "field 'bad' and method 'onBadClicked'");
        target.bad = Utils.castView(view, R.id.dialog_dream_note_bad, "field 'bad'", ImageView.class);
        badView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBadClicked();
            }
        });
        // Notes has no click handler, so only the typed lookup is needed.
        target.notes = Utils.findRequiredViewAsType(source, R.id.dialog_dream_note_text, "field 'notes'", EditText.class);
        view = Utils.findRequiredView(source, R.id.dialog_dream_note_confirm, "field 'buttonConfirm' and method 'onOkClicked'");
        target.buttonConfirm = Utils.castView(view, R.id.dialog_dream_note_confirm, "field 'buttonConfirm'", TextView.class);
        confirmView = view;
        // Confirm routes to onOkClicked, which saves the note and dismisses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOkClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local so its fields can still be cleared after this.target is set to
        // null.
        DreamNoteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.good = null;
        target.neutral = null;
        target.bad = null;
        target.notes = null;
        target.buttonConfirm = null;

        // Clearing each listener drops the anonymous classes' references to the dialog.
        goodView.setOnClickListener(null);
        goodView = null;
        neutralView.setOnClickListener(null);
        neutralView = null;
        badView.setOnClickListener(null);
        badView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
