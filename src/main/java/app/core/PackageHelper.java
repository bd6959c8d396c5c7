/*
 * Checks whether apps are installed on the device and evaluates install rules built on those
 * checks. applyInstallRule reads a rule's expected state and package names, then probes each
 * package through isPackageInstalled. When the outcome matches the expected state, it tracks the
 * rule's campaign id with CampaignTracker. parseStringSet turns a JSON array into a de-duplicated
 * set of strings, the form a rule's package names take.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class PackageHelper {

    /**
     * Returns null, not an empty set, for a null or empty array. Duplicates collapse, so
     * ["a","a","b"] yields two entries.
     */
    public static Collection<String> parseStringSet(final JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() != 0) {
            Set<String> stringSet = new HashSet<>();

            for (int i = 0; i < jsonArray.length(); ++i) {
                        // optString gives each element in string form, so entries that are not
                        // strings are kept as text rather than skipped.
                        stringSet.add(jsonArray.optString(i));
            }

            return stringSet;
        } else {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, final String packageName) {
        // A null or empty name counts as not installed, and the package manager is never queried
        // for it.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager;

        packageManager = context.getPackageManager();

        try {
            // Only whether this call succeeds matters; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;
        } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        } catch (final RuntimeException exception) {
            // Runtime failures from the package manager are treated the same as a missing package.
            return false;
        }
    }

    public static boolean applyInstallRule(Context context, final InstallRule rule) {
        final InstallState installState = rule.getStatus();

        // A missing or NONE state means the rule can never match.
        if (installState == null || installState == InstallState.NONE) {
            return false;
        }

        final Collection<String> packageNames = rule.getPackageNames();
        boolean ruleType = false;

        if (packageNames == null || packageNames.isEmpty()) {
            return false;
        }

        // The loop stops at the first installed package, so ruleType ends up meaning "at least one
        // package is installed".
        for (final String packageName : packageNames) {
            if (isPackageInstalled(context, packageName)) {
                ruleType = true;
                break;
            }
        }

        // The rule matches when "any package installed" equals the expected INSTALLED state
        if (ruleType == (installState == InstallState.INSTALLED)) {
            // For example, state INSTALLED with none of the packages present compares false ==
            // true and does not match. Any other state with none present compares false == false
            // and matches.
            final String campaignId = rule.getCampaignId();

            if (!TextUtils.isEmpty(campaignId)) {
                // Tracking needs a non-empty campaign id, but the rule still counts as matched
                // without one.
                CampaignTracker.getInstance(context).track(campaignId, null);
            }
            return true;
        }

        return false;
    }

    public interface InstallRule {

        /**
         * Gets the install state
         *
         * @return the {@link InstallState} to check for.
         */
        public InstallState getStatus();

        /**
         * Gets the set of package names the {@link InstallState} will be checked against.
         *
         * @return the {@link Collection} of package names.
         */
        public Collection<String> getPackageNames();

        /**
         * Gets the campaign id associated with this rule.
         *
         * @return the campaign id associated with this rule.
         */
        public String getCampaignId();

    }

   }
