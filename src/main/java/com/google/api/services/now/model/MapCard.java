/*
 * Models a map card as JSON-mapped data: an optional header title and logo, the map itself, and
 * two optional lists of buttons and label-content pairs. The two static blocks each name the
 * element class of one of the two List fields. Fields are filled by the JSON parser or by chained
 * setters, and all stay null until set.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A card showing a map.
 */
public final class MapCard extends GenericJson {

  /**
   * The optional buttons.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Button> buttons;

  /**
   * Optional list of label-content pairs.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<LabelContentPair> labelContentPairs;

  /**
   * Logo image of the card, if any.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image logo;

  /**
   * Map to be shown.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Map map;

  /**
   * Card header title.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString title;

  static {
    // references the list element class
    com.google.api.client.util.Data.nullOf(Button.class);
  }

  static {
    // references the list element class
    com.google.api.client.util.Data.nullOf(LabelContentPair.class);
  }

  /**
   * The optional buttons.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<Button> getButtons() {
    // Returns the stored list, or null when no buttons were given; callers must tell null apart
    // from an empty list.
    return buttons;
  }

  /**
   * The optional buttons.
   *
   * @param buttons buttons or {@code null} for none
   */
  public MapCard setButtons(java.util.List<Button> buttons) {
    // Stores the caller's list reference directly, so later changes to that list change this card
    // too.
    this.buttons = buttons;
    return this;
  }

  /**
   * Optional list of label-content pairs.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<LabelContentPair> getLabelContentPairs() {
    return labelContentPairs;
  }

  /**
   * Optional list of label-content pairs.
   *
   * @param labelContentPairs labelContentPairs or {@code null} for none
   */
  public MapCard setLabelContentPairs(java.util.List<LabelContentPair> labelContentPairs) {
    // Like setButtons, this keeps the list reference rather than a copy.
    this.labelContentPairs = labelContentPairs;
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
  public MapCard setLogo(Image logo) {
    this.logo = logo;
    return this;
  }

  /**
   * Map to be shown.
   *
   * @return value or {@code null} for none
   */
  public Map getMap() {
    return map;
  }

  /**
   * Map to be shown.
   *
   * @param map map or {@code null} for none
   */
  public MapCard setMap(Map map) {
    // Map here is this package's model type, not java.util.Map, because only java.lang is imported
    // implicitly and the simple name resolves within the same package.
    this.map = map;
    return this;
  }

  /**
   * Card header title.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getTitle() {
    return title;
  }

  /**
   * Card header title.
   *
   * @param title title or {@code null} for none
   */
  public MapCard setTitle(TemplatedString title) {
    this.title = title;
    return this;
  }

  /**
   * Overridden only to narrow the return type for chaining; an unknown fieldName becomes an extra
   * JSON key.
   */
  @Override
  public MapCard set(String fieldName, Object value) {
    return (MapCard) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to MapCard.
   */
  @Override
  public MapCard clone() {
    return (MapCard) super.clone();
  }

}
