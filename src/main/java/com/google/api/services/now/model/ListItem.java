/*
 * Describes one entry of a list card as JSON-mapped data: a title and subtitle, detail rows, an
 * optional image and a tap action. Each of these is a nested model object that the JSON parser
 * builds through its own @Key fields. Every field starts null and stays null unless the JSON or a
 * setter supplies it, so readers must check each one.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * An item in a list card.
 */
public final class ListItem extends GenericJson {

  /**
   * Rows of templated strings shown as details.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<TemplatedString> details;

  /**
   * Image to be displayed for a list item if available.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Image image;

  /**
   * Subtitle of the list item.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString subtitle;

  /**
   * An action associated with a tap on the item.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private Action tapAction;

  /**
   * Title of the list item.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private TemplatedString title;

  /**
   * Rows of templated strings shown as details.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<TemplatedString> getDetails() {
    // Returns the stored list reference; null when nothing was set, which is distinct from an
    // empty list of details.
    return details;
  }

  /**
   * Rows of templated strings shown as details.
   *
   * @param details details or {@code null} for none
   */
  public ListItem setDetails(java.util.List<TemplatedString> details) {
    // Keeps the caller's list itself, not a copy.
    this.details = details;
    return this;
  }

  /**
   * Image to be displayed for a list item if available.
   *
   * @return value or {@code null} for none
   */
  public Image getImage() {
    return image;
  }

  /**
   * Image to be displayed for a list item if available.
   *
   * @param image image or {@code null} for none
   */
  public ListItem setImage(Image image) {
    // Every setter returns this, so an item can be built in one chain such as new
    // ListItem().setTitle(t).setTapAction(a).
    this.image = image;
    return this;
  }

  /**
   * Subtitle of the list item.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getSubtitle() {
    return subtitle;
  }

  /**
   * Subtitle of the list item.
   *
   * @param subtitle subtitle or {@code null} for none
   */
  public ListItem setSubtitle(TemplatedString subtitle) {
    this.subtitle = subtitle;
    return this;
  }

  /**
   * An action associated with a tap on the item.
   *
   * @return value or {@code null} for none
   */
  public Action getTapAction() {
    return tapAction;
  }

  /**
   * An action associated with a tap on the item.
   *
   * @param tapAction tapAction or {@code null} for none
   */
  public ListItem setTapAction(Action tapAction) {
    // Stores only the reference; the action object is shared with the caller.
    this.tapAction = tapAction;
    return this;
  }

  /**
   * Title of the list item.
   *
   * @return value or {@code null} for none
   */
  public TemplatedString getTitle() {
    return title;
  }

  /**
   * Title of the list item.
   *
   * @param title title or {@code null} for none
   */
  public ListItem setTitle(TemplatedString title) {
    this.title = title;
    return this;
  }

  @Override
  public ListItem set(String fieldName, Object value) {
    return (ListItem) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to ListItem so chained use keeps the subtype.
   */
  @Override
  public ListItem clone() {
    return (ListItem) super.clone();
  }

}
