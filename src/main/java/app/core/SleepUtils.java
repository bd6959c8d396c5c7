/*
 * Static helpers for the sleep app: converting and formatting durations and clock times, mapping
 * between sleep stages and stored trace transitions, building timed sleep phases from an event
 * trace, loading fonts and icons, and checking device and preference state. Several helpers cache
 * into static fields on first use (time format, three typefaces, application info), so the first
 * Context passed decides what is kept for the rest of the process. formatDuration goes through
 * splitMillis into millisToHoursMinutes, and buildSleepPhases relies on toSleepStage, the inverse
 * of toSleepTransition. saveLastUpdateDialogTime writes the one preference key that
 * shouldShowUpdateDialog reads.
 */
package app.core;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Pair;
import android.util.Property;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.ApplicationSchema.ApplicationEntity;
import app.core.SleepSessionTables.SleepSession2;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SleepUtils {

    /**
     * Formats only the am/pm marker, in the default locale at class load; formatClockTime uses it
     * to find and strip that marker.
     */
    public static final SimpleDateFormat amPmFormat = new SimpleDateFormat("a");
    /**
     * Taken from the first Context passed to formatClockTime and then kept, so a later change of
     * the device's 12/24-hour setting is not picked up until the process restarts.
     */
    private static DateFormat timeFormat;
    /**
     * Each typeface loads lazily once and is then shared by every TextView styled through the
     * matching apply*Font method.
     */
    private static Typeface thinTypeface;
    private static Typeface condensedTypeface;
    private static Typeface mediumTypeface;

    /**
     * Filled by getCachedAppInfo; it stays null after a failed build, so the next call tries
     * again.
     */
    private static ApplicationEntity cachedAppInfo = null;

    /**
     * Returns true when the package named in the check is installed at or above the version code
     * given there, or is not installed at all. A null Context or PackageManager, and any other
     * lookup error, give false.
     */
    public static boolean isAddingManualSleepSessionsSupported(Context context) {
        if (context == null || context.getPackageManager() == null) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.dradatro.android.me.lite", 0);
            return info != null && info.versionCode >= 57;
        } catch (PackageManager.NameNotFoundException e) {
            // if MeLite is not installed, we can add sleep sessions
            return true;
        } catch (Exception e) {
            Logger.error("SleepUtils", "isAddingManualSleepSessionsSupported", e);
            return false;
        }
    }

    /**
     * Gives the default time zone's offset from UTC in milliseconds at the current instant, so
     * daylight saving is included; UTC+1 without DST gives 3,600,000.
     */
    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        return tz.getOffset(cal.getTimeInMillis());
    }

    /**
     * Builds a 500 ms horizontal shake: translationX swings between -drift and +drift six times at
     * evenly spaced keyframes and then returns to 0, so the view ends where it started. Returns
     * null for a null view, and the caller must start the animator.
     */
    public static ObjectAnimator createNopeAnimator(View view) {
        if (view == null) {
            return null;
        }

        final int drift = view.getResources().getDimensionPixelOffset(R.dimen.nope_animation_drift);

        Property<View, Float> translationX = View.TRANSLATION_X;

        Keyframe kf0 = Keyframe.ofFloat(0.000f, 0);
        Keyframe kf1 = Keyframe.ofFloat(0.100f, -drift);
        Keyframe kf2 = Keyframe.ofFloat(0.260f, drift);
        Keyframe kf3 = Keyframe.ofFloat(0.420f, -drift);
        Keyframe kf4 = Keyframe.ofFloat(0.580f, drift);
        Keyframe kf5 = Keyframe.ofFloat(0.740f, -drift);
        Keyframe kf6 = Keyframe.ofFloat(0.900f, drift);
        Keyframe kf7 = Keyframe.ofFloat(1.000f, 0);

        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe(translationX, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7)).setDuration(500);
    }

    /**
     * Rounds to the nearest minute and does not wrap hours at 24; see millisToHoursMinutes.
     */
    public static Pair<Integer, Integer> splitMillis(long millis) {
        return millisToHoursMinutes(millis, false);
    }

    /**
     * Creates the parent directories first so a writer can open the file; mkdirs does nothing when
     * they already exist, and its result is not checked.
     */
    public static File getSleepDataFile(Context context) {
        File sleepDataFile = new File(LogFileUtils.getFilePath(context));

        // make sure we have the directory
        sleepDataFile.getParentFile().mkdirs();

        return sleepDataFile;
    }

    /**
     * Example: 5,430,000 ms rounds to 91 minutes, so hours is 1 and the hours-and-minutes string
     * is used. 2,700,000 ms gives 0 hours and the minutes-only string. Anything under 30 seconds
     * rounds to 0 minutes.
     */
    public static String formatDuration(Context context, long durationMillis) {
        Pair<Integer, Integer> hoursMinutes = splitMillis(durationMillis);
        boolean includeHours = hoursMinutes.first != 0;

        if (includeHours) {
            return context.getString(R.string.sleep_duration_format, hoursMinutes.first, hoursMinutes.second);
        } else {
            return context.getString(R.string.sleep_duration_format_min_only, hoursMinutes.second);
        }
    }

    public static String formatTimeOfDayDefault(Context context, long millis) {
        return formatTimeOfDay(context, millis, true);
    }

    /**
     * Sets today's clock to midnight and then puts the whole offset into the millisecond field.
     * The lenient Calendar rolls it over into hours and minutes, so 30,600,000 ms becomes 08:30
     * today.
     */
    public static String formatTimeOfDay(Context context, long timeOfDayMillis, boolean showAmPm) {
        Calendar calendar = GregorianCalendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, (int) timeOfDayMillis);

        return formatClockTime(context, calendar, showAmPm);
    }

    /**
     * A null session does nothing. The same summary is passed to SharingService and, together with
     * the options, to ShareActivity as extras.
     */
    public static void shareSleepSession(Context context, final SleepSession2 sleepSession) {
        if (sleepSession == null) {
            return;
        }

        SleepEfficiencySummary sharingInfo = new SleepEfficiencySummary(sleepSession);
        SharingOptions sharingOptions = new SharingOptions();
        sharingOptions.setSource("", false);

        context.startService(SharingService.createIntent(context, sharingInfo));

        Intent shareActivity = new Intent(context, ShareActivity.class);
        shareActivity.putExtra("sharingInfo", sharingInfo);
        shareActivity.putExtra("sharingOptions", sharingOptions);
        context.startActivity(shareActivity);
    }

    public static void applyCondensedFont(TextView textView) {
        if (condensedTypeface == null) {
            condensedTypeface = TypefaceLoader.load(textView.getContext(), "fonts/RobotoCondensed-Regular.ttf");
        }

        textView.setTypeface(condensedTypeface);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Example: 8 h 30 min gives 28,800,000 + 1,800,000 = 30,600,000 ms. The arithmetic is done in
     * int and widened to long only on return.
     */
    public static long hoursMinutesToMillis(int hours, int minutes) {
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000;
    }

    /**
     * Rounds to whole minutes before splitting, so 5,430,000 ms (90.5 min) gives 1 h 31 min. With
     * wrapHours the hour count is taken modulo 24, so 25 h 10 min becomes 1 h 10 min. Negative
     * input yields negative parts, because long division and % keep the sign.
     */
    public static Pair<Integer, Integer> millisToHoursMinutes(long millis, boolean wrapHours) {
        long minutes = Math.round(millis / 60000.0);
        int hours = (int) Math.floor(minutes / 60);

        if (wrapHours) {
            hours = hours % 24;
        }

        minutes = (int) Math.floor(minutes % 60);
        return new Pair<>(hours, (int) minutes);
    }

    /**
     * @return the short name of the day of week (e. g. Sun for Sunday)
     */
    public static String getShortWeekdayName(int dayOfWeek) {
        // Expects 0 for Sunday through 6 for Saturday. toCalendarDayOfWeek turns this into the
        // Calendar constant that indexes getShortWeekdays; any other value gives index -1, which
        // throws.
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        return dfs.getShortWeekdays()[toCalendarDayOfWeek(dayOfWeek)];
    }

    /**
     * Returns the display name of the configured alarm sound. That is the stored custom name when
     * the custom-sound setting is on; otherwise it is the string resource whose name is stored in
     * settings, looked up by name in this package at runtime.
     */
    public static String getConfiguredAppName(Context context) {
        final SleepSettings settings = SettingsHolder.getSettings();

        if (settings.alarmIsCustomSound.get()) {
            return settings.alarmSoundDisplayNameCustom.get();
        } else {
            return context.getString(context.getResources().getIdentifier(settings.alarmSoundResourceNameLocal.get(), "string", context.getPackageName()));
        }
    }

    public static String formatTime(Context context, Calendar startTime) {
        return formatClockTime(context, startTime, true);
    }

    /**
     * Follows the session's "creation_application" relation to its first loaded row and loads the
     * ApplicationEntity by that row's sampleId. A missing relation map, relation or row gives
     * null; the relation is expected to load at least one item.
     */
    public static ApplicationEntity getCreationApplication(SleepSession2 sleepSession, Context context) {
        Map<String, Relations.RelationshipRecord> relationships = sleepSession.getRelationships(context);
        if (relationships == null) {
            return null;
        }
        Relations.RelationshipRecord relationData = relationships.get("creation_application");
        if (relationData == null) {
            return null;
        }
        DataTable.DataRow dataRow = (DataTable.DataRow) relationData.loadItems(context).get(0);
        if (dataRow == null) {
            return null;
        }

        return ApplicationEntity.loadById(context, dataRow.sampleId);
    }

    public static boolean hasValidScores(SleepSession2 bestSleepSessionEver) {
        return bestSleepSessionEver.latitude != 0 && bestSleepSessionEver.longitude != 0;
    }

    /**
     * Maps 0 (Sunday) through 6 (Saturday) onto Calendar's day constants; anything else returns
     * -1.
     */
    public static int toCalendarDayOfWeek(int dayOfWeek) {
        switch (dayOfWeek) {
            case 0:
                return Calendar.SUNDAY;
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.TUESDAY;
            case 3:
                return Calendar.WEDNESDAY;
            case 4:
                return Calendar.THURSDAY;
            case 5:
                return Calendar.FRIDAY;
            case 6:
                return Calendar.SATURDAY;
            default:
                return -1;
        }
    }

    /**
     * A null or unlisted feeling falls back to the ic_feeling_2 icon. With the selection-indicator
     * flag the "_multi" variant is used and its colours are left alone; otherwise the plain icon
     * is tinted with element_unselected.
     */
    public static Drawable getFeelingDrawable(Context context, FeelingType feelingType, boolean isSelectionIndicator) {
        int res = R.drawable.ic_feeling_2;

        if (feelingType != null) {
            switch (feelingType) {
                case AWESOME:
                    res = isSelectionIndicator ? R.drawable.ic_feeling_1_multi : R.drawable.ic_feeling_1;
                    break;
                case GOOD:
                    res = isSelectionIndicator ? R.drawable.ic_feeling_5_multi : R.drawable.ic_feeling_5;
                    break;
                case SO_SO:
                    res = isSelectionIndicator ? R.drawable.ic_feeling_2_multi : R.drawable.ic_feeling_2;
                    break;
                case SLUGGISH:
                    res = isSelectionIndicator ? R.drawable.ic_feeling_3_multi : R.drawable.ic_feeling_3;
                    break;
                case INJURED:
                    res = isSelectionIndicator ? R.drawable.ic_feeling_4_multi : R.drawable.ic_feeling_4;
                    break;
                default:
                    break;
            }
        }

        // mutate() gives this drawable its own state, so the colour filter set below does not tint
        // other users of the same resource.
        Drawable drawable = context.getResources().getDrawable(res).mutate();

        if (!isSelectionIndicator) {
            drawable.setColorFilter(context.getResources().getColor(R.color.element_unselected), PorterDuff.Mode.SRC_ATOP);
        }

        return drawable;
    }

    /**
     * Uses the custom sound URI when the custom-sound setting is on, else the local one; both are
     * stored as strings and parsed here.
     */
    public static Uri getConfiguredUri() {
        final SleepSettings settings = SettingsHolder.getSettings();
        return Uri.parse(settings.alarmIsCustomSound.get() ? settings.alarmSoundUriCustom.get() : settings.alarmSoundUriLocal.get());
    }

    /**
     * Both deep sleep and motionless map to deepSleep, so a round trip through toSleepStage turns
     * a motionless stage into deep sleep. Unlisted stages give null, and a null stage throws in
     * the enum switch.
     */
    public static SleepEventTraceElement.SleepTransition toSleepTransition(SleepStage sleepStage) {
        switch (sleepStage) {
            case RTSleepStageAwake:
                return SleepEventTraceElement.SleepTransition.awake;
            case RTSleepStageLightSleep:
                return SleepEventTraceElement.SleepTransition.lightSleep;
            case RTSleepStageDeepSleep:
            case RTSleepStageMotionLess:
                return SleepEventTraceElement.SleepTransition.deepSleep;
            default:
                return null;
        }
    }

    /**
     * Formats with the cached system time format and lower-cases the result so the am/pm marker
     * matches amPmFormat's lower-cased output for removal. The result is then upper-cased, so
     * "8:30 pm" becomes "8:30" without the marker and "8:30 PM" with it. In 24-hour formats there
     * is no marker, so the replace finds nothing.
     */
    public static String formatClockTime(Context context, Calendar time, boolean addAmPm) {
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }

        String formatted = timeFormat.format(time.getTime()).toLowerCase();

        if (!addAmPm) {
            formatted = formatted.replace(amPmFormat.format(time.getTime()).toLowerCase(), "").trim();
        }

        return formatted.toUpperCase();
    }

    /**
     * Stores the time under the key that shouldShowUpdateDialog reads; apply() writes
     * asynchronously.
     */
    public static void saveLastUpdateDialogTime(Context context, long timestamp) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("lastTimePleaseUpdateYourAppDialogWasShown", timestamp)
                .apply();
    }

    public static void applyThinFont(TextView textView) {
        if (thinTypeface == null) {
            thinTypeface = TypefaceLoader.load(textView.getContext(), "fonts/Roboto-Thin.ttf");
        }

        textView.setTypeface(thinTypeface);
    }

    /**
     * Reads the airplane-mode flag through Settings.System below API 17 and through
     * Settings.Global from 17 on. A value of 0, or a missing setting, counts as off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        return Build.VERSION.SDK_INT < 17 ?
                Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0 :
                Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Renumbers the locale's first weekday so that Monday is 1 and Sunday is 7; a locale whose
     * week starts on Sunday gives 7. Any other value gives -1.
     */
    public static final int getIsoFirstDayOfWeek() {
        switch (Calendar.getInstance().getFirstDayOfWeek()) {
            case Calendar.SUNDAY:
                return 7;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Each trace event opens a period whose start is its offset from the session start in seconds.
     * Opening a period closes the previous one at that same second, and the last one closes at the
     * session end. Example: a session from 0 to 300,000 ms with events at 60,000 and 180,000 gives
     * periods of 60-180 s and 180-300 s, and time before the first event is not covered. A null or
     * empty trace gives an empty list, and any exception is logged and also yields an empty list.
     */
    public static List<SleepPeriod> buildSleepPhases(SleepSession2 sleepSession, List<SleepEventTraceElement> sleepEventTrace) {
        try {
            List<SleepPeriod> sleepPhases = new LinkedList<SleepPeriod>();

            if (sleepEventTrace != null && !sleepEventTrace.isEmpty()) {
                for (SleepEventTraceElement traceElement : sleepEventTrace) {
                    SleepPeriod sleepPeriod = new SleepPeriod();
                    sleepPeriod.startTime = (traceElement.getTimestamp() - sleepSession.startTimestamp) / 1000;
                    sleepPeriod.stage = toSleepStage(traceElement.getTransition());

                    SleepPeriod lastSleepPeriod = ArrayUtils.last(sleepPhases);
                    if (lastSleepPeriod != null) {
                        lastSleepPeriod.endTime = sleepPeriod.startTime;
                    }

                    sleepPhases.add(sleepPeriod);
                }

                SleepPeriod lastSleepPeriod = ArrayUtils.last(sleepPhases);
                if (lastSleepPeriod != null) {
                    lastSleepPeriod.endTime = (sleepSession.endTimestamp - sleepSession.startTimestamp) / 1000;
                }
            }

            return sleepPhases;
        } catch (Exception e) {
            Logger.error("SleepUtils", "getSleepTraceAsPhase", e);
            return Collections.emptyList();
        }
    }

    /**
     * Inverse of toSleepTransition for the three stored transitions; a null or unlisted transition
     * gives null.
     */
    private static SleepStage toSleepStage(SleepEventTraceElement.SleepTransition sleepTransition) {
        if (sleepTransition != null) {
            switch (sleepTransition) {
                case awake:
                    return SleepStage.RTSleepStageAwake;
                case lightSleep:
                    return SleepStage.RTSleepStageLightSleep;
                case deepSleep:
                    return SleepStage.RTSleepStageDeepSleep;
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * A null activity does nothing. The store intent is started only if some activity can handle
     * it, so a device without a store app gets no ActivityNotFoundException.
     */
    public static void openStorePage(Activity activity) {
        if (activity == null) {
            return;
        }

        ActionDispatcher.forActivity(activity)
                .setRange(1024L, 67371008L);

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.dradatro.android.sleepbetter.lite"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void applyMediumFont(TextView textView) {
        if (mediumTypeface == null) {
            mediumTypeface = TypefaceLoader.load(textView.getContext(), "fonts/Roboto-Medium.ttf");
        }

        textView.setTypeface(mediumTypeface);
    }

    /**
     * registerReceiver with a null receiver returns the last sticky battery broadcast without
     * registering anything. AC and USB count as plugged in on every API level, wireless only above
     * API 16. A missing intent gives -1, which means not plugged in.
     */
    public static boolean isPluggedIn(Context context) {
        boolean chargePlug;

        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : -1;
        chargePlug = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;

        if (Build.VERSION.SDK_INT > 16) {
            chargePlug = chargePlug || (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
        }

        return chargePlug;
    }

    /**
     * Values whose sum is at most 1.1 are read as ratios and multiplied by 100; larger sums are
     * taken as percentages already. The third slot is 100 minus the first two rounded values, so
     * the three always add up to 100: 0.333, 0.333 and 0.334 give 33, 33 and 34. If any value is
     * NaN, all three stay 0.
     */
    public static int[] toPercentages(float value1, float value2, float value3) {
        float percentage1 = 0;
        float percentage2 = 0;
        float percentage3 = 0;

        int[] percentages = new int[3];

        if (!Float.isNaN(value1) && !Float.isNaN(value2) && !Float.isNaN(value3)) {
            // most probably ratio values rather than percentages
            float sum = value1 + value2 + value3;
            boolean needsConversion = sum <= 1.1;
            if (needsConversion) {
                percentage1 = value1 * 100;
                percentage2 = value2 * 100;
                percentage3 = value3 * 100;
            } else {
                percentage1 = value1;
                percentage2 = value2;
                percentage3 = value3;
            }

            percentages[0] = Math.round(percentage1);
            percentages[1] = Math.round(percentage2);
            percentages[2] = 100 - percentages[0] - percentages[1];
        }

        return percentages;
    }

    /**
     * Efficiency of 90 and above is green, 70 to 89 is orange and anything below 70 is red, so 85
     * gives orange.
     */
    public static int getEfficiencyColor(Context context, int efficiency) {
        int color;
        if (efficiency >= 90) {
            color = context.getResources().getColor(R.color.efficiency_green);
        } else if (efficiency >= 70) {
            color = context.getResources().getColor(R.color.efficiency_orange);
        } else {
            color = context.getResources().getColor(R.color.efficiency_red);
        }
        return color;
    }

    public static long getCurrentUserId() {
        final UserProfile userProfile = UserProfile.getInstance();
        return userProfile.userId.getValue().longValue();
    }

    /**
     * An empty collection gives an empty string. The separator goes only between elements, so
     * ["a", null, "b"] joined with ", " gives "a, null, b".
     */
    public static <T> String joinWithSeparator(String separator, Collection<T> col) {
        if (col.size() == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator<T> iter = col.iterator(); iter.hasNext(); ) {
            sb.append(String.valueOf(iter.next())); // null-safe
            if (iter.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the cached entity when there is one. Otherwise it builds the entity from the package
     * name, the installed version name and the project configuration, marks it as the lite Android
     * build and caches it. On any exception the cache stays null, so the next call tries again.
     */
    public static ApplicationEntity getCachedAppInfo(Context context) {
        if (cachedAppInfo != null) {
            return cachedAppInfo;
        }

        ApplicationEntity application;

        try {
            application = new ApplicationEntity();
            ProjectConfiguration projectConfiguration = ProjectConfiguration.getInstance();

            application.appKey = context.getPackageName();
            application.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            application.appBranch = projectConfiguration.getTargetAppBranch();
            application.appId = projectConfiguration.getGlobalApplicationId(context);
            application.appFeatureSet = "lite";
            application.platform = "android";
        } catch (Exception e) {
            Logger.error("SleepUtils", "getApplication", e);
            application = null;
        }

        cachedAppInfo = application;
        return cachedAppInfo;
    }

    /**
     * Truncates instead of rounding: 5,430,000 ms gives {1, 30}, where splitMillis gives 1 h 31
     * min. Hours are not wrapped at 24.
     */
    public static int[] toHoursAndMinutes(long millis) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) - (60 * hours);

        return new int[]{hours, minutes};
    }

    /**
     * True when more than 12 hours (43,200,000 ms) have passed since the time
     * saveLastUpdateDialogTime stored. With nothing stored, the default of 0 makes it true.
     */
    public static boolean shouldShowUpdateDialog(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getLong("lastTimePleaseUpdateYourAppDialogWasShown", 0) + 43200000 < System.currentTimeMillis();
    }
}
