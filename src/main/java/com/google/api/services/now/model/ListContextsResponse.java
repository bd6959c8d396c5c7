/*
 * Carries one page of contexts from a ListContexts() response as a JSON-mapped object. The JSON
 * parser maps each @Key field by its name, and fluent setters mirror the getters so a response can
 * also be assembled by hand.
 */
package com.google.api.services.now.model;

import com.google.api.client.json.GenericJson;

/**
 * The body of the response message for ListContexts().
 */
public final class ListContextsResponse extends GenericJson {

  /**
   * The contexts that match the request.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.util.List<Context> contexts;

  /**
   * A token for fetching the next page of results.
   *
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private java.lang.String nextPageToken;

  static {
    // references the list element class
    com.google.api.client.util.Data.nullOf(Context.class);
  }

  /**
   * The contexts that match the request.
   *
   * @return value or {@code null} for none
   */
  public java.util.List<Context> getContexts() {
    return contexts;
  }

  /**
   * The contexts that match the request.
   *
   * @param contexts contexts or {@code null} for none
   */
  public ListContextsResponse setContexts(java.util.List<Context> contexts) {
    // Stores the given list reference without copying, so the caller and this object share one
    // list.
    this.contexts = contexts;
    // Returning this lets setContexts and setNextPageToken be chained in one expression.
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
  public ListContextsResponse setNextPageToken(java.lang.String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * Overridden only to narrow the return type; an unknown fieldName is stored as an extra JSON key
   * rather than a field.
   */
  @Override
  public ListContextsResponse set(String fieldName, Object value) {
    return (ListContextsResponse) super.set(fieldName, value);
  }

  /**
   * Narrows the clone result to ListContextsResponse so no cast is needed at the call site.
   */
  @Override
  public ListContextsResponse clone() {
    return (ListContextsResponse) super.clone();
  }

}
