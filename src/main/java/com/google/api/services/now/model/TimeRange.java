/*
 * Bounds a span of time with two Timestamp objects, each mapped from its JSON key and each
 * optional.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A time range with a start and an end timestamp.
 */
public final class TimeRange extends GenericJson {

  /**
   * The end time of the time range.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Timestamp endTime;

  /**
   * The beginning of the time range.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Timestamp startTime;

  /**
   * The end time of the time range.
   *
   * @return value or {@code null} for none
   */
  public Timestamp getEndTime() {
    return endTime;
  }

  /**
   * The end time of the time range.
   *
   * @param endTime endTime or {@code null} for none
   */
  public TimeRange setEndTime(Timestamp endTime) {
    // No comparison with startTime is made, so an end earlier than the start is kept as given.
    this.endTime = endTime;
    return this;
  }

  /**
   * The beginning of the time range.
   *
   * @return value or {@code null} for none
   */
  public Timestamp getStartTime() {
    return startTime;
  }

  /**
   * The beginning of the time range.
   *
   * @param startTime startTime or {@code null} for none
   */
  public TimeRange setStartTime(Timestamp startTime) {
    // Stores the reference, so a later change to the same Timestamp object also moves this range's
    // start.
    this.startTime = startTime;
    return this;
  }

  /**
   * Narrows set to TimeRange; unknown names become extra JSON keys.
   */
  @Override
  public TimeRange set(String fieldName, Object value) {
    return (TimeRange) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to TimeRange.
   */
  @Override
  public TimeRange clone() {
    return (TimeRange) super.clone();
  }

}
