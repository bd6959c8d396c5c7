/*
 * Holds one value for a templated string placeholder: a type string next to a Timestamp payload,
 * both mapped from JSON keys and both optional.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A parameter of a templated string.
 */
public final class TemplatedStringParameter extends GenericJson {

  /**
   * A timestamp parameter.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Timestamp timestamp;

  /**
   * Type of the parameter.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String type;

  /**
   * A timestamp parameter.
   *
   * @return value or {@code null} for none
   */
  public Timestamp getTimestamp() {
    return timestamp;
  }

  /**
   * A timestamp parameter.
   *
   * @param timestamp timestamp or {@code null} for none
   */
  public TemplatedStringParameter setTimestamp(Timestamp timestamp) {
    // Setting the timestamp does not change type; keeping the two consistent is left to the
    // caller.
    this.timestamp = timestamp;
    return this;
  }

  /**
   * Type of the parameter.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getType() {
    return type;
  }

  /**
   * Type of the parameter.
   *
   * @param type type or {@code null} for none
   */
  public TemplatedStringParameter setType(java.lang.String type) {
    // Stored as free text; no check restricts it to known values.
    this.type = type;
    return this;
  }

  /**
   * Narrows set to this type so calls can be chained.
   */
  @Override
  public TemplatedStringParameter set(String fieldName, Object value) {
    return (TemplatedStringParameter) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to TemplatedStringParameter.
   */
  @Override
  public TemplatedStringParameter clone() {
    return (TemplatedStringParameter) super.clone();
  }

}
