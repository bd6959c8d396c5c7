/*
 * Holds the sleep-specific attributes of a session for Gson, on top of SessionAttributes. Several
 * values are kept as their wire strings and exposed through enums: feeling via FeelingType, moon
 * phase, tags and source platform. Each getter maps the string back through a lookup table, and
 * each setter stores the constant's string. The remaining fields are boxed numbers and flags
 * passed through unchanged, so null stands for a value that was not set.
 */
package com.dradatro.android.network.sample.data.sleepsession;

import com.google.gson.annotations.JsonAdapter;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterFloat;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterInteger;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterString;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.base.SessionAttributes;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.SkipFieldOptions;

public class SleepSessionAttributes extends SessionAttributes {

    /**
     * Wire string of a FeelingType; only getFeeling and setFeeling convert it.
     */
    private String feeling;

    /**
     * With nullSafe set to false, Gson hands null values to the adapter itself instead of applying
     * its own null handling; every adapter-annotated field below uses the same setting.
     */
    @JsonAdapter(value = ExcludeIfNullAdapterString.class, nullSafe = false)
    private String moonPhase;

    /**
     * Stored as tag strings; entries that Tag does not recognise stay here but are dropped by
     * getTags.
     */
    private List<String> tags;

    /**
     * Boxed so that an unset flag stays null instead of defaulting to false.
     */
    private Boolean manual;

    /**
     * Held as given; getDreams returns this same list, so edits through it change this object.
     */
    private List<Dream> dreams;

    @JsonAdapter(value = ExcludeIfNullAdapterFloat.class, nullSafe = false)
    private Float latitude;

    @JsonAdapter(value= ExcludeIfNullAdapterFloat.class,nullSafe = false)
    private Float longitude;

    @JsonAdapter(value= ExcludeIfNullAdapterLong.class,nullSafe = false)
    private Long actualAlarmTime;

    @JsonAdapter(value= ExcludeIfNullAdapterLong.class,nullSafe = false)
    private Long targetAlarmTime;

    @JsonAdapter(value= ExcludeIfNullAdapterInteger.class, nullSafe = false)
    private Integer sleepEfficiency;

    @JsonAdapter(value= ExcludeIfNullAdapterInteger.class, nullSafe = false)
    private Integer snoozeCount;

    @JsonAdapter(value= ExcludeIfNullAdapterInteger.class, nullSafe = false)
    private Integer totalSnoozeDuration;

    /**
     * This field and the three duration fields below carry no JsonAdapter, so they use the default
     * handling of whatever Gson instance serializes them.
     */
    private Integer deepSleepDuration;

    private Integer lightSleepDuration;

    private Integer wakeDuration;

    private Integer durationToSleep;

    /**
     * Wire string from SourcePlatform.getSourcePlatformString.
     */
    private String sourcePlatform;

    @SkipFieldOptions(serialize = false, deserialize = true)
    private String eventTraceUrl;

    public enum MoonPhase {
        NEW_MOON("new_moon"),
        WAXING_CRESCENT("waxing_crescent"),
        FIRST_QUARTER("first_quarter"),
        WAXING_GIBBOUS("waxing_gibbous"),
        FULL_MOON("full_moon"),
        WANING_GIBBOUS("waning_gibbous"),
        THIRD_QUARTER("third_quarter"),
        WANING_CRESCENT("waning_crescent");

        private final String moonPhase;

        MoonPhase(final String moonPhase) {
            this.moonPhase = moonPhase;
        }

        public String getPhase() {
            return moonPhase;
        }

        /**
         * Built once in the static block from each constant's getPhase string, so parse is an
         * exact, case-sensitive match that returns null for anything else, such as "Full_Moon".
         */
        private static final Map<String, MoonPhase> lookup =
                new HashMap<>();

        static
        {
            for (MoonPhase s : EnumSet.allOf(MoonPhase.class))
            {
                lookup.put(s.getPhase(), s);
            }
        }

        public static MoonPhase parse(String moonPhase) {
            return lookup.get(moonPhase);
        }
    }

    public enum Tag {
        WORKED_OUT("worked_out"),
        STRESSFUL_DAY("stressful_day"),
        CAFFEINE("caffeine"),
        ATE_LATE("ate_late"),
        ALCOHOL("alcohol"),
        NOT_MY_BED("not_my_bed");

        private final String tag;

