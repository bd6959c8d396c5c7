/*
 * Represents an instant as whole seconds plus a nanosecond part, read and written as two separate
 * JSON keys. The class keeps the two apart and does no normalization between them.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A point in time, given as seconds and fractions of seconds at nanosecond resolution.
 */
public final class Timestamp extends GenericJson {

  /**
   * Fractions of a second at nanosecond resolution.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.Integer nanos;

  /**
   * Seconds since the Unix epoch.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long seconds;

  /**
   * Fractions of a second at nanosecond resolution.
   *
   * @return value or {@code null} for none
   */
  public java.lang.Integer getNanos() {
    return nanos;
  }

  /**
   * Fractions of a second at nanosecond resolution.
   *
   * @param nanos nanos or {@code null} for none
   */
  public Timestamp setNanos(java.lang.Integer nanos) {
    // No range check is made, so a value of a second or more is stored as given rather than
    // carried into seconds.
    this.nanos = nanos;
    return this;
  }

  /**
   * Seconds since the Unix epoch.
   *
   * @return value or {@code null} for none
   */
  public java.lang.Long getSeconds() {
    // Because the field carries @JsonString, the value travels in JSON as a string, so 42 is
    // written as "42", while this getter returns it as a Long.
    return seconds;
  }

  /**
   * Seconds since the Unix epoch.
   *
   * @param seconds seconds or {@code null} for none
   */
  public Timestamp setSeconds(java.lang.Long seconds) {
    this.seconds = seconds;
    return this;
  }

  /**
   * Narrows set to Timestamp for chaining; unknown names are kept as extra JSON keys.
   */
  @Override
  public Timestamp set(String fieldName, Object value) {
    return (Timestamp) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to Timestamp.
   */
  @Override
  public Timestamp clone() {
    return (Timestamp) super.clone();
  }

}
