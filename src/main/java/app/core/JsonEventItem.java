/*
 * An analytics item that EventBatchQueue holds until it drains the queue into one JSON array;
 * each item writes itself as one JSON object.
 */
package app.core;

import org.json.JSONObject;

public abstract class JsonEventItem {

    public abstract JSONObject toJson();
}
