/*
 * Describes one voice-feedback language pack: its language code, installed version tag,
 * availability and built-in flags, plus the command names and version tables used to judge which
 * commands the pack can voice. The constructor stores the language and version, marks English and
 * German as built in and available, then runs init, which turns the version tag into a number and
 * reads the newest tag for that language from the project configuration.
 * isLanguageAvailableAndActual and isUpdateAvailable compare the installed tag with that newest
 * tag. isCommandVersionAvailable combines that check with a numeric comparison against the
 * command's own version tag.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

import com.dradatro.android.common.ConfigurationHolder;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ResourceIds;
import com.dradatro.android.common.data.VoiceCommand;
import com.dradatro.android.common.util.ActivityUtils;

import gueei.binding.Observable;

/**
 * Plain holder whose state is the bindable Observable fields plus a few private fields, set in the
 * constructor and through setters.
 */
public class VoiceFeedbackLanguageInfo {
	/**
	 * Numeric identifier, 0 until setId is called or it is copied from another instance.
	 */
	private int id;

	/**
	 * Holds whatever int setGender receives, with no check against the GENDER_VFB_* values; it is
	 * 0 when never set.
	 */
	private int gender;

	/**
	 * Values meant for gender; 0, the int default, matches neither.
	 */
	public static final int GENDER_VFB_FEMALE = 1;
	public static final int GENDER_VFB_MALE = 2;

	public static final int LANGUAGE_TYPE_1 = 1;

