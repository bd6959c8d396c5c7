/*
 * Keeps a single process-wide sleep-tracking session. startTracking creates or resumes a stored
 * session, derives the smart-alarm wake window from the settings, requests the location and binds
 * SleepTrackerService; once bound, step callbacks inside the wake window end the wait early by
 * scheduling an alarm check. stopSession and stopTracking end the session, either analyzing the
 * recorded energy samples into sleep stages and saving the result, or deleting it. A non-null
 * currentSession is what counts as tracking; most state changes synchronize on the instance, while
 * stopCallback has its own lock and runs once the service connects.
 */
package app.core;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleep.contentProvider.tables.Energy;
import com.dradatro.android.sleep.services.SleepTrackerService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;

public enum SleepTracker implements LocationProvider.LocationCallback, AccelerometerTracker.StepListener {
    instance;

    /**
     * 5 minutes; shorter sessions are deleted instead of saved by stopSession.
     */
    private static final long MIN_SESSION_DURATION_MS = 300000L;
    /**
     * 48 hours; longer sessions are also deleted by stopSession.
     */
    private static final long MAX_SESSION_DURATION_MS = 172800000L;
    /**
     * Whole hours a session must already have lasted before a step in the wake window counts as an
     * early wake-up for analytics.
     */
    private static final long MINIMUM_DURATION_EARLY_WAKE_UP_HRS = 4L;

    public boolean sessionPending = false;
    public long snoozeUntil = 0;

    private SleepTrackerService trackerService;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SleepTrackerService.LocalBinder binder = (SleepTrackerService.LocalBinder) service;

            // Step listening is registered only when a wake window is configured and the alarm is
            // on, because steps only matter for the smart alarm.
            trackerService = binder.getService();
            if (service == null) return;

            if (SettingsHolder.getSettings().alarmWakeUpWindow.get() > 0 && SettingsHolder.getSettings().alarmActivated.get()) {
                trackerService.registerListener(SleepTracker.this);
            }

