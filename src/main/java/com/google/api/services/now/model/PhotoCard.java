/*
 * Describes a card of images as JSON-mapped data: a list of TappableImage entries, each pairing an
 * image with its own tap action, plus an optional title and logo. All three fields stay null until
 * the JSON parser or a setter fills them.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A card showing a set of images.
 */
public final class PhotoCard extends GenericJson {

  /**
   * Logo image of the card, if any.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image logo;

  /**
   * List of image(s) to be shown.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<TappableImage> tappableImages;

  /**
   * Optional title of the card.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString title;

  /**
   * Logo image of the card, if any.
   *
   * @return value or {@code null} for none
   */
  public Image getLogo() {
    return logo;
  }

  /**
   * Logo image of the card, if any.
   *
   * @param logo logo or {@code null} for none
   */
  public PhotoCard setLogo(Image logo) {
    this.logo = logo;
    return this;
  }

  /**
   * List of image(s) to be shown.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<TappableImage> getTappableImages() {
    // Null when no images were set, which is distinct from an empty list.
    return tappableImages;
  }

  /**
   * List of image(s) to be shown.
   *
   * @param tappableImages tappableImages or {@code null} for none
   */
  public PhotoCard setTappableImages(java.util.List<TappableImage> tappableImages) {
    // Keeps the list reference unchanged; no copy is made and null is accepted.
    this.tappableImages = tappableImages;
    return this;
  }

  /**
   * Optional title of the card.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getTitle() {
    return title;
  }

  /**
   * Optional title of the card.
   *
   * @param title title or {@code null} for none
   */
  public PhotoCard setTitle(TemplatedString title) {
    this.title = title;
    return this;
  }

  /**
   * Narrows set to PhotoCard so calls can be chained; an unknown fieldName is kept as an extra
   * JSON key.
   */
  @Override
  public PhotoCard set(String fieldName, Object value) {
    return (PhotoCard) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to PhotoCard.
   */
  @Override
  public PhotoCard clone() {
    return (PhotoCard) super.clone();
  }

}