	/**
	 * Command names in this block are the keys the rest of this class compares and lists. Some
	 * keys share a value, so code comparing by value cannot tell those constants apart.
	 */
	public static final String COMMAND_DISTANCE = "distance";
	public static final String COMMAND_DURATION = "duration";
	public static final String COMMAND_POINT = "point";
	public static final String COMMAND_METER = "meter";
	public static final String COMMAND_METERS = "meters";
	public static final String COMMAND_KPH = "kph";
	public static final String COMMAND_MPH = "mph";
	public static final String COMMAND_KCAL = "kCal";
	public static final String COMMAND_BEEP = "beep";
	public static final String COMMAND_KILOMETER = "kilometer";
	public static final String COMMAND_KILOMETERS = "kilometers";
	public static final String COMMAND_UND = "und";
	public static final String COMMAND_SECOND = "second";
	public static final String COMMAND_SECONDS = "seconds";
	public static final String COMMAND_MINUTE = "minute";
	public static final String COMMAND_MINUTES = "minutes";
	public static final String COMMAND_HOUR = "hour";
	public static final String COMMAND_HOURS = "hours";
	public static final String COMMAND_MILE = "mile";
	public static final String COMMAND_MILES = "miles";
	public static final String COMMAND_SPEED = "speed";
	public static final String COMMAND_PACE = "pace";
	public static final String COMMAND_SPEED_OVERALL = "speedOverall";
	public static final String COMMAND_PACE_OVERALL = "paceOverall";
	public static final String COMMAND_SESSION_STARTED = "sessionStarted";
	public static final String COMMAND_SESSION_COMPLETED = "sessionCompleted";
	public static final String COMMAND_SESSION_PAUSED = "sessionPaused";
	public static final String COMMAND_SESSION_RESUMED = "sessionResumed";
	public static final String COMMAND_SESSION_AUTOMATICALLY_PAUSED = "automaticallyPaused";
	public static final String COMMAND_EINE = "eine";
	public static final String COMMAND_EIN = "ein";
	/**
	 * Together with the following 21e…81e, et, cien, ciento and mille entries, these are number
	 * words that COMMANDS_V0 lists alongside the unit words.
	 */
	public static final String COMMAND_EINS_FR = "1e";
	public static final String COMMAND_21E = "21e";
	public static final String COMMAND_31E = "31e";
	public static final String COMMAND_41E = "41e";
	public static final String COMMAND_51E = "51e";
	public static final String COMMAND_61E = "61e";
	public static final String COMMAND_81E = "81e";
	public static final String COMMAND_ET = "et";
	public static final String COMMAND_HUNDRED = "hundred";
	public static final String COMMAND_THOUSAND = "thousand";
	public static final String COMMAND_CIENTO = "ciento";
	public static final String COMMAND_CIEN = "cien";
	public static final String COMMAND_HEART_RATE_ZONE = "heartrateZone";
	public static final String COMMAND_MILLE = "mille";
	public static final String COMMAND_GPS_LOST = "gpsLost";
	public static final String COMMAND_GPS_OK = "gpsOk";
	public static final String COMMAND_OVERTAKEN = "compOvertaken";
	public static final String COMMAND_TAKEOVER = "compTakeover";
	public static final String COMMAND_HEARTRATE = "heartrate";
	public static final String COMMAND_MOTIVATION = "motivation";
	public static final String COMMAND_CHEERING = "cheering";
	public static final String COMMAND_LOW_BATTERY = "lowBattery";
	public static final String COMMAND_ATTENTION = "attention";
	/**
	 * The attention0…attention2 keys run up to COMMAND_ATTENTION_MAX (2).
	 */
	public static final String COMMAND_ATTENTION_0 = "attention0";
	public static final String COMMAND_ATTENTION_1 = "attention1";
	public static final String COMMAND_ATTENTION_2 = "attention2";
	public static final String COMMAND_WELL_DONE = "welldone";
	/**
	 * The welldone0…welldone8 keys run up to COMMAND_WELL_DONE_MAX (8).
	 */
	public static final String COMMAND_WELL_DONE_0 = "welldone0";
	public static final String COMMAND_WELL_DONE_1 = "welldone1";
	public static final String COMMAND_WELL_DONE_2 = "welldone2";
	public static final String COMMAND_WELL_DONE_3 = "welldone3";
	public static final String COMMAND_WELL_DONE_4 = "welldone4";
	public static final String COMMAND_WELL_DONE_5 = "welldone5";
	public static final String COMMAND_WELL_DONE_6 = "welldone6";
	public static final String COMMAND_WELL_DONE_7 = "welldone7";
	public static final String COMMAND_WELL_DONE_8 = "welldone8";
	public static final String COMMAND_WORKOUT_MODE_STARTED = "workout";
	/**
	 * COMMAND_REST_MODE_STARTED and COMMAND_REST_NOW are both "rest", and each *_COMPLETE /
	 * *_COMPLETED pair below is equal too.
	 */
	public static final String COMMAND_REST_MODE_STARTED = "rest";
	public static final String COMMAND_REST_NOW = "rest";
	public static final String COMMAND_SET_COMPLETED = "setCompleted";
	public static final String COMMAND_SET_COMPLETE = "setCompleted";
	public static final String COMMAND_REPETITION_COMPLETED = "repetitionCompleted";
	public static final String COMMAND_REPETITION_COMPLETE = "repetitionCompleted";

	public static final String COMMAND_PUSH = "push";
	/**
	 * The push0…push3 keys run up to COMMAND_PUSH_MAX (3).
	 */
	public static final String COMMAND_PUSH_0 = "push0";
	public static final String COMMAND_PUSH_1 = "push1";
	public static final String COMMAND_PUSH_2 = "push2";
	public static final String COMMAND_PUSH_3 = "push3";
	public static final String COMMAND_GET_READY = "getReady";
	public static final String COMMAND_PREPARATION_MODE_STARTED = "prepare";
	public static final String COMMAND_TRAINING_COMPLETED = "trainingCompleted";

	public static final String COMMAND_SIT_UPS = "sitUps";
	public static final String COMMAND_PUSH_UPS = "pushUps";
	/**
	 * "toGo1" is also the value of COMMAND_TIMER_SETS_TO_GO_PREFIX and
	 * COMMAND_WORKOUT_INTERVAL_TOGO_1.
	 */
	public static final String COMMAND_PUSH_UPS_TO_GO_0 = "toGo0";
	public static final String COMMAND_PUSH_UPS_TO_GO_1 = "toGo1";
	public static final String COMMAND_PULL_UPS = "pullUps";
	public static final String COMMAND_SQUATS = "squats";

