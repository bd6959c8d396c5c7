/*
 * Stand-in for the New Relic agent's JSONArray wrapper
 * (com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation): plain org.json calls.
 */
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

public class JSONArrayInstrumentation {
    public static String toString(JSONArray jsonArray) {
        return jsonArray.toString();
    }
}