            // Lets a stop requested through setStopCallback run as soon as the service is bound.
            synchronized (lock) {
                Runnable callback = stopCallback;
                stopCallback = null;
                if (callback != null) callback.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            trackerService = null;
        }
    };

    private Context context;
    /**
     * Wake window bounds in epoch ms, set from the target alarm time in startTracking and reset to
     * 0 when tracking stops.
     */
    private long wakeWindowStart;
    private long wakeWindowEnd;
    private boolean stopped;

    /**
     * Guards stopCallback only, separately from the instance monitor used by the session methods.
     */
    private Object lock = new Object();
    private volatile Runnable stopCallback;
    private SleepSessionTables.SleepSession2 currentSession;
    /**
     * Snooze bookkeeping filled by recordEvent and reset at each startTracking.
     */
    private Long firstEventTime = null;
    private int eventCount = 0;

    /**
     * Inclusive range check on the session duration, e.g. 4 minutes gives false; with no session
     * it is false as well.
     */
    private boolean isSessionDurationValid() {
        if (currentSession != null) {
            long duration = currentSession.getDuration();
            return duration >= MIN_SESSION_DURATION_MS && duration <= MAX_SESSION_DURATION_MS;
        }

        return false;
    }

    /**
     * Does nothing while not tracking; returns the saved session's sampleId, or null when the
     * session was deleted or nothing was tracked.
     */
    private String stopTrackingInternal(boolean saveSession) {
        synchronized (this) {
            String sampleId = null;
            if (isTracking()) {
                if (trackerService != null) {
                    // The listener is cleared before unbinding so no step callback reaches a
                    // session that is being torn down.
                    trackerService.registerListener(null);
                }
                context.unbindService(serviceConnection);
                SleepTrackerService.stop(context);
                if (saveSession) {
                    //analyze sleepdata and save it
                    Logger.d(logTag, "Stopping sleep tracking");
                    // Analysis closes and stores the session, so its sampleId is read only
                    // afterwards.
                    analyzeAndSaveSession();
                    sampleId = currentSession.sampleId;
                } else {
                    Logger.d(logTag, "Stopping sleep tracking");
                    currentSession.delete(context);
                }
                // Clearing the session is what makes isTracking return false from here on.
                currentSession = null;

                snoozeUntil = 0;
                this.wakeWindowEnd = 0;
                this.wakeWindowEnd = 0;
                this.wakeWindowStart = 0;
            }
            return sampleId;
        }
    }


    private static final String logTag = SleepTracker.class.getSimpleName();

    /**
     * Builds and stores an open-ended session: endTimestamp is Long.MAX_VALUE until
     * analyzeAndSaveSession sets the real end.
     */
    private SleepSessionTables.SleepSession2 createSession(final long userId, final long targetAlarmTime, final List<SleepSessionAttributes.Tag> tags) {
        SleepSessionTables.SleepSession2 session = new SleepSessionTables.SleepSession2();
        session.userId = userId;
        session.sampleId = Converters.generateSampleId();
        session.sourcePlatform = SourcePlatform.DRADATRO;
        session.manual = false;
        session.startTimestamp = SleepUtils.now();
        session.startTimestampZoneOffset = SleepUtils.getTimeZoneOffset();
        session.endTimestamp = Long.MAX_VALUE;
        session.endTimestampZoneOffset = 0;

        // The target is handled as a time of day and turned into its next occurrence in the
        // current time zone offset.
        if (targetAlarmTime > 0) {
            int[] hoursAndMinutes = SleepUtils.toHoursAndMinutes(targetAlarmTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(new SimpleTimeZone(SleepUtils.getTimeZoneOffset(), ""));
            calendar.set(Calendar.HOUR_OF_DAY, hoursAndMinutes[0]);
            calendar.set(Calendar.MINUTE, hoursAndMinutes[1]);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            // increase date if calendar date is in the past
            if (calendar.getTimeInMillis() < SleepUtils.now()) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            // -1 until the alarm actually fires; pauseTracking fills in the real time.
            session.actualAlarmTime = -1;
            session.targetAlarmTime = calendar.getTimeInMillis();

        } else {
            session.actualAlarmTime = -1;
            session.targetAlarmTime = -1;
        }
        session.tags = tags;
        session.save(context);

        return session;
    }

    /**
     * Replaces any pending alarm from AlarmScheduler with one due one second from now.
     */
    private void scheduleCheckAlarm() {
        AlarmScheduler.cancelAlarm(context);
        // use one second from now
        long ts = SleepUtils.now() + 1000;
        AlarmScheduler.scheduleAlarm(context, ts);
    }

    private SleepSessionTables.SleepSession2 loadLatestSession() {
        synchronized (this) {
            long userId = SleepUtils.getCurrentUserId();
            return SleepContentProviderManager.getInstance(context).getLastSleepSession(userId);
        }
    }

    /**
     * Closes the session at the current time, loads the energy rows between its start and end,
     * bins them, derives sleep stages, turns them into an event trace and per-stage durations, and
     * stores both trace and session.
     */
    private void analyzeAndSaveSession() {
        currentSession.endTimestamp = SleepUtils.now();
        currentSession.endTimestampZoneOffset = SleepUtils.getTimeZoneOffset();
        long startTime = currentSession.startTimestamp;
        long endTime = currentSession.endTimestamp;

        List<Energy.Row> rows = SleepContentProviderManager.getInstance(context).getEnergy(startTime, endTime);


        List<Pair<Long, Double>> energyPairs = new ArrayList<Pair<Long, Double>>();
        for (Energy.Row row : rows) {
            energyPairs.add(row.toPair());
        }

        SampleBinner binner = new SampleBinner(energyPairs);
        List<MovementSample> bins = binner.buildBins();

        SleepStageAnalyzer analyzer = new SleepStageAnalyzer();
        // On an IndexOutOfBoundsException the efficiency is marked -1, which
        // SleepEfficiencySummary leaves out; periods returned anyway still overwrite it below.
        try {
            analyzer.analyze(bins);
        } catch (IndexOutOfBoundsException e) {
            currentSession.sleepEfficiency = -1;
        }

        List<SleepEventTraceElement> eventTrace = new ArrayList<SleepEventTraceElement>();
        List<SleepPeriod> sleepPeriods = analyzer.getSleepPeriods();
        if (sleepPeriods != null && sleepPeriods.size() > 0) {
            for (SleepPeriod period : sleepPeriods) {
                SleepEventTraceElement eventTraceElement = new SleepEventTraceElement();
                // Period start times are seconds after session start, e.g. 900 becomes start +
                // 900,000 ms.
                eventTraceElement.setTimestamp(currentSession.startTimestamp + period.startTime * 1000L);
                SleepEventTraceElement.SleepTransition transition = SleepUtils.toSleepTransition(period.stage);
                eventTraceElement.setTransition(transition);
                eventTrace.add(eventTraceElement);
            }
            currentSession.sleepEfficiency = analyzer.getSleepEfficiency();
        } else {
            // no sleep periods: a single awake entry at session start
            SleepEventTraceElement eventTraceElement = new SleepEventTraceElement();
            eventTraceElement.setTimestamp(currentSession.startTimestamp);
            eventTraceElement.setTransition(SleepEventTraceElement.SleepTransition.awake);
            eventTrace.add(eventTraceElement);
            // With no detected periods the session counts as one awake stretch and gets an
            // efficiency of 1.
            currentSession.sleepEfficiency = 1;
        }
        if (!eventTrace.isEmpty()) {
            currentSession.deepSleepDuration = Converters
                    .transitionDuration(currentSession, eventTrace, SleepEventTraceElement.SleepTransition.deepSleep);
            currentSession.durationToSleep = Converters.durationToSleep(currentSession, eventTrace);
            currentSession.lightSleepDuration = Converters
                    .transitionDuration(currentSession, eventTrace, SleepEventTraceElement.SleepTransition.lightSleep);
            currentSession.wakeDuration = Converters
                    .transitionDuration(currentSession, eventTrace, SleepEventTraceElement.SleepTransition.awake);
        }
        // Snooze time runs from the first recorded event to the session end, in ms truncated to
        // int, e.g. first event at 06:50 and end at 07:10 gives 1,200,000.
        if (eventCount > 0 && firstEventTime != null) {
            currentSession.snoozeCount = eventCount;
            currentSession.totalSnoozeDuration = (int) (currentSession.endTimestamp - firstEventTime);
        }
        // Marks the session as analyzed; the trace is stored under the same sampleId before the
        // session row is saved.
        currentSession.calculated = 1;
        SampleStore.getInstance(this.context).insertOrUpdateEventTrace(currentSession.sampleId, eventTrace);
        currentSession.saveOrUpdate(this.context);
    }

    @Override
    public void onUnavailable() {
        if (currentSession != null) {
            currentSession.latitude = 0f;
            currentSession.longitude = 0f;
            currentSession.saveOrUpdate(this.context);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Keeps the session only if its duration is valid, otherwise deletes it; returns the sampleId
     * or null.
     */
    public String stopSession() {
        synchronized (this) {
            return stopTrackingInternal(isSessionDurationValid());
        }
    }

    /**
     * Must run before any method that uses the context; a stored open-ended session is picked up
     * again by startTracking.
     */
    public void attachContext(Context context) {
        this.context = context;
        SleepSessionTables.SleepSession2 lastSession = this.loadLatestSession();
        if (lastSession != null && lastSession.isOpenEnded()) {
            startTracking(null);
        }
    }

    public synchronized SleepSessionTables.SleepSession2 getCurrentSession() {
        if (currentSession != null) {
            return currentSession;
        } else {
            return null;
        }
    }

    @Override
    public void onLocation(Location location) {
        if (currentSession != null) { //attach the user location to our sleep session.
            currentSession.latitude = (float) location.getLatitude();
            currentSession.longitude = (float) location.getLongitude();
            currentSession.saveOrUpdate(context);
        }
    }


    @Override
    public void onStepDetected(Sample sample) {
        long now = SleepUtils.now();
        if (this.wakeWindowStart <= now && now <= this.wakeWindowEnd) {
            // Unregistering here means only the first step in the window triggers the check alarm.
            if (trackerService != null) trackerService.registerListener(null);
            long sessionDuration = now - currentSession.startTimestamp;
            // Integer hours: 3 h 59 min gives 3, so no early wake-up is reported.
            if (sessionDuration / (60 * 60 * 1000) >= MINIMUM_DURATION_EARLY_WAKE_UP_HRS) {
                // early wake up
                int dueIn = Math.round((this.wakeWindowEnd - now) / (60 * 1000L));
                AnalyticsTracker.getTrackingReporter().trackSmartAlarmFired(context, dueIn);
            }
            scheduleCheckAlarm();
        }

    }

    /**
     * Stops step listening and records the actual alarm time in memory; it is stored with the next
     * save of the session.
     */
    public void pauseTracking() {
        if (trackerService != null) trackerService.registerListener(null);
        if (currentSession != null) {
            currentSession.actualAlarmTime = SleepUtils.now();
        }
        this.stopped = true;
    }


     /**
      * The callback stops the session the next time the tracker service connects.
      */
     public void setStopCallback() {
        synchronized (lock) {
            stopCallback = new Runnable() {
                @Override
                public void run() {
                    stopSession();
                }
            };
        }
    }

    /**
     * Only the first timestamp is kept; every call raises the count.
     */
    public void recordEvent(long timestamp) {
        if (firstEventTime == null) {
            this.firstEventTime = timestamp;
        }
        ++eventCount;
    }

      /**
       * No-op while already tracking.
       */
      public void startTracking(List<SleepSessionAttributes.Tag> tags) {
        synchronized (this) {
            if (!isTracking()) {
                sessionPending = false;
                eventCount = 0;
                firstEventTime = null;

                Logger.d(logTag, "Starting sleep tracking");

                SleepSessionTables.SleepSession2 session = loadLatestSession();
                long userId = SleepUtils.getCurrentUserId();

                // A new session is created when nothing is stored or the latest stored session is
                // closed; an open-ended stored session is resumed instead.
                if(session == null || (!session.isOpenEnded() && currentSession == null)){
                    // 0 when the alarm is off, which createSession turns into no target alarm.
                    long targetAlarmTime = SettingsHolder.getSettings().alarmActivated.get() ? SettingsHolder.getSettings().alarmTime.get() : 0;
                    currentSession = createSession(userId, targetAlarmTime, tags);
                    // Energy data is cleared only for a fresh session, so a resumed session keeps
                    // the samples it recorded.
                    SleepContentProviderManager.getInstance(context).cleanEnergy();
                    stopped = false;

                }else {
                    currentSession = session;
                }



                // E.g. a 07:00 target with the default 30-minute window gives a window from 06:30
                // to 07:00.
                this.wakeWindowEnd = currentSession.targetAlarmTime;
                this.wakeWindowStart = this.wakeWindowEnd - SettingsHolder.getSettings().alarmWakeUpWindow.get();

                // Location is requested only when a provider exists, coarse location is granted
                // and the session has no valid scores yet.
                if (LocationProvider.instance != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && !SleepUtils.hasValidScores(currentSession)) {
                    LocationProvider.instance.requestLocation(this);
                }

                // The service connection callback then registers step listening and runs any
                // pending stop.
                context.bindService(SleepTrackerService.createIntent(context), serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public boolean isTracking() {
        return currentSession != null;
    }

    public void stopTracking() {
        stopTrackingInternal(false);
    }



}