	public static final String COMMAND_TIMER_STARTED = "timerStarted";
	public static final String COMMAND_TIMER_STOPPED = "timerStopped";
	public static final String COMMAND_TIMER_PAUSED = "timerPaused";
	public static final String COMMAND_TIMER_RESUMED = "timerResumed";
	public static final String COMMAND_TIMER_COMPLETED = "timerCompleted";
	public static final String COMMAND_TIMER_SETS_TO_GO_PREFIX = "toGo1";
	public static final String COMMAND_TIMER_SETS_TO_GO = "toGop2";
	public static final String COMMAND_TIMER_SET_TO_GO = "toGos2";

	// Running competition
	public static final String COMMAND_WON = "compWon";
	public static final String COMMAND_LOST = "compLost";
	public static final String COMMAND_BIG_WIN = "compBigWin";
	public static final String COMMAND_ALMOST_WON = "compAlmostWon";
	public static final String COMMAND_OPPONENT_SLOWER = "compOpponentSlower";
	public static final String COMMAND_OPPONENT_FASTER = "compOpponentFaster";
	public static final String COMMAND_CATCHING_UP = "compCatchingUp";
	public static final String COMMAND_FALLS_BEHIND = "compFallsBehind";
	public static final String COMMAND_GOAL_HALF = "compGoalHalf";
	public static final String COMMAND_GOAL_LAST_QUARTER = "compGoalQuarterLeft";
	public static final String COMMAND_OPPONENT_NEAR_DISTANCE_NEAR = "compOpponentNearDistanceNear";
	public static final String COMMAND_OPPONENT_NEAR_DISTANCE_FAR = "compOpponentNearDistanceFar";
	public static final String COMMAND_OPPONENT_FINISHED = "compOpponentFinished";

	// Summary
	public static final String COMMAND_SUMMARY_TOTAL_DISTANCE = "sumTotalDistance";
	public static final String COMMAND_SUMMARY_TOTAL_DURATION = "sumTotalTime";
	public static final String COMMAND_SUMMARY_AVG_PACE = "sumAvgPace";
	public static final String COMMAND_SUMMARY_AVG_HEART_RATE = "sumAvgHeartrate";
	public static final String COMMAND_SUMMARY_AVG_SPEED = "sumAvgSpeed";
	public static final String COMMAND_SUMMARY = "sumSummary";


	/**
	 * Each *_MAX equals the highest numeric suffix of its keyed family above: push3, attention2,
	 * welldone8.
	 */
	public static final int COMMAND_PUSH_MAX = 3;
	public static final int COMMAND_ATTENTION_MAX = 2;
	public static final int COMMAND_WELL_DONE_MAX = 8;

	public static final int NUMBERS_OF_MOTIVATIONS = 6;
	public static final int NUMBERS_OF_PUSHES = 10;

