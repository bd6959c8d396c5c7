/*
 * Stand-in for the New Relic agent's feature switches (com.newrelic.agent.android.FeatureFlag);
 * only the flags the app names.
 */
package com.newrelic.agent.android;

public enum FeatureFlag {
    InteractionTracing,
    NetworkRequests,
    DefaultInteractions
}
