/*
 * Listener contract that receives a click string together with a JSON object.
 */
package app.core;

import org.json.JSONObject;

public interface JsonCallback {

    public void onResult(final String click, final JSONObject jsonObject);
}