	// Interval Training
	public static final String COMMAND_WORKOUT_WARMUP = "warmup";
	public static final String COMMAND_WORKOUT_WARMUP_HALF = "warmupHalf";
	public static final String COMMAND_WORKOUT_COOLDOWN = "cooldown";
	public static final String COMMAND_WORKOUT_INTERVAL_FIRST_INTERVAL = "firstInterval";
	public static final String COMMAND_WORKOUT_INTERVAL_NEXT_INTERVAL = "newInterval";
	public static final String COMMAND_WORKOUT_INTERVAL_TOGO_1 = "toGo1";
	public static final String COMMAND_WORKOUT_INTERVAL_TOGO_2 = "toGo2";
	public static final String COMMAND_WORKOUT_INTERVAL_REACHED_1 = "intervalDone1";
	public static final String COMMAND_WORKOUT_INTERVAL_REACHED_2 = "intervalDone2";
	/**
	 * Same value as COMMAND_WORKOUT_INTERVAL_REACHED_2, and the goal keys below repeat the
	 * interval keys "intensityOptimal", "paceTooLow", "paceTooHigh", "quarter", "half" and
	 * "threeQuarter".
	 */
	public static final String COMMAND_WORKOUT_INTERVAL_OF_THE_INTERVAL = "intervalDone2";
	public static final String COMMAND_WORKOUT_GOAL_DONE = "intervalWorkoutDone";
	public static final String COMMAND_WORKOUT_INTERVAL_DONE = "intervalWorkoutDone";
	public static final String COMMAND_WORKOUT_INTERVAL_WALK = "walk";
	public static final String COMMAND_WORKOUT_INTERVAL_SLOW = "slow";
	public static final String COMMAND_WORKOUT_INTERVAL_STEADY = "steady";
	public static final String COMMAND_WORKOUT_INTERVAL_FAST = "fast";
	public static final String COMMAND_WORKOUT_INTERVAL_RECOVERY_TOGO_1 = "recoveryToGo1";
	public static final String COMMAND_WORKOUT_INTERVAL_RECOVERY_TOGO_2 = "recoveryToGo2";
	public static final String COMMAND_WORKOUT_INTERVAL_ACTIVE_BREAK = "activeBreak";
	public static final String COMMAND_WORKOUT_INTERVAL_COMFORTABLE = "runComfortablePace";
	public static final String COMMAND_WORKOUT_SUCCESSFUL = "workoutSuccessful";
	public static final String COMMAND_WORKOUT_NOT_SUCCESSFUL = "workoutNotSuccessful";
	public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_OPTIMAL = "intensityOptimal";
	public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_TOO_LOW = "paceTooLow";
	public static final String COMMAND_WORKOUT_INTERVAL_INTENSITY_TOO_HIGH = "paceTooHigh";

	public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_QUARTER = "quarter";
	public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_HALF = "half";
	public static final String COMMAND_WORKOUT_INTERVAL_COMPLETED_THREE_QUARTER = "threeQuarter";
	public static final String COMMAND_WORKOUT_INTERVAL_TEST_RACE = "testRace";

	public static final String COMMAND_WORKOUT_GOAL_PACE_OPTIMAL = "intensityOptimal";
	public static final String COMMAND_WORKOUT_GOAL_PACE_TOO_LOW = "paceTooLow";
	public static final String COMMAND_WORKOUT_GOAL_PACE_TOO_HIGH = "paceTooHigh";
	public static final String COMMAND_WORKOUT_GOAL_TIME_AHEAD = "aheadGoal";
	public static final String COMMAND_WORKOUT_GOAL_TIME_BEHIND = "behindGoal";
	public static final String COMMAND_WORKOUT_GOAL_YOU_ARE = "youAre";
	public static final String COMMAND_WORKOUT_GOAL_COMPLETED_QUARTER = "quarter";
	public static final String COMMAND_WORKOUT_GOAL_COMPLETED_HALF = "half";
	public static final String COMMAND_WORKOUT_GOAL_COMPLETED_THREE_QUARTER = "threeQuarter";
	public static final String COMMAND_WORKOUT_GOAL_REACHED_1 = "workoutCompleted1";
	public static final String COMMAND_WORKOUT_GOAL_REACHED_2 = "workoutCompleted2";

	public static final String COMMAND_WORKOUT_CONTEST_DAY_FOR = "race1";
	public static final String COMMAND_WORKOUT_CONTEST_GOOD_LUCK = "race2";

	public static final String COMMAND_CONGRATULATIONS_RECORD = "record";
	public static final String COMMAND_BEAT_RECORD = "toBeatRecord";
	public static final String COMMAND_AWARD = "theAward";

	public static final String COMMAND_CRACK_1 = "firstCrack";
	public static final String COMMAND_CRACK_2 = "secondCrack";
	public static final String COMMAND_CRACK_3 = "thirdCrack";
	public static final String COMMAND_CRACK_4 = "fourthCrack";
	public static final String COMMAND_CRACK_5 = "finalBurst";

