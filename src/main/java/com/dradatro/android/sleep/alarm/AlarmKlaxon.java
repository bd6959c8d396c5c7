/*
 * A started service that rings an alarm until it is stopped or times out. onStartCommand hands
 * each Alarm to play, which tears down any previous playback. play opens the sound as a content
 * URI or an asset, falls back to the system alarm ringtone, and starts looping vibration. It then
 * arms a 20-minute kill message on the shared handler, and that same handler drives the one-second
 * volume ramp. Every kill or replacement is broadcast as ALARM_KILLED so AlarmBroadCastReceiver
 * can show the silenced notification. The wake lock is held from onCreate to onDestroy.
 */
package com.dradatro.android.sleep.alarm;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import java.io.IOException;

import app.core.AlarmWakeLock;
import app.core.Logger;

public class AlarmKlaxon extends Service {

    /**
     * The 0 repeat index passed to vibrate makes this pattern loop until vibrator.cancel() is
     * called.
     */
    private static final long[] VIBRATE_PATTERN = {
            500, 500
    };

    private float currentVolume = 1.0f;
    /**
     * Added to currentVolume once per second until the volume is clamped at 1.
     */
    private float volumeIncrement = 0.089999996F;

    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Set by play and cleared by stop; it keeps stop from touching a player or vibrator that play
     * has not set up.
     */
    private boolean playing = false;

    /**
     * The time in milliseconds when the klaxon started playing the alarm sound
     */
    private long startTime;

    /**
     * Runnable that gradually increases the volume of the alarm.
     */
    private Runnable volumeRamp;

    /**
     * The delayed message handler which kills the alarm if the user didn't answer
     * within the timeout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            switch (m.what) {
                case 1000:
                    Logger.log("AlarmKlaxon", "*********** Alarm killer triggered ***********");
                    // Reports the timeout as not caused by a phone call. stopSelf then leads to
                    // onDestroy, which stops the sound and releases the wake lock.
                    broadcastAlarmKilled((Alarm) m.obj, false);
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * Currently handled alarm
     */
    private Alarm currentAlarm;

