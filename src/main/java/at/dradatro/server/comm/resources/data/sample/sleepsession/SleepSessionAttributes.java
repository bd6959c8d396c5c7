/*
 * Holds the per-session attributes of a sleep sample: alarm times, sleep phase durations, snooze
 * data, position, dreams, feeling, tags, efficiency, moon phase and source platform. Enum-valued
 * data (feeling, tags, moon phase, source platform) is stored as code strings, and each getter and
 * setter pair converts between the code and its enum. Getters return null when the field is null,
 * so "unset" survives a round trip. Some fields carry a Gson JsonAdapter annotation, so their
 * serialization is handled by the named adapter class instead of Gson's default reflection.
 */
package at.dradatro.server.comm.resources.data.sample.sleepsession;

import at.dradatro.server.comm.resources.data.sample.SourcePlatform;
import at.dradatro.server.comm.resources.data.sample.base.SessionAttributes;
import at.dradatro.server.comm.resources.data.sample.moodsample.FeelingType;

import com.google.gson.annotations.JsonAdapter;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterFloat;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterInteger;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterString;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SleepSessionAttributes extends SessionAttributes {

    /**
     * Session tags, each paired with the code string that the tags list stores. parse maps a code
     * back to its tag and returns null for an unknown code.
     */
    public enum Tag {
        WORKED_OUT("worked_out"),
        STRESSFUL_DAY("stressful_day"),
        CAFFEINE("caffeine"),
        ATE_LATE("ate_late"),
        ALCOHOL("alcohol"),
        NOT_MY_BED("not_my_bed");

        private final String tag;

        private Tag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        private static final Map<String, Tag> lookup = new HashMap<>();

        static {
            for (Tag tag : EnumSet.allOf(Tag.class)) {
                lookup.put(tag.getTag(), tag);
            }
        }

        public static Tag parse(String tagString) {
            return lookup.get(tagString);
        }
    }

    /**
     * Eight lunar phases, each stored in the moonPhase field as its code string. As with Tag,
     * parse returns null for a code that is not in the table.
     */
    public enum MoonPhase {
        NEW_MOON("new_moon"),
        WAXING_CRESCENT("waxing_crescent"),
        FIRST_QUARTER("first_quarter"),
        WAXING_GIBBOUS("waxing_gibbous"),
        FULL_MOON("full_moon"),
        WANING_GIBBOUS("waning_gibbous"),
        THIRD_QUARTER("third_quarter"),
        WANING_CRESCENT("waning_crescent");

        private final String phase;

        private MoonPhase(String phase) {
            this.phase = phase;
        }

        public String getPhase() {
            return phase;
        }

        private static final Map<String, MoonPhase> lookup = new HashMap<>();

        static {
            for (MoonPhase moonphase : EnumSet.allOf(MoonPhase.class)) {
                lookup.put(moonphase.getPhase(), moonphase);
            }
        }

        public static MoonPhase parse(String moonPhaseString) {
            return lookup.get(moonPhaseString);
        }
    }

    private Boolean manual;

    /**
     * This field and every other field with the JsonAdapter annotation are written and read by the
     * named adapter class rather than by default field reflection.
     */
    @JsonAdapter(ExcludeIfNullAdapterLong.class)
    private Long targetAlarmTime;

    @JsonAdapter(ExcludeIfNullAdapterLong.class)
    private Long actualAlarmTime;

    /**
     * Unannotated boxed fields use Gson's default handling and stay null until they are set.
     */
    private Integer lightSleepDuration;

    private Integer deepSleepDuration;

    private Integer durationToSleep;

    private Integer wakeDuration;

    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer snoozeCount;

    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer totalSnoozeDuration;

    @JsonAdapter(ExcludeIfNullAdapterFloat.class)
    private Float longitude;

    @JsonAdapter(ExcludeIfNullAdapterFloat.class)
    private Float latitude;

    /**
     * Kept by reference. setDreams and getDreams share the caller's list without copying it.
     */
    private List<Dream> dreams;

    /**
     * Code string of a FeelingType. It is converted in getFeeling and setFeeling.
     */
    private String feeling;

    /**
     * Tag code strings. Codes with no matching Tag may appear here, and getTags leaves them out.
     */
    private List<String> tags;

    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer sleepEfficiency;

    @JsonAdapter(ExcludeIfNullAdapterString.class)
    private String moonPhase;

    private String sourcePlatform;

    /**
     * A null field returns null at once. Otherwise the result is whatever FeelingType.parse yields
     * for the stored code.
     */
    public FeelingType getFeeling() {
        if (feeling == null) {
            return null;
        }
        return FeelingType.parse(feeling);
    }

    public void setFeeling(FeelingType feeling) {
        if (feeling == null) {
            this.feeling = null;
        } else {
            this.feeling = feeling.getFeeling();
        }
    }

    public MoonPhase getMoonPhase() {
        if (moonPhase == null) {
            return null;
        }
        return MoonPhase.parse(moonPhase);
    }

    public void setMoonPhase(MoonPhase moonPhase) {
        if (moonPhase == null) {
            this.moonPhase = null;
        } else {
            this.moonPhase = moonPhase.getPhase();
        }
    }

    /**
     * Builds a new list on each call and skips codes that Tag.parse does not know. For example,
     * the stored codes caffeine, foo and alcohol give [CAFFEINE, ALCOHOL]. A null field gives
     * null, while an empty field gives an empty list, so callers can tell "unset" from "no tags".
     */
    public List<Tag> getTags() {
        if (tags == null) {
            return null;
        } else {
            List<Tag> retTags = new LinkedList<>();
            for (String tag : tags) {
                Tag parsedTag = Tag.parse(tag);
                if (parsedTag != null) {
                    retTags.add(parsedTag);
                }
            }
            return retTags;
        }
    }

    /**
     * Copies the codes into a fresh LinkedList, so later changes to the caller's list do not reach
     * this object. Null elements are skipped, so [WORKED_OUT, null] stores only worked_out.
     */
    public void setTags(List<Tag> tags) {
        if (tags == null) {
            this.tags = null;
        } else {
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

    /**
     * Uses the same null short-circuit as getFeeling. A non-null code is left to
     * SourcePlatform.parse.
     */
    public SourcePlatform getSourcePlatform() {
        if (sourcePlatform == null) {
            return null;
        }
        return SourcePlatform.parse(sourcePlatform);
    }

    public void setSourcePlatform(SourcePlatform sourcePlatform) {
        if (sourcePlatform == null) {
            this.sourcePlatform = null;
        } else {
            this.sourcePlatform = sourcePlatform.getSourcePlatformString();
        }
    }
}
