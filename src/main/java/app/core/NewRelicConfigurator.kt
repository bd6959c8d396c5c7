/*
 * Starts the New Relic agent at most once, using an APM config read from the application context.
 * After starting, it turns off the interaction-tracing, network-request and default-interaction
 * features and records app attributes for error reports.
 */
package app.core

import android.content.Context

import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

object NewRelicConfigurator {

    @JvmStatic
    fun startNewRelic(context: Context): Boolean {
        // The application context must implement SessionListener, or this cast throws
        // ClassCastException.
        val config = (context.applicationContext as SessionListener).getPreferenceStore()
        // Returns false and does nothing when APM is disabled or the agent is already running, so
        // repeated calls have no further effect.
        if (config.isEnabled && !NewRelic.isStarted()) {
            NewRelic
                .withApplicationToken(config.newRelicToken)
                .withLoggingEnabled(BuildFlags.isDevelopmentBuild())
                .withCrashReportingEnabled(true)
                .start(context)

            for (feature in getDisabledFeatureFlags()) {
                NewRelic.disableFeature(feature)
            }

            ErrorReporter.setAppAttributes(context)

            return true
        }
        return false
    }

    @JvmStatic
    fun getDisabledFeatureFlags(): List<FeatureFlag> =
        arrayOf(
            FeatureFlag.InteractionTracing,
            FeatureFlag.NetworkRequests,
            FeatureFlag.DefaultInteractions
        ).asList()
}