	public static final String COMMAND_BUY_PRO = "buyPro";
	public static final String COMMAND_BUY_IN_APP = "inAppBilling";
	public static final String COMMAND_DISABLE_VFB = "disableVF";

	/**
	 * Refers to VERSION_0 before its declaration. That is legal because it is a compile-time
	 * constant, so every CURRENT_*_VERSION is "_v0".
	 */
	public static final String CURRENT_ENGLISH_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_GERMAN_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_FRENCH_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_ITALIAN_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_SPAIN_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_CHINESE_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;
	public static final String CURRENT_PORTUGUESE_VERSION = VoiceFeedbackLanguageInfo.VERSION_0;

	/**
	 * Version tags; getCurrentVersion maps each of these exact strings to the matching
	 * VERSION_*_INT, so "_v3" becomes 3.
	 */
	public static final String VERSION_0 = "_v0";
	public static final String VERSION_1 = "_v1";
	public static final String VERSION_2 = "_v2";
	public static final String VERSION_3 = "_v3";
	public static final String VERSION_4 = "_v4";
	public static final String VERSION_5 = "_v5";
	public static final String FILE_TYPE_MP3 = ".mp3";

	/**
	 * Numeric ranks used for ordering comparisons in isCommandVersionAvailable; an unknown tag
	 * ranks as -1, below all of them.
	 */
	public static final int VERSION_0_INT = 0;
	public static final int VERSION_1_INT = 1;
	public static final int VERSION_2_INT = 2;
	public static final int VERSION_3_INT = 3;
	public static final int VERSION_4_INT = 4;
	public static final int VERSION_5_INT = 5;
	/**
	 * Scheme prefixes for remote and local file locations.
	 */
	public static final String FILE_HTTP = "http://";
	public static final String FILE_INTERNAL = "file://";
	public static final String INTERNAL_AUDIO_FOLDER = "audio";
	public static final String MIME_TYPE_AUDIO = "audio/mp3";

	/**
	 * Two-letter language codes. init handles all eight, but the constructor treats only "en" and
	 * "de" as built in.
	 */
	public static final String LANGUAGE_ENGLISH = "en";
	public static final String LANGUAGE_GERMAN = "de";
	public static final String LANGUAGE_FRENCH = "fr";
	public static final String LANGUAGE_ITALIAN = "it";
	public static final String LANGUAGE_SPAIN = "es";
	public static final String LANGUAGE_JAPANESE = "ja";
	public static final String LANGUAGE_CHINESE = "zh";
	public static final String LANGUAGE_PORTUGUESE = "pt";

	public static final String VOICE_FEEDBACK_PACKAGES_DEFAULT_APPENDIX = "android";
	public static final String VOICE_FEEDBACK_PACKAGES_BASE_URL = "http://mobileassets.example/voices/";

