/*
 * Holds shared tracking values as public static, non-final ConfigSetting fields. Each is created
 * with its value type, a distinct string name and a third value. Every field is String-typed
 * except the Boolean smartwatchConnected.
 */
package app.core;

public class TrackingSettings {

	public static ConfigSetting<String> source = new ConfigSetting<>(String.class, "usrc", "direct");
	public static ConfigSetting<String> medium = new ConfigSetting<>(String.class, "umed", "none");
	public static ConfigSetting<String> campaign = new ConfigSetting<>(String.class, "ucam", "not_set");
	public static ConfigSetting<String> content = new ConfigSetting<>(String.class, "ucon", "not_set");
	public static ConfigSetting<String> term = new ConfigSetting<>(String.class, "uter", "not_set");
	public static ConfigSetting<String> attTimestamp = new ConfigSetting<>(String.class, "uatt_ts", "not_set");
	public static ConfigSetting<String> premiumTrigger = new ConfigSetting<>(String.class, "premiumTrigger", "");
	/**
	 * ApptimizeUtil's experiments listener writes a "|"-joined test summary here, which may be
	 * null.
	 */
	public static ConfigSetting<String> enrolledExperiments = new ConfigSetting<>(String.class, "enrolledExperiements", "not_set");
	public static ConfigSetting<Boolean> smartwatchConnected = new ConfigSetting<>(Boolean.class, "smartwatchConnected", false);
}
