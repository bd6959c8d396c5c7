/*
 * Builds an inactive, disabled sharing entry from a session's efficiency and duration, leaving the
 * efficiency out when analysis marked it -1.
 */
package app.core;

/**
 * Sleep Efficiency Summary
 */
public class SleepEfficiencySummary extends SummaryStatistic {

  public SleepEfficiencySummary(SleepSessionTables.SleepSession2 session) {
    super("Health.sleepEfficiency.summary", ApiEndpoint.SLEEP_EFFICIENCY_V2, false);
    this.setActive(false);
    this.setEnabled(false);

    if (session.sleepEfficiency != -1) {
      this.putSleepEfficiency(session.sleepEfficiency);
    }
    // The duration is truncated to int.
    this.putDuration(Integer.valueOf((int) session.getDuration()));
  }

}
