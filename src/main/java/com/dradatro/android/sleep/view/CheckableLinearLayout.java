/*
 * Lets a LinearLayout serve as a Checkable list item. setChecked and toggle store the flag and
 * refresh the drawable state only on an actual change, and onCreateDrawableState adds the checked
 * state so state-list drawables on this layout can react to it.
 */
package com.dradatro.android.sleep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * {@link android.widget.LinearLayout} that implements the {@link android.widget.Checkable} interface. If checked, it will
 * use the {@link android.R.attr#state_checked} state which is commonly used in e.g. ListView items.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    /**
     * A single-entry state set, merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved because mergeDrawableStates writes the checked state into
        // free space after the base states.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
