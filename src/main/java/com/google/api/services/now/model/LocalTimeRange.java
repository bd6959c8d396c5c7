/*
 * Holds a start and end time as plain strings mapped to the JSON startTime and endTime keys. The
 * strings are neither parsed nor compared here, so a range is stored exactly as given, and either
 * end may be null.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A time range given in local time.
 */
public final class LocalTimeRange extends GenericJson {

  /**
   * The end time of this time range, in local time.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String endTime;

  /**
   * The start time of this time range, in local time.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String startTime;

  /**
   * The end time of this time range, in local time.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getEndTime() {
    return endTime;
  }

  /**
   * The end time of this time range, in local time.
   *
   * @param endTime endTime or {@code null} for none
   */
  public LocalTimeRange setEndTime(java.lang.String endTime) {
    // Stores the text unchanged; no format check is made on it.
    this.endTime = endTime;
    return this;
  }

  /**
   * The start time of this time range, in local time.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getStartTime() {
    return startTime;
  }

  /**
   * The start time of this time range, in local time.
   *
   * @param startTime startTime or {@code null} for none
   */
  public LocalTimeRange setStartTime(java.lang.String startTime) {
    // Setting the start does not check it against endTime, so the pair may be set in either order.
    this.startTime = startTime;
    return this;
  }

  /**
   * Narrows set to LocalTimeRange; a name other than startTime or endTime is kept as an extra JSON
   * key.
   */
  @Override
  public LocalTimeRange set(String fieldName, Object value) {
    return (LocalTimeRange) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result so callers need no cast.
   */
  @Override
  public LocalTimeRange clone() {
    return (LocalTimeRange) super.clone();
  }

}
