/*
 * Pairs one image with the action for a tap on it, as JSON-mapped data used by PhotoCard and
 * VideoCard; either half may be null.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * An image tappable by the user.
 */
public final class TappableImage extends GenericJson {

  /**
   * Tap action associated with the image.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Action action;

  /**
   * Image shown to the user.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image image;

  /**
   * Tap action associated with the image.
   *
   * @return value or {@code null} for none
   */
  public Action getAction() {
    return action;
  }

  /**
   * Tap action associated with the image.
   *
   * @param action action or {@code null} for none
   */
  public TappableImage setAction(Action action) {
    // Stores the action reference; the image is set independently, and neither setter checks the
    // other.
    this.action = action;
    return this;
  }

  /**
   * Image shown to the user.
   *
   * @return value or {@code null} for none
   */
  public Image getImage() {
    return image;
  }

  /**
   * Image shown to the user.
   *
   * @param image image or {@code null} for none
   */
  public TappableImage setImage(Image image) {
    this.image = image;
    return this;
  }

  /**
   * Narrows set to TappableImage for chaining; unknown names are kept as extra JSON keys.
   */
  @Override
  public TappableImage set(String fieldName, Object value) {
    return (TappableImage) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to TappableImage.
   */
  @Override
  public TappableImage clone() {
    return (TappableImage) super.clone();
  }

}
