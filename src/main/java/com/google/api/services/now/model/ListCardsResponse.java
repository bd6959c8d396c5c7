/*
 * Holds one page of cards from a ListCards() response as a JSON-mapped object. The
 * google-http-client parser fills each @Key field from the JSON key of the same name. The chained
 * setters let the same response shape be built by hand.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * The body of the response message for ListCards().
 */
public final class ListCardsResponse extends GenericJson {

  /**
   * The cards that match the request.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Card> cards;

  /**
   * A token for fetching the next page of results.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  static {
    // references the list element class
    com.google.api.client.util.Data.nullOf(Card.class);
  }

  /**
   * The cards that match the request.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<Card> getCards() {
    // Returns the stored list itself, or null when nothing set the cards field.
    return cards;
  }

  /**
   * The cards that match the request.
   *
   * @param cards cards or {@code null} for none
   */
  public ListCardsResponse setCards(java.util.List<Card> cards) {
    // Keeps the caller's list reference as is, so later edits to that list show through
    // getCards().
    this.cards = cards;
    return this;
  }

  /**
   * A token for fetching the next page of results.
   *
   * @return value or {@code null} for none
   */
  public java.lang.String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * A token for fetching the next page of results.
   *
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public ListCardsResponse setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  @Override
  public ListCardsResponse set(String fieldName, Object value) {
    return (ListCardsResponse) super.set(fieldName, value);
  }

  /**
   * Narrows the result of GenericJson.clone to this type so callers need no cast.
   */
  @Override
  public ListCardsResponse clone() {
    return (ListCardsResponse) super.clone();
  }

}
