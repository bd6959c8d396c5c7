/*
 * Declares the sleep settings as ConfigSetting fields, each with a key and a default;
 * SettingsHolder hands out one shared instance, and SleepTracker reads the alarm switch, alarm
 * time and wake-up window when it starts a session and when its service connects.
 */
package app.core;

/**
 * Sleep settings holder
 */
public class SleepSettings  {



    /**
     * On by default; when off, startTracking uses no target alarm and no step listener is
     * registered.
     */
    public ConfigSetting<Boolean> alarmActivated = new ConfigSetting<>(Boolean.class, "AlarmActivated", true);

    /**
     * createSession treats this value as a time of day and moves it to its next occurrence.
     */
    public ConfigSetting<Long> alarmTime = new ConfigSetting<>(Long.class, "AlarmTime", BedtimeDefaults.defaultBedtime);

    /**
     * 30 minutes = 1,800,000 ms, subtracted from the target alarm to give the wake window start; 0
     * keeps step listening off.
     */
    public ConfigSetting<Long> alarmWakeUpWindow = new ConfigSetting<>(Long.class, "AlarmWakeUpWindow", 30 * 60000l);

    /**
     * 10 minutes = 600,000 ms.
     */
    public ConfigSetting<Long> alarmSnoozeDuration = new ConfigSetting<>(Long.class, "AlarmSnoozeDuration", 10 * 60000l);

    public ConfigSetting<Boolean> alarmVibration = new ConfigSetting<>(Boolean.class, "AlarmVibration", false);

    public ConfigSetting<Boolean> alarmIsCustomSound = new ConfigSetting<>(Boolean.class, "AlarmIsCustomAlarmSound", false);

    public ConfigSetting<String> alarmSoundUriLocal = new ConfigSetting<>(String.class, "AlarmSoundUriLocal", "audio/03_Joyful Start.mp3");

    public ConfigSetting<String> alarmSoundResourceNameLocal = new ConfigSetting<>(String.class, "AlarmSoundResourceNameLocal", "");

    public ConfigSetting<String> alarmSoundUriCustom = new ConfigSetting<>(String.class, "AlarmSoundUriCustom", "");

    public ConfigSetting<String> alarmSoundDisplayNameCustom = new ConfigSetting<>(String.class, "AlarmSoundDisplayNameCustom", "");

    public ConfigSetting<String> insightsSelectedTags = new ConfigSetting<>(String.class, "insightsSelectedTags", "");
    /** Legacy tag selection (Base64 of a serialized tag-id list) that SleepOpenHelper migrates on upgrade from version 1. */
    public ConfigSetting<String> tagsSetting = new ConfigSetting<>(String.class, "tags", "");

    public ConfigSetting<Integer> statisticsSelectedFilter = new ConfigSetting<>(Integer.class, "statisticsSelectedFilter", 0);

    public ConfigSetting<Boolean> introducedTimePicker = new ConfigSetting<>(Boolean.class, "introducedTimePicker", false);

    public ConfigSetting<String> purchaseOrigin = new ConfigSetting<>(String.class, "purchaseOrigin", "");

    //noise threshold for the sleep algorithm
    public ConfigSetting<Float> sleepAlgorithmNoiseThreshold = new ConfigSetting<>(Float.class, "sleepAlgorithmNoiseThreshold", -1f);
    //first app start in ms
    public ConfigSetting<Long> firstAppStartTimestamp = new ConfigSetting<>(Long.class, "firstAppStartTimestamp", 0L);

    //amount of times the tracking notification was shown to the user
    public ConfigSetting<Integer> trackingNotificationFiredCount = new ConfigSetting<>(Integer.class, "trackingNotificationFiredCount", 0);

    //whether to show the send logs dialog after a sleep session
    public ConfigSetting<Boolean> showSendLogsDialogAfterSession = new ConfigSetting<>(Boolean.class, "showSendLogsDialogAfterSessionIfNeeded", true);

    //maximum sleep efficiency to show the send logs dialog after a sleep session
    public ConfigSetting<Integer> sendLogsDialogMaximumSleepEfficiency = new ConfigSetting<>(Integer.class, "sendLogsDialogMaximumSleepEfficiency", 10);

    //minimum duration to show the send logs dialog after a sleep session
    public ConfigSetting<Long> sendLogsDialogMinimumDuration = new ConfigSetting<>(Long.class, "sendLogsDialogMinimumDuration", 2 * 60 * 60 * 1000L);
    // share each night automatically after the morning summary (GoodMorningFragment)
    public ConfigSetting<Boolean> shareSleepSessions = new ConfigSetting<>(Boolean.class, "shareSleepSessions", false);
    // the share screen's (SharingFragment) Facebook/Twitter switches as last left, and whether to
    // ask once for Facebook's user_friends permission when sharing there
    public ConfigSetting<Boolean> facebookSharingEnabled = new ConfigSetting<>(Boolean.class, "facebookSharingEnabled", false);
    public ConfigSetting<Boolean> twitterSharingEnabled = new ConfigSetting<>(Boolean.class, "twitterSharingEnabled", false);
    public ConfigSetting<Boolean> requestFriendsPermission = new ConfigSetting<>(Boolean.class, "requestFriendsPermission", true);
}