        Tag(final String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Filled the same way as the moon phase table, keyed by getTag.
         */
        private static final Map<String, Tag> lookup =
                new HashMap<>();

        static
        {
            for (Tag s : EnumSet.allOf(Tag.class))
            {
                lookup.put(s.getTag(), s);
            }
        }

        public static Tag parse(String tag) {
            return lookup.get(tag);
        }
    }

    public FeelingType getFeeling() {
        if (feeling == null) {
            return null;
        }
        // Any stored string is handed to FeelingType.parse, which decides the result for unknown
        // values.
        return FeelingType.parse(feeling);
    }

    public void setFeeling(FeelingType feeling) {
        if (feeling == null) {
            this.feeling = null;
        } else {
            // Stores the FeelingType's own string form, which getFeeling reads back.
            this.feeling = feeling.getFeeling();
        }
    }

    public MoonPhase getMoonPhase() {
        if (moonPhase == null) {
            return null;
        }
        // For example "full_moon" returns FULL_MOON; an unknown string returns null, the same as
        // an unset phase.
        return MoonPhase.parse(moonPhase);
    }

    public void setMoonPhase(MoonPhase moonPhase) {
        if (moonPhase == null) {
            this.moonPhase = null;
        } else {
            // Stores the constant's string; for example WANING_CRESCENT becomes "waning_crescent".
            this.moonPhase = moonPhase.getPhase();
        }
    }

    public List<Tag> getTags() {
        // Null stays null, so an unset list can be told apart from an empty one.
        if (tags == null) {
            return null;
        }
        // A fresh list is built on each call, so changing it leaves the stored strings alone; for
        // example ["caffeine", "coffee"] yields [CAFFEINE].
        List<Tag> tagList = new LinkedList<>();
        for (String tag : tags) {
            Tag t = Tag.parse(tag);
            if (t != null) {
                tagList.add(t);
            }
        }
        return tagList;
    }

    public void setTags(List<Tag> tags) {
        // A null list clears the field, while an empty list stores an empty one; null elements are
        // skipped rather than written.
        if (tags == null) {
            this.tags = null;
        } else {
            // The stored list is a new one, so later changes to the caller's list do not reach
            // this object.
            this.tags = new LinkedList<>();
            for (Tag tag : tags) {
                if (tag != null) {
                    this.tags.add(tag.getTag());
                }
            }
        }
    }

    public Integer getSleepEfficiency() {
        return sleepEfficiency;
    }

    public void setSleepEfficiency(Integer sleepEfficiency) {
        this.sleepEfficiency = sleepEfficiency;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Long getActualAlarmTime() {
        return actualAlarmTime;
    }

    public void setActualAlarmTime(Long actualAlarmTime) {
        this.actualAlarmTime = actualAlarmTime;
    }

    public Long getTargetAlarmTime() {
        return targetAlarmTime;
    }

    public void setTargetAlarmTime(Long targetAlarmTime) {
        this.targetAlarmTime = targetAlarmTime;
    }

    public Integer getDeepSleepDuration() {
        return deepSleepDuration;
    }

    public void setDeepSleepDuration(Integer deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public Integer getDurationToSleep() {
        return durationToSleep;
    }

    public void setDurationToSleep(Integer durationToSleep) {
        this.durationToSleep = durationToSleep;
    }

    public Integer getLightSleepDuration() {
        return lightSleepDuration;
    }

    public void setLightSleepDuration(Integer lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }

    public Integer getWakeDuration() {
        return wakeDuration;
    }

    public void setWakeDuration(Integer wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    public Integer getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(Integer snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public Integer getTotalSnoozeDuration() {
        return totalSnoozeDuration;
    }

    public void setTotalSnoozeDuration(Integer totalSnoozeDuration) {
        this.totalSnoozeDuration = totalSnoozeDuration;
    }

    public List<Dream> getDreams() {
        return dreams;
    }

    public void setDreams(List<Dream> dreams) {
        this.dreams = dreams;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

    public SourcePlatform getSourcePlatform() {
        // The stored string, null included, goes straight to SourcePlatform.parse.
        return SourcePlatform.parse(sourcePlatform);
    }

    public void setSourcePlatform(SourcePlatform sourcePlatform) {
        if (sourcePlatform == null) {
            this.sourcePlatform = null;
        } else {
            this.sourcePlatform = sourcePlatform.getSourcePlatformString();
        }
    }

    public String getEventTraceUrl() {
        return eventTraceUrl;
    }

    public void setEventTraceUrl(String eventTraceUrl) {
        this.eventTraceUrl = eventTraceUrl;
    }
}
