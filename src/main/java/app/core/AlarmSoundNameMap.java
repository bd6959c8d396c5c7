/*
 * Maps the asset paths of the bundled alarm sounds to string resource ids, and turns a path into
 * either a display name or that resource's entry name. The map and the Context are static and
 * shared by every caller. initialize must run first, because both lookups read the Context it
 * stores and find no path until it has filled the map. A lookup that throws is logged and answered
 * with a fallback name.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.HashMap;

public class AlarmSoundNameMap {

    /**
     * Keyed by the exact asset path string, including the folder, number prefix, spaces and
     * extension, so a path that differs in any character finds no entry.
     */
    private static HashMap<String, Integer> soundResIds = new HashMap<>();
    /**
     * Set only by initialize and null until then.
     */
    private static Context context;

    public static String getNameFromUri(String uri)
    {
        try
        {
            // An unmapped path gives null here, and unboxing it for getString throws, which sends
            // control to the catch below.
            Integer resId = soundResIds.get(uri);
            return context.getString(resId);
        }
        catch (Exception e)
        {
            // An unmapped path or a missing resource is logged here and replaced by a fixed
            // English fallback.
            Logger.error("AlarmSoundNameMap", "getNameFromUri", e);
            return "unknown sound";
        }

    }

    public static String getResourceNameFromUri(String uri)
    {
        try
        {
            Integer resId = soundResIds.get(uri);
            // Returns the identifier rather than the translated text, for example
            // "alarm_sound_joyful_start" for the first entry; SleepBetterApplication stores this
            // as the local alarm sound resource name.
            return context.getResources().getResourceEntryName(resId);
        }
        catch (Exception e)
        {
            Logger.error("AlarmSoundNameMap", "getResourceNameFromUri", e);
            return context.getString(R.string.unknown);
        }

    }

    public static void initialize(Context aContext)
    {
        // The context is kept for the life of the process, and SleepBetterApplication passes the
        // application context.
        context = aContext;

        // Calling initialize again only replaces each entry with the same value, so repeated calls
        // leave the map unchanged.
        soundResIds.put("audio/03_Joyful Start.mp3", R.string.alarm_sound_joyful_start);
        soundResIds.put("audio/09_Hop To It.mp3", R.string.alarm_sound_hop_to_it);
        soundResIds.put("audio/11_Seaside Sunrise.mp3", R.string.alarm_sound_seaside_sunrise);
        soundResIds.put("audio/19_Break It Down.mp3", R.string.alarm_sound_break_it_down);
        soundResIds.put("audio/29_Gentle Inspiration.mp3", R.string.alarm_sound_gentle_inspiration);
        soundResIds.put("audio/pro/01_Breaking Waves.mp3", R.string.alarm_sound_breaking_waves);
        soundResIds.put("audio/pro/02_Piano Inspiration.mp3", R.string.alarm_sound_piano_inspiration);
        soundResIds.put("audio/pro/04_Seize The Day.mp3", R.string.alarm_sound_seize_the_day);
        soundResIds.put("audio/pro/05_Loungy Beats.mp3", R.string.alarm_sound_loungy_beats);
        soundResIds.put("audio/pro/06_Gentle Vibes.mp3", R.string.alarm_sound_gentle_vibes);
        soundResIds.put("audio/pro/07_Mellow Pop.mp3", R.string.alarm_sound_mellow_pop);
        soundResIds.put("audio/pro/08_Fresh Start.mp3", R.string.alarm_sound_fresh_start);
        soundResIds.put("audio/pro/10_Walk With Me.mp3", R.string.alarm_sound_walk_with_me);
        soundResIds.put("audio/pro/12_Mother Nature.mp3", R.string.alarm_sound_mother_nature);
        soundResIds.put("audio/pro/13_Rainy Sunday.mp3", R.string.alarm_sound_rainy_sunday);
        soundResIds.put("audio/pro/14_Babbling Brook.mp3", R.string.alarm_sound_babbling_brook);
        soundResIds.put("audio/pro/15_Stormy Seas.mp3", R.string.alarm_sound_stormy_seas);
        soundResIds.put("audio/pro/16_Future Vibes.mp3", R.string.alarm_sound_future_vibes);
        soundResIds.put("audio/pro/17_Modern Strings.mp3", R.string.alarm_sound_modern_strings);
        soundResIds.put("audio/pro/18_Hopeful Day.mp3", R.string.alarm_sound_hopeful_day);
        soundResIds.put("audio/pro/20_Zen Master.mp3", R.string.alarm_sound_zen_master);
        soundResIds.put("audio/pro/21_Gong.mp3", R.string.alarm_sound_gong);
        soundResIds.put("audio/pro/22_Ring The Bell.mp3", R.string.alarm_sound_ring_the_bell);
        soundResIds.put("audio/pro/23_Modern Alarm.mp3", R.string.alarm_sound_modern_alarm);
        soundResIds.put("audio/pro/24_Summer Roadtrip.mp3", R.string.alarm_sound_summer_roadtrip);
        soundResIds.put("audio/pro/25_Electro Bliss.mp3", R.string.alarm_sound_electro_bliss);
        soundResIds.put("audio/pro/26_Chill Mood.mp3", R.string.alarm_sound_chill_mood);
        soundResIds.put("audio/pro/27_Relaxed Beat.mp3", R.string.alarm_sound_relaxed_beat);
        soundResIds.put("audio/pro/28_Sweet Summer.mp3", R.string.alarm_sound_sweet_summer);
        soundResIds.put("audio/pro/30_Acoustic Delight.mp3", R.string.alarm_sound_acoustic_delight);
        soundResIds.put("audio/pro/31_Lounge Swing.mp3", R.string.alarm_sound_lounge_swing);
        soundResIds.put("audio/pro/32_Stay Cool.mp3", R.string.alarm_sound_stay_cool);
        soundResIds.put("audio/pro/33_Casual Cafe.mp3", R.string.alarm_sound_casual_cafe);
        soundResIds.put("audio/pro/34_In The Zone.mp3", R.string.alarm_sound_in_the_zone);
        soundResIds.put("audio/pro/35_Ukulele.mp3", R.string.alarm_sound_ukulele);
        soundResIds.put("audio/pro/36_Rhythm And Moves.mp3", R.string.alarm_sound_rhythm_and_moves);
    }

    /**
     * The asset URIs of the bundled alarm sounds, in file-name order (the numbered free sounds in
     * audio/ first, then those in audio/pro/).
     */
    public static java.util.List<String> getUris()
    {
        // Copies the keys into a new list, so callers can change the result without touching the
        // map. The sort is plain string order, which puts "audio/0…" before "audio/pro/" because
        // digits sort before letters. Before initialize the list is empty.
        java.util.List<String> uris = new java.util.ArrayList<>(soundResIds.keySet());
        java.util.Collections.sort(uris);
        return uris;
    }
}
