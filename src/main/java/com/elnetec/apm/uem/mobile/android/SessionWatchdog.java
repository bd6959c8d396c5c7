/*
 * Runs a periodic idle check on a single Timer that ends a session after more than five minutes
 * without activity. updateSessionActivity stamps the last activity time. Every 30 seconds the task
 * compares that time with the timeout; on expiry it ends the session, calls
 * Core.startNewSession(true) and sets the last activity time to 0. While the time stays 0 and the
 * task is flagged running, each later tick calls Session.startNewSession. endSession emits at most
 * one end event per session id, tracked in a small static set. rest cancels the timer and drops
 * the singleton, and getInstance builds a new one.
 */
package com.elnetec.apm.uem.mobile.android;

import static com.elnetec.apm.uem.mobile.android.Global.DEBUG;
import static com.elnetec.apm.uem.mobile.android.util.Utility.zlogD;

import com.elnetec.apm.uem.mobile.android.data.Session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SessionWatchdog extends Timer {
	private static final String TAG = Global.LOG_PREFIX + SessionWatchdog.class.getSimpleName();
	
	private static final int  COMPLETED_SESSION_HASH_MAX = 5;
	private static final long ONE_MINUTE = 1000*60;

	/**
	 * The instance is created eagerly; rest sets it to null because a cancelled Timer cannot
	 * schedule again, and getInstance then lazily makes a fresh one.
	 */
	private static SessionWatchdog theInstance = new SessionWatchdog();
	
	private static long watchdogInterval = ONE_MINUTE / 2;// Default wake up interval, in this case 30 seconds
	private static long sessionIdleTimeout = 5 * ONE_MINUTE; // 5 Minutes

	private static CompletedSessions completedSessions = new CompletedSessions();
	
	private long sessionId = 1L;
	private AtomicLong lastActivityTime = new AtomicLong(System.currentTimeMillis());
	private AtomicBoolean taskRunning = new AtomicBoolean(false);

	/**
	 * Before each add, the smallest id is removed once more than five are held, so the set tops
	 * out at six. Example: with six ids, the minimum is dropped, leaving five, and the new id
	 * brings the count back to six.
	 */
	private static class CompletedSessions extends HashSet<Long> {
		private static final long serialVersionUID = 1L;
		
		public boolean add(Long sessionId) {

			if (completedSessions.size() > COMPLETED_SESSION_HASH_MAX) {
				completedSessions.remove(Collections.min(completedSessions));	
			}
			return super.add(sessionId);
		}
	}
	private class Task extends TimerTask
	{
	    public void run()
	    {
	    	if (lastActivityTime.get() > 0L) {
	    		if (DEBUG) zlogD(TAG, String.format("App has been idle for %s ms", System.currentTimeMillis() - lastActivityTime.get()));
	    		
		    	// With the default timeout of 300000 ms, activity at time T is ended by the first
		    	// tick after T+300000.
		    	if ((System.currentTimeMillis() - lastActivityTime.get()) > sessionIdleTimeout) {
		 	    	if (DEBUG) zlogD(TAG, "Previous session timed out due to inactivity.");

		 	    	// The reported duration runs from the session start to the last activity, not
		 	    	// to the tick that noticed the timeout.
		 	    	long lastSessionDuration = lastActivityTime.get() - Session.currentSession().getStartTime();
		    		zlogD(TAG, String.format("Previous session duration: %s ms", lastSessionDuration));
		 	    	
		 	    	endSession(sessionId, lastSessionDuration);
		 	    	Core.startNewSession(true);
		 	    	// Zeroing the time sends later ticks into the else branch, and no further
		 	    	// timeout check runs until activity is recorded again.
		 	    	lastActivityTime.set(0L);
		 	    }
	    	} else if (lastActivityTime.get() == 0L && taskRunning.get()) {
	    		Session.startNewSession();
	    	}
	    	

	    }
	}
	
	private SessionWatchdog() {}
	
	/**
	 * The task is scheduled only when none is flagged running, with its first run immediately
	 * (delay 0) and then every watchdogInterval ms.
	 */
	protected void watch() {
		if (!taskRunning.get()) {
			if (DEBUG) {
				zlogD(TAG, "Starting session watchdog with an interval of " + watchdogInterval);
				zlogD(TAG, "Session timeout set to " + sessionIdleTimeout);
			}
			Task watchTask = new Task();
			theInstance.schedule(watchTask, 0L, watchdogInterval);
			taskRunning.set(true);
		} else {
			if (DEBUG) zlogD(TAG, "Session watchdog is already running.");
		}
	}
	
	protected void rest() {
		if (DEBUG) zlogD(TAG, "Telling session watchdog to rest.");
		theInstance.cancel();
		theInstance.purge();
		theInstance = null;
		taskRunning.set(false);
	}
	
	protected static SessionWatchdog getInstance() {
		if (theInstance == null) {
			theInstance = new SessionWatchdog();
		}
		return theInstance;
	}
	
	protected void updateSessionActivity() {
		lastActivityTime.set(System.currentTimeMillis());
	}
	
	/**
	 * Uses the current session running time as the duration of the session being ended.
	 */
	protected void endThisSession() {
		endSession(sessionId, Session.currentSession().getRunningTime());
	}

	protected void endSession(Long sessionId,long sessionDuration) {
		// The id is marked completed before the segment is saved, so a second call for the same
		// id, from the task or from endThisSession, emits nothing.
		if (!isCompletedSession(sessionId)) {
			addCompletedSession(sessionId);

			SessionSegment se = SessionSegment.createEndSessionEvent(sessionDuration);
			Core.saveSegment(se);
			ElnetecUEM.flushEvents();			
		}
	}
	
	protected boolean isCompletedSession(Long sessionId) {
		return completedSessions.contains(sessionId);
	}

	protected void addCompletedSession(Long sessionId) {
		completedSessions.add(sessionId);
	}
	
    /**
     * The id is written to the shared singleton, which is the instance whose field the task and
     * endThisSession pass to endSession.
     */
    protected void setSessionId(long sessionId) {
    	theInstance.sessionId = sessionId;
    }
}