	/**
	 * Commands grouped under the "_v0" tag, with COMMANDS_V1 and COMMANDS_V2 holding the groups
	 * for "_v1" and "_v2".
	 */
	public static final String[] COMMANDS_V0 = new String[] {
		COMMAND_DISTANCE,
		COMMAND_DURATION,
		COMMAND_POINT,
		COMMAND_KILOMETER,
		COMMAND_KILOMETERS,
		COMMAND_UND,
		COMMAND_SECOND,
		COMMAND_SECONDS,
		COMMAND_MINUTE,
		COMMAND_MINUTES,
		COMMAND_HOUR,
		COMMAND_HOURS,
		COMMAND_MILE,
		COMMAND_MILES,
		COMMAND_EIN,
		COMMAND_EINE,
		COMMAND_HUNDRED,
		COMMAND_THOUSAND,
		COMMAND_SPEED,
		COMMAND_SPEED_OVERALL,
		COMMAND_KPH,
		COMMAND_MPH,
		COMMAND_PACE,
		COMMAND_PACE_OVERALL,
		COMMAND_METER,
		COMMAND_METERS,
		COMMAND_KCAL,
		COMMAND_BEEP,
		COMMAND_SESSION_STARTED,
		COMMAND_SESSION_PAUSED,
		COMMAND_SESSION_RESUMED,
		COMMAND_LOW_BATTERY,
		COMMAND_HEARTRATE,
		COMMAND_CHEERING,
		COMMAND_ET,
		COMMAND_EINS_FR,
		COMMAND_21E,
		COMMAND_31E,
		COMMAND_41E,
		COMMAND_51E,
		COMMAND_61E,
		COMMAND_81E,
		COMMAND_CIEN,
		COMMAND_CIENTO,
		COMMAND_MILLE,
		COMMAND_OVERTAKEN,
		COMMAND_TAKEOVER,
		COMMAND_ATTENTION_0,
		COMMAND_ATTENTION_1,
		COMMAND_ATTENTION_2,
		COMMAND_PUSH_0,
		COMMAND_PUSH_1,
		COMMAND_PUSH_2,
		COMMAND_PUSH_3,
		COMMAND_WELL_DONE_0,
		COMMAND_WELL_DONE_1,
		COMMAND_WELL_DONE_2,
		COMMAND_WELL_DONE_3,
		COMMAND_WELL_DONE_4,
		COMMAND_WELL_DONE_5,
		COMMAND_WELL_DONE_6,
		COMMAND_WELL_DONE_7,
		COMMAND_WELL_DONE_8,
		COMMAND_OPPONENT_FASTER,
		COMMAND_OPPONENT_SLOWER,
		COMMAND_CATCHING_UP,
		COMMAND_FALLS_BEHIND,
		COMMAND_GOAL_HALF,
		COMMAND_GOAL_LAST_QUARTER,
		COMMAND_OPPONENT_NEAR_DISTANCE_NEAR,
		COMMAND_OPPONENT_NEAR_DISTANCE_FAR,
		COMMAND_WON,
		COMMAND_LOST,
		COMMAND_BIG_WIN,
		COMMAND_ALMOST_WON,
		COMMAND_OPPONENT_FINISHED
	};

	public static final String[] COMMANDS_V1 = new String[] {
		COMMAND_DISABLE_VFB,
		COMMAND_BUY_IN_APP,
		COMMAND_BUY_PRO,
		COMMAND_HEART_RATE_ZONE
	};

	public static final String[] COMMANDS_V2 = new String[] {
		COMMAND_SESSION_COMPLETED,
		COMMAND_SESSION_AUTOMATICALLY_PAUSED,
		COMMAND_SUMMARY_TOTAL_DISTANCE,
		COMMAND_SUMMARY_TOTAL_DURATION,
		COMMAND_SUMMARY_AVG_PACE,
		COMMAND_SUMMARY_AVG_HEART_RATE,
		COMMAND_SUMMARY_AVG_SPEED,
		COMMAND_SUMMARY
	};

