/*
 * Makes a LinearLayout checkable. It keeps a checked flag and adds the platform's checked state to
 * its drawable state, so state-list backgrounds and drawables on it switch with that flag.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

  private boolean checked;

  public CheckableLinearLayout(Context context) {
    super(context);
  }

  public CheckableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void setChecked(boolean checked) {
    // The drawable state is refreshed only on a real change, which makes onCreateDrawableState run
    // again.
    if (checked != this.checked) {
      this.checked = checked;
      refreshDrawableState();
    }
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }

  private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

  @Override
  public int[] onCreateDrawableState(int extraSpace) {
    // One extra slot is reserved so the checked state can be merged into the array that super
    // returns.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }
    return drawableState;
  }

}
