/*
 * Describes a video card as JSON-mapped data: a thumbnail given as a TappableImage, so the
 * thumbnail carries its own tap action, plus an optional title, description, logo, background
 * color and duration. Each field stays null until the JSON parser or a chained setter fills it,
 * and no field depends on another.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A card showing a video.
 */
public final class VideoCard extends GenericJson {

  /**
   * Optional background color.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String backgroundColor;

  /**
   * Optional description.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString content;

  /**
   * Duration of the video in seconds
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long durationSeconds;

  /**
   * Logo image of the card, if any.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image logo;

  /**
   * The image that serves as the video thumbnail.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TappableImage tappableImage;

  /**
   * Optional title.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString title;

  /**
   * Optional background color.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getBackgroundColor() {
    // Returned as the raw string from JSON; this class does not parse it into a color.
    return backgroundColor;
  }

  /**
   * Optional background color.
   *
   * @param backgroundColor backgroundColor or {@code null} for none
   */
  public VideoCard setBackgroundColor(java.lang.String backgroundColor) {
    this.backgroundColor = backgroundColor;
    return this;
  }

  /**
   * Optional description.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getContent() {
    // The description is stored under the JSON key content, the field's own name, not under
    // description.
    return content;
  }

  /**
   * Optional description.
   *
   * @param content content or {@code null} for none
   */
  public VideoCard setContent(TemplatedString content) {
    this.content = content;
    return this;
  }

  /**
   * Duration of the video in seconds
   *
   * @return value or {@code null} for none
   */
  public java.lang.Long getDurationSeconds() {
    // Because the field carries @JsonString, JSON holds this value as a string: a 90-second video
    // appears as "90" and is returned here as the Long 90.
    return durationSeconds;
  }

  /**
   * Duration of the video in seconds
   *
   * @param durationSeconds durationSeconds or {@code null} for none
   */
  public VideoCard setDurationSeconds(java.lang.Long durationSeconds) {
    // Nothing checks the sign or size of the value; it is stored as given.
    this.durationSeconds = durationSeconds;
    return this;
  }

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
  public VideoCard setLogo(Image logo) {
    this.logo = logo;
    return this;
  }

  /**
   * The image that serves as the video thumbnail.
   *
   * @return value or {@code null} for none
   */
  public TappableImage getTappableImage() {
    return tappableImage;
  }

  /**
   * The image that serves as the video thumbnail.
   *
   * @param tappableImage tappableImage or {@code null} for none
   */
  public VideoCard setTappableImage(TappableImage tappableImage) {
    // Stores the reference, so later changes to that TappableImage object show in this card.
    this.tappableImage = tappableImage;
    return this;
  }

  /**
   * Optional title.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getTitle() {
    return title;
  }

  /**
   * Optional title.
   *
   * @param title title or {@code null} for none
   */
  public VideoCard setTitle(TemplatedString title) {
    this.title = title;
    return this;
  }

  @Override
  public VideoCard set(String fieldName, Object value) {
    return (VideoCard) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to VideoCard so no cast is needed.
   */
  @Override
  public VideoCard clone() {
    return (VideoCard) super.clone();
  }

}
