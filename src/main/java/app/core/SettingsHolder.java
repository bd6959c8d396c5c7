/*
 * Creates a single SleepSettings on the first getSettings call and returns that same object on
 * every later call.
 */
package app.core;

public class SettingsHolder extends AppState
{

    private static SleepSettings settings;

    public static SleepSettings getSettings(){
        if(settings == null) {
           settings = new SleepSettings();
        }
        return settings;
    }




}
