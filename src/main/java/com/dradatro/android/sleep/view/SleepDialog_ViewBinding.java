/*
 * Binds a SleepDialog's title, message and two button views out of a source view hierarchy and
 * routes the two button clicks to the dialog's handler methods. unbind() reverses every field
 * assignment and listener. The constructor runs on the UI thread before the dialog uses those
 * fields, and unbind() may run only once, because a second call throws.
 */
package com.dradatro.android.sleep.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepDialog_ViewBinding implements Unbinder {
  private SleepDialog target;

  /**
   * Kept so unbind() can detach the positive button's click listener; view1409 does the same for
   * the negative button.
   */
  private View view1408;

  private View view1409;

  @UiThread
  public SleepDialog_ViewBinding(final SleepDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_sleep_title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.dialog_sleep_message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_sleep_positive_button, "field 'positiveButton' and method 'onPositiveButtonClicked'");
    target.positiveButton = Utils.castView(view, R.id.dialog_sleep_positive_button, "field 'positiveButton'", TextView.class);
    view1408 = view;
    // The debouncing listener collapses a burst of taps before it reaches onPositiveButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_sleep_negative_button, "field 'negativeButton' and method 'onNegativeButtonClicked'");
    target.negativeButton = Utils.castView(view, R.id.dialog_sleep_negative_button, "field 'negativeButton'", TextView.class);
    view1409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDialog target = this.target;
    // A null target means unbind() already ran, so a repeat call stops here instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.positiveButton = null;
    target.negativeButton = null;

    view1408.setOnClickListener(null);
    view1408 = null;
    view1409.setOnClickListener(null);
    view1409 = null;
  }
}
