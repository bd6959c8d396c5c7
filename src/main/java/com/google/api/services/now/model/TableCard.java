/*
 * Models a table-style card as JSON-mapped data: a title, a logo, an optional address, a tap
 * action for the whole card, and two lists of buttons and label-content pairs. The JSON parser
 * fills each @Key field by its name, and the chained setters let the same card be built in code.
 * No field is required here: each stays null until set, and nothing checks that the card has any
 * content.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * A card showing information in a table form.
 */
public final class TableCard extends GenericJson {

  /**
   * An optional address.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Address address;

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
   * Optional logo of the card.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image logo;

  /**
   * Tap action on the card itself.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Action tapAction;

  /**
   * Title of the card.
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
   * An optional address.
   *
   * @return value or {@code null} for none
   */
  public Address getAddress() {
    // Returns the nested Address object, or null when the card has none.
    return address;
  }

  /**
   * An optional address.
   *
   * @param address address or {@code null} for none
   */
  public TableCard setAddress(Address address) {
    // Stores the reference, so a later change to the same Address object shows in this card.
    this.address = address;
    return this;
  }

  /**
   * The optional buttons.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<Button> getButtons() {
    return buttons;
  }

  /**
   * The optional buttons.
   *
   * @param buttons buttons or {@code null} for none
   */
  public TableCard setButtons(java.util.List<Button> buttons) {
    // Shares the caller's list rather than copying it.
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
  public TableCard setLabelContentPairs(java.util.List<LabelContentPair> labelContentPairs) {
    // Also stores the list reference as given, so the caller and this card share one list.
    this.labelContentPairs = labelContentPairs;
    return this;
  }

  /**
   * Optional logo of the card.
   *
   * @return value or {@code null} for none
   */
  public Image getLogo() {
    return logo;
  }

  /**
   * Optional logo of the card.
   *
   * @param logo logo or {@code null} for none
   */
  public TableCard setLogo(Image logo) {
    this.logo = logo;
    return this;
  }

  /**
   * Tap action on the card itself.
   *
   * @return value or {@code null} for none
   */
  public Action getTapAction() {
    return tapAction;
  }

  /**
   * Tap action on the card itself.
   *
   * @param tapAction tapAction or {@code null} for none
   */
  public TableCard setTapAction(Action tapAction) {
    // This action is held apart from the buttons list and belongs to the card as a whole.
    this.tapAction = tapAction;
    return this;
  }

  /**
   * Title of the card.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getTitle() {
    return title;
  }

  /**
   * Title of the card.
   *
   * @param title title or {@code null} for none
   */
  public TableCard setTitle(TemplatedString title) {
    this.title = title;
    return this;
  }

  @Override
  public TableCard set(String fieldName, Object value) {
    return (TableCard) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to TableCard so no cast is needed.
   */
  @Override
  public TableCard clone() {
    return (TableCard) super.clone();
  }

}
