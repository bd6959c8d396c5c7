/*
 * Abstract action with an id, started with a RuleEvent callback and tested against a condition
 * value plus values keyed by long.
 */
package app.core;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

public abstract class DeferredAction {
  public abstract Long getPriority();

  public List<Long> getConditionKeys() {
    return new ArrayList<>();
  }

  public long getDefaultId() {
    return getDelay();
  }

  // Delay in ms before the queue starts an accepted action (read through getDefaultId).
  public long getDelay() {
    return 0;
  }

  public abstract void start(RuleEvent callback);

  public abstract boolean isConditionMet(ConditionValue value, LongSparseArray<ConditionValue> values);
}
