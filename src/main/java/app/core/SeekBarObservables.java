/*
 * Wraps a SeekBar in an Observable2 of progress values, rejecting a null view through
 * NullChecks.checkNotNull before building a SeekBarProgressOnSubscribe.
 */
package app.core;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.widget.SeekBar;

/**
 * Static factory methods for creating observables for {@link SeekBar} widget.
 */
public final class SeekBarObservables {
  /**
   * Create an observable of integer values for the progress of the seek bar.
   */
  @CheckResult @NonNull
  public static Observable2<Integer> progressChanges(@NonNull SeekBar view) {
    NullChecks.checkNotNull(view, "view == null");
    return new SeekBarProgressOnSubscribe(view, true);
  }
}
