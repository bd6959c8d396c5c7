/*
 * Stand-in for the New Relic agent's trace record (com.newrelic.agent.android.tracing.Trace);
 * the app only stores and passes it on.
 */
package com.newrelic.agent.android.tracing;

public class Trace {
}
