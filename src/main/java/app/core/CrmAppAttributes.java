/*
 * Builds the CRM attribute map for the running app: platform, app branch, pro or lite feature set,
 * first session time, mobile country and network codes, and any attributes saved as JSON. The
 * constructor fills the inherited attributes map through the static helper. The helper reads the
 * shared project configuration, the app state's stored first session time and the telephony
 * service. Stored JSON attributes are merged last, so a saved key overrides the same key set
 * earlier.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.dradatro.android.common.ProjectConfiguration;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CrmAppAttributes extends CrmAttributes {
    /**
     * One shared helper serves every instance; its private constructor is still reachable here
     * because it is a nested class.
     */
    public static final AttributeHelper helper = new AttributeHelper();

    public CrmAppAttributes(Context applicationContext) {
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        attributes.put("app_platform", "android");
        Map<String, Object> map = attributes;

        ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(projectConfiguration, "ProjectConfiguration.get\u2026e<ProjectConfiguration>()");
        map.put("app_branch", projectConfiguration.getTargetAppBranch());
        attributes.put("app_feature_set", helper.isProFlag() ? "pro" : "lite");
        attributes.put("first_app_session_at", helper.getFirstSessionAt());
        Pair operatorCodes = helper.readOperatorCodes(applicationContext);
        attributes.put("mobile_country_code", operatorCodes.first);
        attributes.put("mobile_network_code", operatorCodes.second);
        // putAll runs last, so a stored entry named, say, app_platform replaces the value put
        // above.
        attributes.putAll(helper.readStoredAttributes(applicationContext));
    }

    /**
     * Stores the current time as the first session time and returns that same value, replacing
     * whatever was stored before.
     */
    public static final long getFirstAppSessionAt() {
        return helper.recordFirstSessionTime();
    }

    public static final class AttributeHelper {

        private AttributeHelper() {}

        public final long recordFirstSessionTime() {
            long timeNow = System.currentTimeMillis();
            AppState.getInstance().firstSessionAt.set(timeNow);
            return timeNow;
        }

        /**
         * A stored value of null or 0 counts as unset: the current time is recorded first, so
         * later calls return that same instant.
         */
        private String getFirstSessionAt() {
            Long sessionTime = AppState.getInstance().firstSessionAt.get();
            if (sessionTime == null || sessionTime == 0L) {
                sessionTime = recordFirstSessionTime();
            }
            return CrmAttributes.Companion.toUtcDateString(sessionTime);
        }


        private boolean isProFlag() {
            ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(projectConfiguration, "ProjectConfiguration.get\u2026e<ProjectConfiguration>()");
            return projectConfiguration.isPro();
        }

        private Map<String, Object> readStoredAttributes(Context context) {
            String json = AttributeStore.INSTANCE.readJson(context);
            // With no stored JSON the map is empty, so the constructor's putAll adds nothing.
            return json != null ? new JsonAttributeParser(json).attributes : MapsKt.<String, Object>emptyMap();
        }

        /**
         * Splits the operator string into its first three characters and the rest; a missing
         * telephony service or an empty operator gives two empty strings.
         */
        private Pair<String, String> readOperatorCodes(Context context) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
            String countryCode;
            String codeLog;
            if (networkOperator == null || networkOperator.length() == 0) {
                Logger.warning("CrmAppAttributes",
                        "Country and network codes are empty! Does the phone has sim card and network signal?");
                countryCode = "";
                codeLog = "";
            } else {
                // Example: "310260" gives "310" and "260"; "310" gives "310" and an empty second
                // code; "31" gives two empty codes.
                if (networkOperator.length() <= 2) {
                    Logger.warning("CrmAppAttributes", "Operator '" + networkOperator + "' length is <= 2! Returning empty country code..");
                    countryCode = "";
                } else {
                    countryCode = networkOperator.substring(0, 3);
                    Intrinsics.checkExpressionValueIsNotNull(countryCode,
                            "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                }
                if (networkOperator.length() <= 3) {
                    Logger.warning("CrmAppAttributes", "Operator '" + networkOperator + "' length is <= 3! Returning empty network code..");
                    codeLog = "";
                } else {
                    codeLog = networkOperator.substring(3);
                    Intrinsics.checkExpressionValueIsNotNull(codeLog,
                            "(this as java.lang.String).substring(startIndex)");
                }
            }

            return new Pair<>(countryCode, codeLog);
        }
    }
}
