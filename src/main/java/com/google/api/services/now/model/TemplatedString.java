/*
 * Holds display text with placeholders together with the ordered list of values meant to fill
 * them. The class itself does no substitution, so displayString and parameters are stored and
 * returned exactly as given.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A display string together with the parameters that fill its placeholders.
 */
public final class TemplatedString extends GenericJson {

  /**
   * The string that is to be displayed, containing placeholders for the parameters.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String displayString;

  /**
   * Values that are used in place of the placeholders in the display string.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<TemplatedStringParameter> parameters;

  /**
   * The string that is to be displayed, containing placeholders for the parameters.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getDisplayString() {
    return displayString;
  }

  /**
   * The string that is to be displayed, containing placeholders for the parameters.
   *
   * @param displayString displayString or {@code null} for none
   */
  public TemplatedString setDisplayString(java.lang.String displayString) {
    // The string is kept as is; nothing checks that its placeholders match the parameters list.
    this.displayString = displayString;
    return this;
  }

  /**
   * Values that are used in place of the placeholders in the display string.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<TemplatedStringParameter> getParameters() {
    // List order is kept as stored; null means no parameters were set.
    return parameters;
  }

  /**
   * Values that are used in place of the placeholders in the display string.
   *
   * @param parameters parameters or {@code null} for none
   */
  public TemplatedString setParameters(java.util.List<TemplatedStringParameter> parameters) {
    // Keeps the caller's list reference, so the caller and this object share the same list.
    this.parameters = parameters;
    return this;
  }

  /**
   * Narrows set to TemplatedString; a name other than displayString or parameters is kept as an
   * extra JSON key.
   */
  @Override
  public TemplatedString set(String fieldName, Object value) {
    return (TemplatedString) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result so callers need no cast.
   */
  @Override
  public TemplatedString clone() {
    return (TemplatedString) super.clone();
  }

}
