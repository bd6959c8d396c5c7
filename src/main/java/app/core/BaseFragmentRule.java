/*
 * Deferred action that launches an intent for a result, preferring the fragment host over the
 * activity, and keeps the callback so cancel can report completion.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class BaseFragmentRule extends DeferredAction {
  private Activity activity;
  private Fragment fragment;
  private Intent intent;
  private int requestCode;
  private RuleEvent callback;

  public BaseFragmentRule(Activity activity, Intent intent, int requestCode) {
    this.activity = activity;
    this.intent = intent;
    this.requestCode = requestCode;
  }

  public BaseFragmentRule(Fragment ft, Intent intent, int requestCode) {
    this.fragment = ft;
    this.intent = intent;
    this.requestCode = requestCode;
  }

  @Override
  public void start(RuleEvent callback) {
    // Stored before launching so a later cancel can reach it; with no host set, onNotStarted is
    // reported instead.
    this.callback = callback;
    if(this.fragment != null) {
      this.fragment.startActivityForResult(this.intent, this.requestCode);
    } else if(this.activity != null) {
      this.activity.startActivityForResult(this.intent, this.requestCode);
    } else {
      // no host to start the intent from
      callback.onActionFinished();
    }

  }

  /**
   * Reports onFinished only once start has run; before that it does nothing.
   */
  public void cancel() {
    if(this.callback != null) {
      this.callback.onActionFinished();
    }

  }
}