    @Override
    public void onCreate() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        AlarmWakeLock.acquire(this);
    }

    @Override
    public void onDestroy() {
        stop();
        AlarmWakeLock.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No intent, tell the system not to restart us.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // The alarm comes in as a Parcelable extra, unlike the raw bytes the receiver reads.
        Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
        if (alarm == null) {
            Logger.log("AlarmKlaxon", "AlarmKlaxon failed to parse the alarm from the intent");
            stopSelf();
            return START_NOT_STICKY;
        }

        // stop current alarm if it is playing
        if (currentAlarm != null) {
            // manually let the broadcast know that the previous alarm was replaced by a new alarm
            broadcastAlarmKilled(currentAlarm, false);
        }

        // play calls stop first, which also cancels the previous alarm's pending kill message
        // before a new one is armed.
        play(alarm);
        currentAlarm = alarm;

        // Keep the service running until we decide to kill it!
        return START_STICKY;
    }

    private void broadcastAlarmKilled(Alarm alarm, boolean dueToPhoneCall) {
        // calculate in minutes how long the user took to switch off the alarm
        int minutes = (int) Math.round((System.currentTimeMillis() - startTime) / (60.0 * 1000.0));

        // notify the Alarm Receiver about the interaction
        Intent killed = new Intent("com.dradatro.android.sleep.ALARM_KILLED");
        killed.putExtra("intent.extra.alarm", alarm);
        killed.putExtra("alarm_killed_timeout", minutes);
        killed.putExtra("alarm_killed_phone_call", dueToPhoneCall);

        sendBroadcast(killed);
    }

    private void play(Alarm alarm) {
        // stop() checks to see if we are already playing.
        stop();

        Logger.log("AlarmKlaxon", "AlarmKlaxon.play() alertSoundUri " + alarm.alertUri);

        // Fall back on the default alarm if none is set.
        Uri alarmNoise = alarm.alertUri;

        if (alarmNoise == null) {
            alarmNoise = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            Logger.log("AlarmKlaxon", "Using default alarm: " + alarmNoise.toString());
        }

        mediaPlayer = new MediaPlayer();

        // Releasing the player and clearing the field means stop and raiseVolume skip it
        // afterwards; returning true marks the error as handled.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("AlarmKlaxon", "Error occurred while playing audio.");
                mp.stop();
                mp.release();
                mediaPlayer = null;
                return true;
            }
        });

        try {
            if (alarm.useContentUri) {
                mediaPlayer.setDataSource(this, alarmNoise);
            } else {
                // Without a content URI, alertUri's path is opened as an app asset. Any failure
                // here, such as a missing asset, is caught below and the default ringtone is
                // played instead.
                AssetFileDescriptor afd = getResources().getAssets().openFd(alarm.alertUri.getPath());
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            }
            startPlayback(mediaPlayer);
        } catch (Exception ex) {
            Logger.log("AlarmKlaxon", "Using the fallback ringtone");
            try {
                // reset returns the player to its idle state, which setDataSource needs after a
                // failed attempt.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
                startPlayback(mediaPlayer);
            } catch (Exception ex2) {
                // At this point we just don't play anything.
                Logger.logThrowable("AlarmKlaxon", "Failed to play fallback ringtone", ex2);
            }
        }

        if (alarm.vibrate) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        } else {
            vibrator.cancel();
        }

        // The timeout is armed even when no sound could be played, so vibration alone still ends
        // after 20 minutes.
        scheduleKiller(alarm);

        playing = true;
        // startTime is taken after setup, so broadcastAlarmKilled measures ring time from here.
        startTime = System.currentTimeMillis();
    }

    /**
     * If the alarm stream is muted, nothing is prepared or started, yet play still marks the
     * service as playing and vibrates.
     */
    private void startPlayback(MediaPlayer player) throws IOException, IllegalArgumentException, IllegalStateException {

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // do not play alarms if stream volume is 0
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {

            player.setAudioStreamType(AudioManager.STREAM_ALARM);

            player.setLooping(true);
            player.prepare();

            // The start volume is 10% of the stream's relative level. For example, a stream at 5
            // of 7 gives 5/7 × 0.1 ≈ 0.071. Ten ticks of about 0.09 bring it to about 0.971, and
            // the eleventh is clamped to 1, which ends the ramp.
            currentVolume = ((float) audioManager.getStreamVolume(AudioManager.STREAM_ALARM) / (float) audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_ALARM)) * 0.1f;

            player.setVolume(currentVolume, currentVolume);
            player.start();

            // start raising volume here!
            volumeRamp = new Runnable() {

                public void run() {

                    raiseVolume(volumeIncrement);

                    // keep going until the volume reaches its maximum
                    if (currentVolume < 1) {
                        // Reposts itself only while below full volume; once raiseVolume clamps to
                        // 1, no further tick is queued.
                        handler.postDelayed(this, 1000);
                    }
                }
            };

            try {
                // wait 1 second before increase the volume!
                handler.postDelayed(volumeRamp, 1000);
            } catch (Exception e) {

                // in case of exception remove the ramp and play at full volume

                handler.removeCallbacks(volumeRamp);

                mediaPlayer.setVolume(1, 1);
            }

        }
    }

    /**
     * Raising volume by provided increment.
     *
     * @param increment the increment to raise the volume by.
     */
    private void raiseVolume(float increment) {

        // Clamping to 1 keeps setVolume within its 0 to 1 range and lets the ramp's check stop it.
        currentVolume += increment;

        if (currentVolume > 1) {
            currentVolume = 1;
        }

        if (mediaPlayer != null) {
            mediaPlayer.setVolume(currentVolume, currentVolume);
        }
    }

    /**
     * Called by play before each new alarm and by onDestroy. The kill message is cancelled even
     * when nothing is playing.
     */
    public void stop() {
        Logger.log("AlarmKlaxon", "AlarmKlaxon.stop()");
        if (playing) {
            playing = false;

            // Stop audio playing
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            vibrator.cancel();
        }

        handler.removeCallbacks(volumeRamp);
        cancelKiller();
    }

    private void scheduleKiller(Alarm alarm) {
        // The alarm will die in twenty minutes automatically.
        handler.sendMessageDelayed(handler.obtainMessage(1000, alarm), 1000 * 60 * 20);
    }

    private void cancelKiller() {
        handler.removeMessages(1000);
    }
}
