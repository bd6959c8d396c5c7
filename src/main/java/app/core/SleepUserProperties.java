/*
 * Builds a user property map from the current user's stored sleep sessions. The constructor fills
 * properties in one pass: the push flag and the session count first, then, only for a logged-in
 * user, details of the last manual session and of the last session. Each lookup fetches the user
 * id again from UserProfile and queries SleepContentProviderManager with it.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.ArrayList;
import java.util.List;

public final class SleepUserProperties extends BaseUserProperties {
    public static final Companion Companion = new Companion();
    private final Context context;

    public SleepUserProperties(Context context) {
        // The context is checked before it is stored, because every query below needs it.
        Preconditions2.checkParameterNotNull(context, "context");
        this.context = context;
        properties.put("push_enabled", true);
        // The count is read before the login check, so the user id must already be set at this
        // point.
        properties.put("amount_of_activities", getActivityCount());
        UserProfile user = UserProfile.getInstance();
        Preconditions2.checkExpressionNotNull(user, "User.get()");
        if (user.isLoggedIn()) {
            SleepSessionTables.SleepSession2 lastManual = getLastManualActivity();
            // Either session lookup may return null, and its keys are then left out of the map.
            if (lastManual != null) {
                properties.put("last_manual_activity_at", BaseUserProperties.Formatter.formatTimestamp(lastManual.startTimestamp));
            }
            SleepSessionTables.SleepSession2 lastActivity = getLastActivity();
            if (lastActivity != null) {
                properties.put("last_activity_at", BaseUserProperties.Formatter.formatTimestamp(lastActivity.startTimestamp));
                properties.put("last_activity_sleep_efficiency", lastActivity.sleepEfficiency);
                properties.put("last_activity_duration", getLastActivityDuration(lastActivity));
                properties.put("last_activity_sleep_toggles", getLastActivityToggles(lastActivity));
                FeelingType type = lastActivity.feeling;
                if (type != null) {
                    properties.put("last_activity_feeling", type.toString());
                }
                // Only the first dream is reported, and only when the list is non-empty and that
                // dream's type is set.
                if (lastActivity.dreams != null && !lastActivity.dreams.isEmpty() && lastActivity.dreams.get(0).dreamType != null) {
                    properties.put("last_activity_sleep_dream_type", lastActivity.dreams.get(0).dreamType.toString());
                }
            }
        }
    }

    private final int getActivityCount() {
        SleepContentProviderManager instance = SleepContentProviderManager.getInstance(this.context);
        Object userId = UserProfile.getInstance().userId.get();
        // The id is checked for null and then read as a Number, so any numeric box type works.
        Preconditions2.checkExpressionNotNull(userId, "User.get().id.get()");
        return instance.getSleepSessionCount(((Number) userId).longValue());
    }

    private final SleepSessionTables.SleepSession2 getLastManualActivity() {
        SleepContentProviderManager instance = SleepContentProviderManager.getInstance(this.context);
        Object userId = UserProfile.getInstance().userId.get();
        Preconditions2.checkExpressionNotNull(userId, "User.get().id.get()");
        return instance.getLastManualSleepSession(((Number) userId).longValue());
    }

    private final SleepSessionTables.SleepSession2 getLastActivity() {
        SleepContentProviderManager instance = SleepContentProviderManager.getInstance(this.context);
        Object userId = UserProfile.getInstance().userId.get();
        Preconditions2.checkExpressionNotNull(userId, "User.get().id.get()");
        return instance.getLastSleepSession(((Number) userId).longValue());
    }

    /**
     * Integer-divides getDuration by 1000, so 28,800,500 gives 28,800.
     */
    private final long getLastActivityDuration(SleepSessionTables.SleepSession2 lastActivity) {
        return lastActivity.getDuration() / ((long) 1000);
    }

    /**
     * Returns an empty list when tags is null; each tag must be non-null, and tags with no name
     * are skipped.
     */
    private final List<String> getLastActivityToggles(SleepSessionTables.SleepSession2 lastActivity) {
        ArrayList<String> arrayList = new ArrayList<>();
        List<SleepSessionAttributes.Tag> tags = lastActivity.tags;
        if (tags != null) {

            for (SleepSessionAttributes.Tag tag : tags) {
                Preconditions2.checkExpressionNotNull(tag, "tag");
                String tagName = tag.getTag();
                if (tagName != null) {
                    arrayList.add(tagName);
                }
            }
        }
        return arrayList;
    }

    /**
     * Empty holder with a private constructor; its single instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