	/**
	 * Commands collected apart from the versioned groups, some of which also appear in
	 * COMMANDS_V0, such as cheering and beep.
	 */
	public static final String[] LANGUAGE_INDEPENDENT_COMMANDS = new String[] {
		COMMAND_CHEERING,
		COMMAND_BEEP,
		COMMAND_CRACK_1,
		COMMAND_CRACK_2,
		COMMAND_CRACK_3,
		COMMAND_CRACK_4,
		COMMAND_CRACK_5,
		COMMAND_AWARD,
		COMMAND_TRAINING_COMPLETED
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Public bindable values read with get() and written with set(). version holds the installed
	 * tag, such as "_v0", and language holds the code, such as "de".
	 */
	public Observable<String> version = new Observable<String>(String.class);
	public Observable<Boolean> isAvailable = new Observable<Boolean>(Boolean.class);
	public Observable<Boolean> isBuiltIn = new Observable<Boolean>(Boolean.class);
	public Observable<String> language = new Observable<String>(String.class);

	/**
	 * Rank of the installed version, set by init through getCurrentVersion; it becomes -1 when the
	 * tag is not one of "_v0" to "_v5".
	 */
	private int versionInt = 0;

	/**
	 * Newest tag for this language as reported by the project configuration; it is left null when
	 * the language code matches none of the eight branches in init.
	 */
	private String newestVersionOfLanguage;

    private String nameOfSpeaker;
    private String systemName;

	/**
	 * Must run after language has been set, since it reads language.get(); the constructor
	 * guarantees this order.
	 */
	private void init(String version) {
		this.versionInt = getCurrentVersion(version);



		// Reads the configuration singleton, so it has to be available before any instance is
		// built.
		ProjectConfiguration config = ConfigurationHolder.getInstance().getProjectConfiguration();

		// Each branch passes the same code it tested to getVoiceFeedbackVersion. A code outside
		// the eight, such as "ru", assigns nothing.
		if (language.get().equals(LANGUAGE_ENGLISH)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_ENGLISH);

		} else if (language.get().equals(LANGUAGE_GERMAN)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_GERMAN);

		} else if (language.get().equals(LANGUAGE_FRENCH)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_FRENCH);

		} else if (language.get().equals(LANGUAGE_ITALIAN)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_ITALIAN);

		} else if (language.get().equals(LANGUAGE_SPAIN)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_SPAIN);
		} else if (language.get().equals(LANGUAGE_JAPANESE)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_JAPANESE);
		} else if (language.get().equals(LANGUAGE_CHINESE)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_CHINESE);
		} else if (language.get().equals(LANGUAGE_PORTUGUESE)) {

			this.newestVersionOfLanguage = config.getVoiceFeedbackVersion(LANGUAGE_PORTUGUESE);
		}
	}

	/**
	 * language must be non-null, because it is compared with equals immediately. version may be
	 * null, which gives a versionInt of -1.
	 */
	public VoiceFeedbackLanguageInfo(String language, String version, String systemName) {
		this.language.set(language);
		this.version.set(version);
        this.systemName = systemName;
		// Only English and German start as built in and available. Every other language starts
		// unavailable until isAvailable is set later.
		if (language.equals(LANGUAGE_ENGLISH)) {

			this.isBuiltIn.set(true);
			this.isAvailable.set(true);

		} else if (language.equals(LANGUAGE_GERMAN)) {

			this.isBuiltIn.set(true);
			this.isAvailable.set(true);

		} else {

			this.isBuiltIn.set(false);
			this.isAvailable.set(false);
		}

		// Called last so that the language Observable is already filled when init reads it.
		init(version);
	}

	/**
	 * Builds a copy by rerunning the main constructor, so isBuiltIn and the newest version are
	 * derived again from the language and configuration.
	 */
	public VoiceFeedbackLanguageInfo(VoiceFeedbackLanguageInfo info){
		this(info.language.get(), info.version.get(), info.getSystemName());
		// Overrides the availability the main constructor derived from the language, so a
		// downloaded French pack stays available in the copy.
		this.isAvailable.set(info.isAvailable.get());
		this.id = info.getId();
		// id, gender and speaker name are not constructor arguments, so they are copied here by
		// hand.
		this.gender = info.getGender();
		this.nameOfSpeaker = info.getNameOfSpeaker();
	}

	public String getCurrentVersionOfLanguage() {
		return newestVersionOfLanguage;
	}

	/**
	 * True only when the pack is available and its installed tag equals the configured newest tag.
	 * For example, installed "_v1" against newest "_v1" with isAvailable true gives true.
	 */
	public boolean isLanguageAvailableAndActual() {
		boolean isNewest = false;

		// Calls equals on the configured newest tag, which is the value init stored.
		if (this.getCurrentVersionOfLanguage().equals(this.version.get()))
			isNewest = true;

		return isAvailable.get() && isNewest;
	}

	/**
	 * Installed "_v0" with newest "_v1" gives true. An unavailable pack always gives false,
	 * because the tags are compared only when isAvailable is true.
	 */
	public boolean isUpdateAvailable() {
		boolean result = false;

		if (isAvailable.get())
			result = !this.getCurrentVersionOfLanguage().equals(this.version.get());

		return result;
	}

	/**
	 * Maps the short code to a display name through two resource arrays that must be parallel: the
	 * code's position in settings_languages_short is used as the index into settings_languages. It
	 * returns "" when context is null or the code is not found.
	 */
	public String getLanguageLongFormat(Context context) {
		String result = "";

		if (context != null) {
			String[] shortNames = context.getResources().getStringArray(ResourceIds.array.settings_languages_short);
			int languagePosition = ActivityUtils.indexOf(shortNames, language.get());

			// Any position above -1 is treated as a hit, so the long-name array must be at least
			// as long as the short-name array.
			if (languagePosition > -1) {
				String[] longNames = context.getResources().getStringArray(ResourceIds.array.settings_languages);
				result = longNames[languagePosition];
			}
		}

		return result;
	}

	public String getNameOfSpeaker() {
		return this.nameOfSpeaker;
	}

	public void setNameOfSpeaker(String nameOfSpeaker){
		this.nameOfSpeaker = nameOfSpeaker;
	}

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * Only language and version are shown; toString(Context) adds the long name.
     */
    @Override
	public String toString() {
		String result = "";

		result += "language: " + language.get();
		result += ", version: " + version.get();

		return result;
	}

	public String toString(Context context) {
		String result = "";

		result += "language: " + language.get();
		// Contributes "" when context is null or the code has no entry.
		result += ", long: " + getLanguageLongFormat(context);
		result += ", version: " + version.get();

		return result;
	}

	/**
	 * A command counts as playable when the pack is current. Otherwise its version rank must not
	 * exceed the installed rank: installed "_v1" (1) allows a "_v0" or "_v1" command but not a
	 * "_v2" command. A null command, or one with an unknown tag, ranks -1 and so passes whenever
	 * the installed rank is -1 or higher.
	 */
	public boolean isCommandVersionAvailable(VoiceCommand command) {
		return (isLanguageAvailableAndActual() || getCommandVersion(command) <= this.versionInt) ? true : false;
	}

	/**
	 * Gives -1 for a null command; otherwise it ranks the command's version tag the same way the
	 * installed tag is ranked.
	 */
	private int getCommandVersion(VoiceCommand command) {
		int result = -1;

		if (command == null)
			return result;

		result = getCurrentVersion(command.getVersion());

		return result;
	}

	/**
	 * Exact string match on "_v0" to "_v5", returning 0 to 5. null or any other string, such as
	 * "v2" or "_V2", gives -1.
	 */
	private int getCurrentVersion(String version) {
		int result = -1;

		if (version != null) {
			if (version.equals(VoiceFeedbackLanguageInfo.VERSION_0)){
				result = VoiceFeedbackLanguageInfo.VERSION_0_INT;
			}
			else if (version.equals(VoiceFeedbackLanguageInfo.VERSION_1)){
				result = VoiceFeedbackLanguageInfo.VERSION_1_INT;
			}
            else if (version.equals(VoiceFeedbackLanguageInfo.VERSION_2)){
                result = VoiceFeedbackLanguageInfo.VERSION_2_INT;
            }
            else if (version.equals(VoiceFeedbackLanguageInfo.VERSION_3)){
                result = VoiceFeedbackLanguageInfo.VERSION_3_INT;
            }
            else if (version.equals(VoiceFeedbackLanguageInfo.VERSION_4)){
                result = VoiceFeedbackLanguageInfo.VERSION_4_INT;
            }
            else if (version.equals(VoiceFeedbackLanguageInfo.VERSION_5)){
                result = VoiceFeedbackLanguageInfo.VERSION_5_INT;
            }
		}
		
		return result;
	}

	/**
	 * Returns the stored value, which may be GENDER_VFB_FEMALE, GENDER_VFB_MALE, or 0 when never
	 * set.
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * Accepts any int without checking it against the GENDER_VFB_* constants.
	 */
	public void setGender(int gender) {
		this.gender = gender;
	}
}
