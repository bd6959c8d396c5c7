package com.dradatro.android.sleep.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.sleep.contentProvider.tables.Energy;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AccelerometerTracker;
import app.core.AlarmScheduler2;
import app.core.SensorRecorder;
import app.core.SettingsHolder;
import app.core.SleepContentProviderManager;
import app.core.SleepMainActivity;
import app.core.SleepUtils;
import app.core.HandlerManager2;
import app.core.TimeZoneHelper;

/**
 * Service, which takes care of the active sleep tracking.
 */
public class SleepTrackerService extends Service {

    private static final String TAG = SleepTrackerService.class.getName();

    /**
     * Interface for a listener, which gets notified about the current step count.
     */
    public interface SleepCountListener {
        /**
         * Notifies the listener, that the step count has been changed.
         *
         * @param totalStepCount The current total sleep step count.
         */
        void onCountChanged(int totalStepCount);
    }

    /**
     * Binder for this service, which holds a reference to the service instance itself.
     */
    public class LocalBinder extends Binder {

        /**
         * Gets the service instance.
         *
         * @return The current service instance.
         */
        public SleepTrackerService getService() {
            return SleepTrackerService.this;
        }
    }

    /**
     * The internal timer task, which saves all needed data in a defined interval.
     */
    class SleepTrackTask extends TimerTask {
        private SleepTrackTask() {}

        @Override
        public void run() {
            // save sensor values
            saveEnergy();

            //notifies the listener only in sleep time
            long currentTime = SleepUtils.now();
            boolean inSleepTime = startTime <= currentTime && currentTime <= endTime;
            if (listener != null && inSleepTime) {
                int totalSleepSteps = sleepAnalyzer.countSteps();

                if (totalSleepSteps > minSleepCount) {
                    listener.onCountChanged(totalSleepSteps);
                }
            }

            // check time zone changes
            checkTimeZone();
        }
    }

    /**
     * Gets the intent as a requester of this service request.
     *
     * @param context The corresponding context.
     * @return The created intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SleepTrackerService.class);
    }

    /**
     * Stops this service instance.
     *
     * @param context The corresponding context.
     */
    public static void stop(Context context) {
        context.stopService(SleepTrackerService.createIntent(context));
    }

    private AlarmScheduler2 alarmScheduler;
    private SensorRecorder sleepAnalyzer;
    private long startTime;
    private long endTime;
    private int minSleepCount;
    private SleepCountListener listener;
    private NotificationCompat.Builder notificationBuilder;
    private Timer timer;
    private Handler handler;
    private int lastTimeZone;
    private final IBinder binder = new LocalBinder();
    private boolean taskRemoved = false;

    @Override
    public IBinder onBind(final Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        this.lastTimeZone = TimeZoneHelper.getInstance(this).getOffset(SleepUtils.now());
        checkTimeZone();
        this.alarmScheduler = new AlarmScheduler2(this.getApplicationContext(), createIntent(this.getApplicationContext()));

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            this.alarmScheduler.scheduleRepeatingAlarm(120000L, 2);
        }

        this.handler = HandlerManager2.getInstance().getHandler("SleepTrackerServiceHandler");
        float sensitivity = SettingsHolder.getSettings().sleepAlgorithmNoiseThreshold.get().floatValue();
        this.sleepAnalyzer = new SensorRecorder(this.getApplicationContext(), SleepUtils.getCurrentUserId(), this.handler, sensitivity);
        this.timer = new Timer("SleepTrackTimerTask", true);
        this.timer.scheduleAtFixedRate(new SleepTrackTask(), 0L, 60000L);
        showForegroundNotification();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        //this is a sticky-service, so on killing, it will be restarted
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        this.alarmScheduler.scheduleAlarm(2000L, 3);

        // Remembered so that onDestroy() keeps the restart alarms.
        this.taskRemoved = true;

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        checkTimeZone();
        this.sleepAnalyzer.close();
        stopForeground(true);
        this.timer.cancel();
        this.timer.purge();

        if (!this.taskRemoved) {
            this.alarmScheduler.cancelAlarm(2);
            this.alarmScheduler.cancelAlarm(3);
        }

        HandlerManager2.getInstance().stopHandler("SleepTrackerServiceHandler");
        this.timer = null;
    }

    /**
     * Registers the listener for a new step detection event, triggered from the inner
     * step detector.
     *
     * @param listener The new listener.
     */
    public void registerListener(AccelerometerTracker.StepListener listener) {
        this.sleepAnalyzer.setStepListener(listener);
    }

    private void showForegroundNotification() {
        if (this.notificationBuilder == null) {
            this.notificationBuilder = new NotificationCompat.Builder(this);
            this.notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);
            this.notificationBuilder.setColor(ContextCompat.getColor(this, R.color.accent));
            this.notificationBuilder.setContentTitle(getString(R.string.dradatro_sleep_better));

            int requestCode = 0;
            PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, new Intent(this, SleepMainActivity.class), 0);

            this.notificationBuilder.setContentIntent(contentIntent);
            this.notificationBuilder.setContentText(getString(R.string.service_foreground_notification_content_text));
            this.notificationBuilder.setOngoing(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationBuilder.setChannelId("sleep_tracking");
        }

        this.notificationBuilder.setWhen(System.currentTimeMillis());

        startForeground(1, this.notificationBuilder.build());
    }

    /**
     * Saves the energy value to the database provider.
     */
    private void saveEnergy() {
        if (sleepAnalyzer == null)
            return;

        List<Energy.Row> rows = Energy.Row.fromSamples(this.sleepAnalyzer.getSamples());

        if (rows != null && rows.size() > 0) {
            SleepContentProviderManager.getInstance(this).insertEnergy(rows);
        } else {
            SleepContentProviderManager.getInstance(this).insertEnergy(Arrays.asList(new Energy.Row[]{Energy.Row.of(SleepUtils.now(), 0.0)}));
        }
    }

    /**
     * Checks, if the time zone offset has been changed.
     */
    private void checkTimeZone() {
        int timeZoneOffset = SleepUtils.getTimeZoneOffset();
        if (timeZoneOffset != this.lastTimeZone) {
            this.lastTimeZone = timeZoneOffset;

            // let other know, that we changed the time zone
            this.sendBroadcast(new Intent("com.dradatro.android.sleep.TIMEZONE_CHANGED"));
        }
    }
}
