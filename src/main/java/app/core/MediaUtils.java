/*
 * Helpers that write playback flags into an options map and read the current music-stream volume.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

import java.util.Map;

public class MediaUtils {

    public static void setAutoplayInline(Map<String, String> options, boolean autoplay, boolean inline) {
        options.put("autoplay", autoplay ? "1" : "0");
        options.put("inline", inline ? "1" : "0");
    }

	public static float getVolumeLevel(Context context) {
		float result = 0;
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Scales the volume to 0..1, e.g. 5 of 15 gives about 0.33; with no AudioManager or a
			// zero maximum the result stays 0.
			if (maxVolume > 0) result = 1f * currentVolume / maxVolume;
		}
		return result;
	}
}
