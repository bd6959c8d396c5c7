/*
 * Runs the monitoring agent's core as static state shared by every caller. startup wires the
 * context, server URL, databases, segments, event-loop thread, event-sender thread and a 10-second
 * timer, and it must run before any method that touches mocSegment, mDbEvt or mtEventSender.
 * Events enter through addEvent or saveSegment and become strings that persistEventCmn hands to
 * the database write queue. Each timer tick can wake the sender thread, which either runs
 * fetchsend to bundle stored rows and send them, or sends a beacon. parseResults handles each
 * server reply: it updates the active state, deletes delivered rows and counts retries. shutdown
 * lets the sender make one final pass and then stops it.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.URLUtil;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.comm.CommHandler;
import com.elnetec.apm.uem.mobile.android.comm.HttpConstants;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.data.ServerResponseProcessor;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.db.DatabaseHandler;
import com.elnetec.apm.uem.mobile.android.db.DatabaseWriteQueue;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseEvent;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseParm;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class Core {
    /**
     * Upper bound in milliseconds used twice: shutdown's wait for the sender thread when called
     * from flushDataAndShutdown, and sendCrashData's wait for its helper thread.
     */
    static final int FLUSH_WAIT_TIME_MS = 5000;
    public static final String DB_ERROR = "Database error.  Disabling UEM.";
    private static final String TAG = Global.LOG_PREFIX + Core.class.getSimpleName();
    /**
     * Limit on the encoded packet length, used by fetchsend when neither the adk flag nor
     * usePostData is set; otherwise adk.postSizeLimit applies.
     */
    private static final int MAX_HTTP_SEND_LEN = 1650;
    /**
     * Event table handle, also used as the lock around every open/close pair so that only one
     * thread at a time has it open.
     */
    public static IDatabaseEvent mDbEvt;
    private static EventLoopThread mtEventLoop = null;
    /**
     * Sender thread, which is also the monitor for wait/notify: the timer, flushEvents and
     * shutdown must hold its lock to call notify.
     */
    private static Thread mtEventSender;
    /**
     * Cleared by shutdown under the sender's lock; the sender reads it after each wake-up and
     * exits when it is false.
     */
    private static boolean mEventSenderActive = false;
    /**
     * Together with miLastIdRetry this tracks the packet id that failed most recently and how many
     * more failures it may have before parseResults drops its rows.
     */
    private static Long mlLastId = -1L;
    private static int miLastIdRetry;
    private static Timer mtTimer;
    private static long mlSessionId = -1;
    /**
     * Maps the row id that heads a bundled packet to the ids of the rows appended behind it, so
     * parseResults can delete or release them when the reply for the head id arrives.
     */
    private static Map<Long, ArrayList<Long>> mmBufEvts = new HashMap<Long, ArrayList<Long>>();
    private static CommonSegment mocSegment = null;
    private static BasicSegment mobSegment = null;
    private static VerboseSegment movSegment = null;
    /**
     * True when the next persisted event must also carry the basic segment; startNewSession sets
     * it and persistEventCmn clears it after one use.
     */
    private static boolean mbObSend;
    private static IDatabaseParm mDbPrm;
    /**
     * The timer period is 10 s, so the default send-event timeout of 12 ticks is 120 seconds.
     */
    private static final int SECONDS_PER_TICK = 10;
    private static final int DEFAULT_SEND_EVENT_TIMEOUT_TICKS = 12;
    private static long mSendEventTimeoutTicks = DEFAULT_SEND_EVENT_TIMEOUT_TICKS;
    private static AtomicBoolean mForceUemUpdate = new AtomicBoolean(false);
    private static AtomicBoolean mForceSendEvent = new AtomicBoolean(false);
    private static AtomicBoolean mUemActive = new AtomicBoolean(false);
    private static AtomicBoolean mUemUpdatePending = new AtomicBoolean(false);
    private static CalloutTable mCalloutTable = new CalloutTable(DEFAULT_SEND_EVENT_TIMEOUT_TICKS);
    /**
     * Ids of rows sent and still awaiting a reply; fetchsend skips these so a row is not sent
     * twice while in flight.
     */
    private static Vector<Long> mvlDspIds;
    private final static CrashReporter crashReporter = new CrashReporter();
    /**
     * Passed as the uid for beacons and for end-session packets, so parseResults treats their
     * replies as state updates rather than row deliveries.
     */
    private static final int UEM_UPDATE_ID = -1;
    private static ConnectionAttemptMonitor connAttemptMonitor;
    private static AndroidMetrics metrics;

    /**
     * Setting values read by shouldSendData: 0 never, 1 always, 2 only on Wi-Fi; each starts at 1.
     */
    private static AtomicInteger mCollectLcData = new AtomicInteger(1);
    private static AtomicInteger mSendCrashData = new AtomicInteger(1);
    private static AtomicInteger mSendErrorData = new AtomicInteger(1);
    
    // crash data is only sent when this is enabled and the edition is premium
    static boolean mInitialCrashSetting = false;

    /**
     * Tells startup whether to honour the session timeout (first start) or to force a new session
     * (later starts).
     */
    private static AtomicBoolean isFirstStartup = new AtomicBoolean(true);

    private static AdkSettings adk = AdkSettings.getInstance();
    protected static final int CPWR_LifecycleOff = -1;
    /**
     * Guard so that only one fetchsend pass runs at a time; every return path in fetchsend resets
     * it.
     */
    private static AtomicBoolean mFetchSendRunning = new AtomicBoolean(false);

    /**
     * Stops the timer loop and flushes the pending data before shutting down
     */
    static void flushDataAndShutdown() {
        // Stopping the timer first means no tick can wake the sender again while shutdown waits up
        // to FLUSH_WAIT_TIME_MS for the final send.
        stopTimerLoop();
        Core.shutdown(FLUSH_WAIT_TIME_MS);
    }

    /**
     * Reads stored events page by page and sends each unsent row as the head of a packet,
     * appending the following rows while their custom value block equals, or is a prefix of, the
     * head's and the encoded size stays within the limit. Every sent id goes into mvlDspIds, and
     * appended ids are recorded in mmBufEvts under the head id, so later pages skip them until
     * parseResults releases them. When not premium it also remembers the last segment seen per
     * session and afterwards sends end-session events for the other sessions.
     */
    private static void fetchsend() {
        long curSessionId = 0;
        long ltsid = -1;
        Long ltcl;
        String tcvl;
        String tvcl;
        Map<String, String> headerParms = null;
        Cursor cuCursor = null;
        int iltid;
        int iltsid;
        int iltcv;
        int iltoa;
        String tcoa;
        Long tlonrw;
        String tbnrw;
        String tbsid;
        String tboa;
        boolean bOnx = false;

        // getAndSet makes a concurrent second call return at once instead of sending the same rows
        // twice.
        if (mFetchSendRunning.getAndSet(true)) {
            if (Global.DEBUG)
                Utility.zlogD(TAG, "fetchsend is already running");
            return;
        }

        // With the adk flag set, a server id of zero or less means no destination is configured,
        // so nothing is read or sent.
        if (adk.isRuxit && (0 >= adk.serverId)) {
            // if we are not configured with a server Id, get out of here
            if (Global.DEBUG)
                Utility.zlogD(TAG, "Invalid server ID ... skip sending data");
            mFetchSendRunning.set(false);
            return;
        }

        HashMap<Long, String> sessionSegments = null; // segment data of each session found in the events

        // The current session id is captured up front so that the end-session loop at the bottom
        // never ends the session still in use.
        if (!Core.isPremium()) {
            curSessionId = mocSegment.getSessionId();
            sessionSegments = new HashMap<Long, String>();
        }
        boolean canDoMore = true;

        if (Global.DEBUG) {
            Utility.zlogD(TAG, "fetchsend begin @" + Session.currentSession().getRunningTime());
        }

        // persistEventData only queues records, so the queue is flushed before the fetch so that
        // recently queued events can be part of this pass.
        DatabaseWriteQueue.getInstance().flushQueue();

        synchronized (mDbEvt) {
            try {
                mDbEvt.open();
                cuCursor = mDbEvt.fetchEvents();
            } catch (SQLException ex) {
                Utility.zlogE(TAG, "SQLException:", ex);
            } finally {
                mDbEvt.close();
            }
        }

        if (cuCursor == null) {
            if (Global.DEBUG)
                Utility.zlogD(TAG, "fetchsend null cursor");
            mFetchSendRunning.set(false);
            return;
        }

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // indexes are resolved once before the loop.
        iltid = cuCursor.getColumnIndexOrThrow(mDbEvt.getDbkeyid());
        iltsid = cuCursor.getColumnIndexOrThrow(mDbEvt.getDbsesid());
        iltcv = cuCursor.getColumnIndexOrThrow(mDbEvt.getDbobcv());
        iltoa = cuCursor.getColumnIndexOrThrow(mDbEvt.getDboa());

        // Cleared before sending and checked after each packet, so a communication error reported
        // through this flag ends the pass early.
        HttpConstants.bGCommIoErr = false;

        if (cuCursor.moveToFirst()) {
            do {
                long ltid = cuCursor.getLong(iltid);
                tcvl = cuCursor.getString(iltcv);

                tboa = cuCursor.getString(iltoa);

                long lrsid = cuCursor.getLong(iltsid);
                if (!Core.isPremium()) {
                    sessionSegments.put(lrsid, tcvl);
                }
                // tcoa accumulates the encoded packet: the head row's custom block plus its event
                // data, with each accepted row's encoded event data appended below.
                tcoa = encode(tcvl + tboa);
                synchronized (mvlDspIds) {
                    // A row already in mvlDspIds is still waiting for its reply, so it is neither
                    // sent again nor used as a head.
                    if (!mvlDspIds.contains(ltid)) {
                        mvlDspIds.add(ltid);
                        if (Global.DEBUG) {
                            Utility.zlogD(TAG, String.format("Process id %s: %s %s", ltid, tcvl, tboa));
                        }
                        // If there is no following row, the packet is just the head row and
                        // nothing goes into mmBufEvts.
                        if ( cuCursor.moveToNext() ) {
                            ltcl = ltid;
                            ArrayList<Long> ehl = new ArrayList<Long>();

                            // Bundle the following rows into the packet as long as their custom value block
                            //   matches (or is a prefix of) the first one and the size limit is not exceeded
                            boolean bCont = true;

                            do // for each row
                            {
                                tlonrw = cuCursor.getLong(iltid);
                                ltsid = cuCursor.getLong(iltsid);
                                tvcl = cuCursor.getString(iltcv);
                                tbsid = cuCursor.getString(iltoa);

                                if (!Core.isPremium()) {
                                    sessionSegments.put(ltsid, tvcl);
                                }
                                bOnx = false;
                                // Example: with head block "abc", a row with "abc" or "ab" is
                                // accepted, while "abcd" or "abx" is not, because only an equal or
                                // shorter prefix of the head's block qualifies.
                                if (tcvl.equals(tvcl)) {
                                    bOnx = true;
                                }
                                if (!bOnx && (tvcl.length() <= tcvl.length()) && (tcvl.startsWith(tvcl)))
                                {
                                    bOnx = true;
                                }

                                // Only the following row's event data is appended; the head's
                                // custom block stands for every row in the packet.
                                tbnrw = encode(tbsid);

                                // Size check on encoded lengths. Example: if tcoa already holds
                                // 1500 characters and the next row encodes to 200, then 1700 >
                                // 1650, so the row ends the packet.
                                if (!adk.isRuxit && !adk.usePostData.get()) {
                                    if ((tbnrw.length() + tcoa.length()) > MAX_HTTP_SEND_LEN)
                                        bOnx = false;
                                } else {
                                    if ((tbnrw.length() + tcoa.length()) > adk.postSizeLimit) {
                                        bOnx = false;
                                    }
                                }

                                if (bOnx) {
                                    // A row that is still in flight is skipped, but bundling
                                    // continues with the row after it.
                                    if (!mvlDspIds.contains(tlonrw)) {
                                        mvlDspIds.add(tlonrw);
                                        ehl.add(tlonrw);
                                        tboa = tboa + tbsid;
                                        tcoa = tcoa + tbnrw;
                                    }
                                }
                                else {
                                    // Stepping back leaves the rejected row current, so the
                                    // moveToNext after the send lands on it and it becomes the
                                    // head of the next packet.
                                    cuCursor.moveToPrevious();
                                    bCont = false;
                                }
                                if ( bCont ) {
                                    if (!cuCursor.moveToNext()) bCont = false;
                                }
                            } while (bCont);

                            // Only packets that actually carry appended rows are registered, so
                            // parseResults finds no entry for single-row packets.
                            if (ehl.size() > 0) {
                                synchronized (mmBufEvts) {
                                    mmBufEvts.put(ltcl, ehl);
                                }
                            }
                        }
                        // The whole packet goes in the "info" header and the body is empty; the
                        // head id ltid becomes the uid that parseResults receives with the reply.
                        headerParms = new HashMap<String, String>();
                        headerParms.put("info", tcoa);
                        if (ltsid != mlSessionId) {
                            mlSessionId = ltsid;
                        }
                        CommHandler.getInstance().sendData(Core.mtEventLoop.getEventHandler(),
                                ltid, adk, headerParms, "");
                    }
                }
                // When the page is used up, the table is queried again; rows already sent are
                // still stored until their reply deletes them and are passed over by the mvlDspIds
                // check.
                canDoMore = cuCursor.moveToNext();
                // if there are no more rows fetch the next page, else we are done
                if (!canDoMore) {
                    cuCursor.close();
                    cuCursor = null;
                    synchronized (mDbEvt) {
                        try {
                            mDbEvt.open();
                            cuCursor = mDbEvt.fetchEvents();
                        } catch (SQLException ex) {
                            Utility.zlogE(TAG, "SQLException:", ex);
                        } finally {
                            mDbEvt.close();
                        }
                    }
                    // An empty or failed refetch ends the loop; otherwise processing continues
                    // from the first row of the new page.
                    if ((cuCursor == null) || (cuCursor.getCount() < 1)) {
                        canDoMore = false;
                    }
                    else {
                        canDoMore = cuCursor.moveToFirst();
                    }
                }

                // jump out of the loop on a communication error
                if (HttpConstants.bGCommIoErr) {
                    canDoMore = false;
                    if (Global.DEBUG)
                        Utility.zlogE(TAG, "Comm error, exiting");
                }
                // Losing the network also ends the pass; the remaining rows stay stored for a
                // later wake-up.
                if (!isNetworkAvailable()) {
                    canDoMore = false;
                    if (Global.DEBUG)
                        Utility.zlogE(TAG, "Unexpected loss of network, exiting");
                }
            } while (canDoMore);
        }

        // The cursor can still be open when the loop exits through the communication-error or
        // network checks, so it is closed here.
        if (null != cuCursor) {
            cuCursor.close();
        }

        // if not premium, send an end session event for every session other than the current one
        if (!Core.isPremium()) {
            // sessionSegments holds the last segment string seen for each session id in the rows
            // read. headerParms is reused, and each put replaces the previous "info" value.
            Iterator<?> it = sessionSegments.entrySet().iterator();
            headerParms = new HashMap<String, String>();

            while (it.hasNext()) {
                Map.Entry<Long, String> pairs = (Map.Entry<Long, String>) it.next();
                // If the session in question is not the current session
                if (pairs.getKey() != curSessionId) {
                    // SessionWatchdog keeps the completed sessions, so a session that shows up
                    // again in a later pass does not get a second end-session event.
                    if (!SessionWatchdog.getInstance().isCompletedSession(pairs.getKey())) {
                        if (Global.DEBUG) {
                            Utility.zlogD(TAG, String.format("Ending session %s with segment %s", pairs.getKey(), pairs.getValue()));
                        }
                        tcvl = encode(SessionSegment.createEndSessionEvent().createEventData(adk.isRuxit));
                        tvcl = encode(pairs.getValue());
                        SessionWatchdog.getInstance().addCompletedSession(pairs.getKey());
                        // the end session event is appended to the session's segment data
                        headerParms.put("info", tvcl + tcvl);
                        // Sent with UEM_UPDATE_ID, so the reply deletes no rows and is handled as
                        // a state update.
                        CommHandler.getInstance().sendData(Core.mtEventLoop.getEventHandler(),
                                UEM_UPDATE_ID, adk, headerParms, "");
                    } else {
                        if (Global.DEBUG) {
                            Utility.zlogD(TAG, "End session event has already been created.");
                        }
                    }
                } else {
                    if (Global.DEBUG) {
                        Utility.zlogD(TAG, "Not going to send an end session for the current session.");
                    }
                }
            }
        }

        if (Global.DEBUG) {
            Utility.zlogD(TAG, "fetchsend end @" + Session.currentSession().getRunningTime());
        }

        mFetchSendRunning.set(false);
    }

    /**
     * Returns null for null input instead of throwing; otherwise the one-argument
     * URLEncoder.encode uses the platform default charset, for example "a b" becomes "a+b".
     */
    private static String encode(String v) {
        String toReturn = null;
        if(v != null) {
            toReturn = URLEncoder.encode(v);
        }
        return toReturn;
    }

    /**
     * compareAndSet keeps at most one beacon outstanding; mUemUpdatePending is cleared again when
     * parseResults handles a reply with UEM_UPDATE_ID, or by startup.
     */
    private static void forceUemStateUpdate() {
        if (mUemUpdatePending.compareAndSet(false, true)) {
            if (Global.DEBUG)
                Utility.zlogD(TAG, "Requesting UEM activation state update ... sending " + adk.getBeacon(true));
            CommHandler.getInstance().sendBeacon(Core.mtEventLoop.getEventHandler(), UEM_UPDATE_ID, adk);
        }
        else {
            if (Global.DEBUG)
                Utility.zlogD(TAG, "forceUemStateUpdate: there's an update pending, we do not force another one");
        }
    }

    /**
     * Returns 1 when the database cannot give a new session id and 2 otherwise, the same codes
     * getUemState uses for inactive and active. It needs mocSegment, mDbPrm and the sender thread,
     * so it only works after startup has created them.
     */
    protected static int startNewSession(boolean endCurrentSession) {
        if (Global.DEBUG)
            Utility.zlogD(TAG, "startNewSession");

        if (endCurrentSession) {
            Session.startNewSession();
        } else {
            Session.startNewSessionIfNeeded();
        }
        long lSesId = 0;

        // the session id is incremented in the database
        synchronized (mDbPrm) {
            try {
                mDbPrm.open();
                lSesId = mDbPrm.incrParmSessionId();
            } catch (SQLException ex) {
                Utility.zlogE(TAG, DB_ERROR, ex);
                return 1;
            } finally {
                mDbPrm.close();
            }
            mocSegment.setSessionId(lSesId);
            SessionWatchdog.getInstance().setSessionId(lSesId);
        }

        LcContext.getInstance().setCaptureMode(true);

        mocSegment.update(true);
        mobSegment.update();
        movSegment.update(Session.currentSession());

        // The first event stored after a new session carries the basic segment again; see
        // persistEventCmn.
        mbObSend = true;
        // A positive count from the date cleanup makes a non-premium session record a purge event.
        if (flushEvents() > 0) {
            if (!Core.isPremium()) {
                saveSegment(SessionSegment.createPurgeEvent());
            }
        }
        // getVisitorId takes the mocSegment path here because startup created mocSegment earlier.
        CookieCreator.setDtCookieForJsAgent(adk.getContext(), Core.getVisitorId(), Core.getSessionId(), adk.applicationId, adk.getmUrl());
        CookieCreator.setDtCookieForWsAgent(adk.getContext(), adk.getmUrl(), "MT2_0_0_" + adk.applicationId + "_0_0_0");

        return 2;
    }

    /**
     * Returns -1 when there is no event database, otherwise the count from cleanupEventsDate. The
     * cutoff is in seconds: with the default 12 ticks it is now minus 120, so at 1,000,000 s the
     * cutoff is 999,880.
     */
    static int flushEvents() {
        int iHwm = -1;

        if (mDbEvt == null) {
            return iHwm;
        }

        int iEvHwm = 0;
        int erc = 0;

        DatabaseWriteQueue.getInstance().flushQueue();

        long lCut = (System.currentTimeMillis() / 1000) - mSendEventTimeoutTicks * SECONDS_PER_TICK;

        synchronized (mDbEvt) {
            mDbEvt.open();
            iEvHwm = mDbEvt.cleanupEventsDate(lCut);
            erc = mDbEvt.cleanupEventsRowCnt();
            mDbEvt.close();
        }

        mCalloutTable.purge();

        iHwm = iEvHwm;
        // A non-zero result from the row-count cleanup forces a send and wakes the sender; notify
        // needs the sender's lock, hence the synchronized block.
        if (erc != 0) {
            synchronized (mtEventSender) {
                mForceSendEvent.set(true);
                mtEventSender.notify();
            }
        }
        return iHwm;
    }

    /**
     * Parser for edition 0. It returns true for an empty successful beacon reply (with UEM
     * inactive) and otherwise the in-sample result after parsing. An empty successful data reply
     * marks UEM active and in sample but still returns false. A non-empty reply has quotes removed
     * and is split on commas: field 0 is the sample rate and field 1 an optional URL to migrate
     * to.
     */
    private static boolean parseElnetecUemResponse(String response, boolean putSuccess, long uid) {
        adk.setInSample(false);

        if (Global.DEBUG) {
            Utility.zlogD(TAG, String.format("Results: %s bHttpPutOk: %s", response, putSuccess));
        }

        // Empty response together with putSuccess: for a beacon this turns UEM off; for a data
        // packet the empty reply counts as acceptance.
        if ((response.length() == 0) && putSuccess) {
            //response was a success but nothing returned
            if (uid == UEM_UPDATE_ID) {
                if (Global.DEBUG) {
                    Utility.zlogD(TAG, "No sample rate received from server. Please check your AccountId and AgentPath and try again.");
                }
                mUemActive.set(false);
                adk.setInSample(false);
                return true;
            } else {
                mUemActive.set(true);
                adk.setInSample(true);
            }
        } else {
            // got a response... trim it and get rid of the '\''
            String sttmpst = response.trim().replaceAll("'", "");
            String[] stpr = sttmpst.split(","); // split the response into its fields
            if (putSuccess && (sttmpst.length() > 0)) {
                if (Global.DEBUG) {
                    Utility.zlogD(TAG, String.format("Results parsed [].length:%s %s", 
                            stpr.length, Arrays.toString(stpr)));
                }
                if (stpr.length > 0) {
                    if (stpr[0].length() > 0) {
                        //first value returned is the sample rate
                        float smplrt;
                        // Utility.parseFloat is given the bounds 0.0 and 1.0; a null result leaves
                        // the device out of sample.
                        Float tmplstf = Utility.parseFloat("sampleRate", stpr[0], 0.0f, 1.0f);
                        if (null == tmplstf) {
                            adk.setInSample( false );
                        } else {
                            smplrt = tmplstf;
                            if ((0 == smplrt)) {
                                adk.setInSample( false );
                            } else {
                                // Example: with rate 0.25, the device is in sample when
                                // Math.random() is at most 0.25, so about a quarter of devices
                                // report.
                                boolean inSample = ( 0 == smplrt ) ? false : ( (Math.random() <= smplrt) ? true : false );
                                adk.setInSample( inSample );
                                adk.setSampleRate( Float.valueOf(smplrt) );
                                if (Global.DEBUG) {
                                    Utility.zlogD(TAG, "Randomly determined sample status set to: " + adk.getInSample());
                                }
                            }
                        }
                    }
                }
                if (stpr.length > 1) {  //if result received had at least 2 sections, continue processing...
                    String tmpl;

                    // The URL field is only processed while adk still has update retries left.
                    if (adk.getUpdateRetryCount() > 0) {
                        if (stpr[1].length() > 0) {
                            tmpl = stpr[1];
                            if (Global.DEBUG) {
                                Utility.zlogD(TAG, "URL received from server: " + tmpl);
                            }
                            // A value that does not start with "http" but contains ";" is read as
                            // "date;url". The URL part is kept, and the date decides whether to
                            // return early as active or to store it as the premium expiry date.
                            if (!tmpl.startsWith("http") && tmpl.contains(";")) {
                                String tmpls[] = tmpl.split(";");
                                tmpl = tmpls[1];
                                Date dt = Utility.parseDate(tmpls[0]);
                                int isFuture = Utility.isInThePast(tmpls[0]);
                                if ((isFuture != 0) || (null == dt)) {
                                    //mark active and return
                                    mUemActive.set(true);
                                    return adk.getInSample();
                                } else {
                                    adk.setPremiumExpiryDate(dt, true);
                                }
                            }

                            // check URL validity before migrating
                            if (URLUtil.isValidUrl(tmpl)) {
                                if (Global.DEBUG) {
                                    Utility.zlogD(TAG, "URL appears to be valid, proceeding to connection test.");
                                }
                                adk.setmUrl(tmpl);
                                mForceUemUpdate.set(true);
                                adk.setUpdateRequired();
                                adk.setInSample( false );
                            } else {
                                if (Global.DEBUG) {
                                    Utility.zlogD(TAG, "Invalid URL detected, continuing in Free Edition mode.");
                                }
                            }
                        }
                    }
                }
            }
            if (adk.getInSample()) {
                mUemActive.set(true);
            }
            return adk.getInSample();
        }
        return false;
    }

    /**
     * Parser for editions 1 and 2. It returns false, and turns UEM off, when the settings cannot
     * be parsed; otherwise it returns true and copies each setting the reply contains, leaving
     * absent (null) settings at their current values.
     */
    private static boolean parseDynatraceResponse(String response) {
        ServerResponseProcessor.AdkConfigSettings adkSettings = ServerResponseProcessor.parseDynatraceResponse(response);
        if (adkSettings == null) {
            mUemActive.set(false);
            return false;
        }
        
        mUemActive.set(adkSettings.uemActive);
        
        adk.protocolVersion = adkSettings.versionNum;
        adk.setDtMonitor(adkSettings.beacon);
        
        if (adkSettings.sendEventTimeout != null) {
            // The timeout in seconds is converted to ticks, rounding up: 95 s gives (95 + 9) / 10
            // = 10 ticks, and 120 s gives 12.
            mSendEventTimeoutTicks = (adkSettings.sendEventTimeout + SECONDS_PER_TICK - 1) / SECONDS_PER_TICK;
            mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);
            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("Send event timeout set to: %s ticks", mSendEventTimeoutTicks));
            }
        }
            
        if (adkSettings.collectLcData != null) {
            mCollectLcData.set(adkSettings.collectLcData);
            LcContext.getInstance().setCaptureMode( shouldCollectLcData() );
        }
            
        // Runs after the collectLcData step, so an inactive state always turns capture off
        // whatever that setting allows.
        if (!mUemActive.get()) {
            LcContext.getInstance().setCaptureMode(false);
        }
            
        if (adkSettings.sendCrashData != null) {
            setSendCrashData(adkSettings.sendCrashData);
        }
            
        if (adkSettings.sendErrorData != null) {
            mSendErrorData.set(adkSettings.sendErrorData);
        }
        
        if (adkSettings.serverId != null) {
            adk.serverId = adkSettings.serverId;
        }
        
        if (adkSettings.postSizeLimit != null) {
            adk.setPostSizeLimit(adkSettings.postSizeLimit);
        }
        
        if (adkSettings.visitTimeout != null) {
            adk.visitTimeout = adkSettings.visitTimeout;
        }
        
        if (adkSettings.useHttpPost != null) {
            adk.setUsePostData(adkSettings.useHttpPost);
        }
            
        return true;
    }

    /**
     * Entry point for server replies. uid UEM_UPDATE_ID means a beacon or end-session packet, a
     * positive uid is the head row id of a data packet, and other values only go through the
     * edition parsing. A null response is ignored altogether.
     */
    public static void parseResults(String response, long uid, boolean putSuccess) {
        if (null == response) {
            return;
        }
        if (Global.DEBUG)
            Utility.zlogD(TAG, String.format("Result: %s Id: %d Success: %b", response, uid, putSuccess));

        boolean uemStateUpdated = false;
        String trimmedResponse = response.trim();

        if (putSuccess) {
            // 0: Elnetec edition, 1 and 2: Dynatrace style responses
            switch (adk.getAdkEditionIdentifier()) {
            case 0:
                uemStateUpdated = parseElnetecUemResponse(trimmedResponse, putSuccess, uid);
                break;
            case 1:
            case 2:
                uemStateUpdated = parseDynatraceResponse(trimmedResponse);
                break;
            }

            // A successful parse while a migration is pending makes the new URL permanent and
            // switches to the premium edition.
            if (uemStateUpdated && adk.isUpdateRequired()) {
                if (Global.DEBUG)
                    Utility.zlogD(TAG, "Successfully migrated to Premium Edition. Saving premium URL to SharedPreferences.");
                adk.persistUrlsToSharedPreferences();
                adk.setPremiumEdition();
            }
        }

        if (uid == UEM_UPDATE_ID) {
            // Clearing the pending flag lets forceUemStateUpdate send the next beacon.
            mUemUpdatePending.set(false);
            if (putSuccess && uemStateUpdated) {
                if ((mtTimer != null) && (null != connAttemptMonitor)) {
                    connAttemptMonitor.notifyConnectionState(true);
                }
            } else {
                // getAndDecrementRetryCount yields the count before decrementing. While retries
                // remain, or when no migration is pending, the failure is reported and UEM goes
                // inactive; once the retries run out during a migration, the startup URL and the
                // free edition are restored and a new beacon is forced.
                if ((adk.getAndDecrementRetryCount() > 0) || !adk.isUpdateRequired()) {
                    if ((mtTimer != null) && (null != connAttemptMonitor)) {
                        connAttemptMonitor.notifyConnectionState(false);
                    }
                    mUemActive.set(false);
                } else {
                    if (Global.DEBUG) {
                        Utility.zlogD(TAG, "Failed to migrate to Premium Edition, reverting to Free Edition for this session.");
                    }
                    adk.setmUrl(adk.getThisStartupUrl());
                    mForceUemUpdate.set(true);
                    adk.setFreeEdition();
                }
            }
            if (Global.DEBUG)
                Utility.zlogD(TAG, String.format("UEM state update: uemStateUpdated: %b UEM state: %b mForceUemUpdate: %b",
                        uemStateUpdated, mUemActive.get(), mForceUemUpdate.get()));
        }
        else if (uid > 0) {
            final String fmt = Global.DEBUG ? "Result: %s Id: %s failed, retry on next cycle" : null;
            if (putSuccess) {
                if ((mtTimer != null) && (null != connAttemptMonitor)) {
                    connAttemptMonitor.notifyConnectionState(true);
                }
                removeEventData(uid);
            } else {
                if (Global.DEBUG)
                    Utility.zlogD(TAG, String.format(fmt, trimmedResponse, uid));
                mUemActive.set(false);
                if ((mtTimer != null) && (null != connAttemptMonitor)) {
                    connAttemptMonitor.notifyConnectionState(false);
                }
                synchronized (mlLastId) {
                    // Retry counting for repeated failures of the same head id. With a maximum of
                    // 3, the first failure stores the id with 3 retries, the next ones bring it to
                    // 2, 1 and 0, and at 0 the rows are cleaned up by id. A failure of any other
                    // id restarts the count for that id.
                    if (mlLastId == uid) {
                        miLastIdRetry--;
                        if (miLastIdRetry < 1) {
                            if (Global.DEBUG) {
                                Utility.zlogE(TAG, String.format("Id:%s retry limit, delete session", uid));
                            }
                            synchronized (mDbEvt) {
                                mDbEvt.open();
                                mDbEvt.cleanupEventsId(uid);
                                mDbEvt.close();
                            }
                        } else {
                            if (Global.DEBUG)
                                Utility.zlogD(TAG, String.format("Id:%s retries left: %s", uid, miLastIdRetry));
                        }
                    } else {
                        mlLastId = uid;
                        miLastIdRetry = adk.getCommMaxRetries();
                    }
                }
            }

            Long lokey = uid;
            // Appended rows follow their head: they are deleted on success and kept on failure,
            // and in both cases they are released from mvlDspIds so that a later pass can send any
            // that remain.
            synchronized (mvlDspIds) {
                // remove all key-values associated with the bundled packet
                if (null != mmBufEvts.get(lokey)) {
                    ArrayList<Long> al = mmBufEvts.get(lokey);
                    for (int ii = 0; ii < al.size(); ++ii) {
                        Long loal = al.get(ii);
                        if ( putSuccess ) {
                            removeEventData(loal);
                        }
                        else {
                            if (Global.DEBUG)
                                Utility.zlogD(TAG, String.format(fmt, trimmedResponse, loal));
                        }
                        // loal is a Long, so Vector.remove(Object) removes by value rather than by
                        // index.
                        mvlDspIds.remove(loal);
                    }
                    mmBufEvts.remove(lokey);
                }
                // remove the key-value for the uid
                mvlDspIds.remove(Long.valueOf(uid));
            }
        }
    }

    /**
     * The record is tagged with the current session id and handed to DatabaseWriteQueue rather
     * than written directly; fetchsend and flushEvents flush that queue before reading.
     */
    private static void persistEventData(String ocvb, String oa) {
        if (Global.DEBUG) {
            Utility.zlogD(TAG, String.format("Store %dbytes", ocvb.length() + oa.length()));
        }
        DatabaseWriteQueue.getInstance().accept(new DatabaseWriteQueue.DatabaseRecord(ocvb, oa, mocSegment.getSessionId()));
    }

    /**
     * Returns the result of deleteEvents; a failure is logged, and the row can be sent again on a
     * later pass.
     */
    private static boolean removeEventData(long ltid) {
        boolean mbDel = true;
        synchronized (mDbEvt) {
            mDbEvt.open();
            mbDel = mDbEvt.deleteEvents(ltid);
            mDbEvt.close();
        }
        if (!mbDel) {
            Utility.zlogE(TAG, "removeEventData failed Id:" + ltid);
        }
        return mbDel;
    }

    /**
     * Chooses the custom value block stored next to the event: common, verbose and basic segments
     * for the first event of a session or in premium, and only common and verbose otherwise.
     * fetchsend bundles rows by comparing exactly this block.
     */
    private static void persistEventCmn(String ob) {
        mocSegment.update(false);
        movSegment.update(Session.currentSession());
        if (!Core.isPremium()) {
            SessionWatchdog.getInstance().updateSessionActivity();
        }
        if (mbObSend || Core.isPremium()) {
            Core.persistEventData(Core.getOcvbString(), ob);
            // the basic segment is only stored again after a new session has started
            mbObSend = false;
        } else {
            Core.persistEventData(mocSegment.createEventData(adk.isRuxit) + movSegment.createEventData(adk.isRuxit), ob);
        }
    }

    /**
     * Concatenation order is common, verbose, basic; the non-premium branch of persistEventCmn
     * uses the same order without the basic part, so its block is a prefix of this one.
     */
    static String getOcvbString() {
        return mocSegment.createEventData(adk.isRuxit) + movSegment.createEventData(adk.isRuxit) + mobSegment.createEventData(adk.isRuxit);
    }

    /**
     * Test if there is network connectivity on the current handset
     * @return true if the device has network connectivity, otherwise false
     */
    private static boolean isNetworkAvailable() {
        // Counts Wi-Fi when it is connected or available, and mobile only when it is also not
        // roaming; the first matching network returns true.
        ConnectivityManager connectivity = (ConnectivityManager)Core.adk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    boolean typeWlan = info[i].getType() == ConnectivityManager.TYPE_WIFI;
                    boolean typeMobile = info[i].getType() == ConnectivityManager.TYPE_MOBILE;
                    boolean connectedWlan = typeWlan && (info[i].isConnected() || info[i].isAvailable());
                    boolean connectedMobile = typeMobile && (info[i].isConnected() || info[i].isAvailable()) && !info[i].isRoaming();
                    if (connectedWlan || connectedMobile) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static void startTimerLoop() {
        startTimerLoop(true);
    }

    /**
     * Does nothing if a timer already runs. The monitor is replaced unless the caller passes false
     * and one exists, which keeps its attempt state across a restart of the timer.
     */
    static void startTimerLoop(boolean startConnAttemptMonitor) {
        if (mtTimer == null) {

            if ( startConnAttemptMonitor || (null == connAttemptMonitor) ) {
                connAttemptMonitor = new ConnectionAttemptMonitor( adk.getCommMaxRetries() );
            }
            mtTimer = new Timer();
            // Fires immediately and then every 10 s, matching SECONDS_PER_TICK, so the callout
            // table's tick counts line up with real time.
            mtTimer.schedule(new TimerTask() {
                private long uemLastUpdate = 0;
                @Override
                public void run() {
                    Vector<CalloutTable.PendingItem> vp;
                    // Actions saved before the core was ready are stored now that the tick runs.
                    vp = mCalloutTable.removePendingItems();
                    if (null != vp) {
                        while (vp.size() > 0) {
                            persistEventCmn(vp.remove(0).data);
                        }
                    }
                    
                    // With no connection attempts left, no beacon pending and UEM inactive, the
                    // timer stops itself and shuts the core down; 99 is below shutdown's 100 ms
                    // threshold, so no flush wait happens.
                    if ( !connAttemptMonitor.moreAttemptsAllowed() && !mUemUpdatePending.get() && !isUemActive() ) {
                        mtTimer.cancel();
                        mtTimer = null;
                        Core.shutdown(99);
                        connAttemptMonitor = null;
                        return;
                    }
                    
                    long currTime = Session.currentSession().getRunningTime();
                    
                    // if we're waiting for a reconnection, only do things if it's time to try to reconnect
                    if ( connAttemptMonitor.reconnAttemptInProgress() ) {
                        mForceUemUpdate.set( connAttemptMonitor.isTimeToConnect() );
                        if ( !mForceUemUpdate.get() ) {
                            if (Global.DEBUG) {
                                String st = String.format("ReconnWait: mUemActive=%b lastCheck=%ss ago",
                                        mUemActive.get(), String.valueOf((currTime - uemLastUpdate)/1000));
                                Utility.zlogD(TAG, st);
                            }
                            return;
                        }
                    }
                    
                    // 2 * 60 * 60 * 1000 ms is two hours; after that long without a wake-up, a
                    // state update is forced.
                    if ( currTime - uemLastUpdate >= 2 * 60 * 60 * 1000 ) {
                        mForceUemUpdate.set(true);
                    }
                    if ( !mForceUemUpdate.get() ) {
                        mForceUemUpdate.set( connAttemptMonitor.isTimeToConnect() );
                    }
                    
                    if (Global.DEBUG) {
                        String st = String.format("TaskTimer mForceUemUpdate=%b mUemActive=%b", 
                                mForceUemUpdate.get(), mUemActive.get());
                        Utility.zlogD(TAG, st);
                    }

                    if ( mUemActive.get() || mForceUemUpdate.get() ) {
                        mForceSendEvent.set(mCalloutTable.isItTimeToSend());

                        // 1: first send requested, 2: first send done
                        if (CustomSegment.firstSendOccurred.get() == 1) {
                            mForceSendEvent.set(true);
                            CustomSegment.firstSendOccurred.set(2);
                        }

                        if (Global.DEBUG) {
                            String st = String.format("TaskTimer mForceSendEvent=%s thread ID=%d", 
                                    mForceSendEvent.get(), mtEventSender.getId());
                            Utility.zlogD(TAG, st);
                        }

                        // uemLastUpdate is only advanced when the sender is actually woken, so the
                        // two-hour check measures time since the last wake-up.
                        if (mForceSendEvent.get() || mForceUemUpdate.get()) {
                            synchronized (mtEventSender) {
                                mtEventSender.notify();
                            }
                            uemLastUpdate = Session.currentSession().getRunningTime();
                        }
                    }
                }
            }, 0, 10 * 1000);

            if (Global.DEBUG) {
                Utility.zlogD(TAG, "TimerLoop started");
            }
        } else {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "TaskTimer already exists");
            }
        }
    }

    static void stopTimerLoop() {
        stopTimerLoop(mtTimer);
    }

    /**
     * mtTimer is cleared even when the given timer is null, so startTimerLoop can always create a
     * new one afterwards.
     */
    private static void stopTimerLoop(Timer fromTimer) {
        if (Global.DEBUG) 
            Utility.zlogD(TAG, "TimerLoop stopping");

        if (fromTimer != null) {
            fromTimer.cancel();
            fromTimer.purge();
        }
        mtTimer = null;
        mCalloutTable.purge();
        
    }

    /**
     * Maps the event type mi to a segment and stores it. A null or empty name becomes "null", and
     * a negative time is clamped to 0. Types 1 and 2 keep the passed action as the segment, and an
     * unknown type yields null, which saveSegment ignores. Each created event type also registers
     * with the callout table.
     */
    static CustomSegment addEvent(String ss, int mi, String sv, long time, UemAction action) {
        CustomSegment cs = action;
        if (Global.DEBUG)
            Utility.zlogD(TAG, String.format("Handle event name=%s type=%s", ss, mi));

        String useName = Utility.trimAndFilterEventName( (ss == null || 0==ss.length()) ? "null" : ss, Core.isPremium() );
        final long adjTime = time < 0 ? 0 : time;
        switch (mi)
        {
            case 1: // action entered
            {
                if (action != null) {
                    mCalloutTable.addActionEvent(action);
                }
            }
                break;
            case 2: // action left
            {
                if (action != null) {
                    action.updateEndTime();
                }
            }
                break;

            case 4: // named event
            {
                cs = CustomSegment.createNamedEvent(useName, adjTime);
                cs.setLcEventType(10);
                mCalloutTable.addOtherEvent();
            }
                break;
            case 11: // crash report
                cs = new CrashSegment(useName, sv, adjTime);
                mCalloutTable.addOtherEvent();
                break;
            case 6: // custom value
            {
                cs = CustomSegment.createCustomValue(useName, 6, sv, adjTime);
                cs.setLcEventType(12);
                mCalloutTable.addOtherEvent();
            }
                break;
            case 10: // error
                cs = new ErrorSegment(useName, sv, adjTime);
                mCalloutTable.addOtherEvent();
                break;
            case 7:
            {
                cs = CustomSegment.createCustomValue(useName, 6, sv, adjTime);
                cs.setLcEventType(27);
                mCalloutTable.addOtherEvent();
            }
                break;
            case 8: // the value is filtered like an event name
            {
                cs = CustomSegment.createCustomValue(useName, 6, Utility.trimAndFilterEventName( sv, Core.isPremium() ), adjTime);
                cs.setLcEventType(25);
                mCalloutTable.addOtherEvent();
            }
                break;
            case 9:
            {
                cs = CustomSegment.createCustomValue(useName, 6, sv, adjTime);
                cs.setLcEventType(1);
                mCalloutTable.addOtherEvent();
            }
                break;
            default:
            {
                cs = null;
                if (Global.DEBUG)
                    Utility.zlogD(TAG, String.format("addEvent invalid type: %s", mi));
                break;
            }
        }
        // The original type is passed on so that a type-2 (action left) call removes the action
        // from the callout table.
        saveSegment(cs, useName, mi);
        return cs;
    }

    /**
     * Public form that takes the name and type from the segment itself; cs must not be null
     * because getName is called before the null check.
     */
    public static void saveSegment(CustomSegment cs) {
        saveSegment(cs, cs.getName(), cs.getType());
    }

    /**
     * Only finalized segments are stored. Before the core is ready, only LcAction events are kept
     * as pending items for the timer to store, and the rest are dropped. Setting firstSendOccurred
     * from 0 to 1 makes the next tick force a send.
     */
    private static void saveSegment(CustomSegment cs, String name, int origType) {

        if (null == cs) {
            return;
        }
        
        if ( !cs.isFinalized() ) {
            return;
        }
        String ob = cs.createEventData(adk.isRuxit);

        // firstSendOccurred: 0 = nothing sent yet, 1 = first send requested
        if (coreIsReady()) {
            persistEventCmn(ob);

            if (CustomSegment.firstSendOccurred.get() == 0) {
                CustomSegment.firstSendOccurred.set(1);
            }
        } else {
            if (cs instanceof LcAction) {
                mCalloutTable.addPendingItem(ob);
                if (CustomSegment.firstSendOccurred.get() == 0) {
                    CustomSegment.firstSendOccurred.set(1);
                }
                if (Global.DEBUG)
                    Utility.zlogD(TAG, "Saved action " + cs.getName());
            } else {
                if (Global.DEBUG)
                    Utility.zlogD(TAG, "discarded");
            }
        }

        // as actions are finished we need to remove them from the callout table
        if (origType == 2) {
            mCalloutTable.removeActionSendEvent(cs);
        }
    }

    /**
     * movSegment is set by startup and not reset by shutdown, so after the first successful
     * startup this keeps returning true.
     */
    static boolean coreIsReady() {
        if (movSegment != null) {
            return true;
        }
        return false;
    }

    static boolean isUemActive() {
        return mUemActive.get();
    }

    // setting values: 0 = never, 1 = always, 2 = only on a WiFi connection
    private static boolean shouldSendData(AtomicInteger setting) {
        boolean rc = false;
        if (setting.get() != 0) {
            if (setting.get() == 1) {
                rc = true;
            } else if (setting.get() == 2 && metrics.isWiFiConnection()) {
                rc = true;
            }
        }
        return rc;
    }

    static boolean shouldSendErrorData() {
        return shouldSendData( mSendErrorData );
    }

    static boolean shouldCollectLcData() {
        return shouldSendData( mCollectLcData );
    }

    /**
     * Crash data needs all three: the initial setting, the premium edition and the send setting.
     */
    static boolean shouldSendCrashData() {
        return (mInitialCrashSetting && isPremium()) ? shouldSendData( mSendCrashData ) : false;
    }
    
    static void setSendCrashData( int val) {
        mSendCrashData.set(val);
    }

    public static boolean isPremium() {
        return adk.isPremium();
    }

    /**
     * Filtering counts as active only when the filter manager exists and holds at least one
     * filter.
     */
    public static boolean isFilteringUrls() {
        boolean doFilter = false;
        if(WebReqUrlFilterManager.getInstance() != null) {
            if(WebReqUrlFilterManager.getInstance().getFilterCount() > 0) {
                doFilter = true;
            }
            if(doFilter && Global.DEBUG) {
                Utility.zlogD(TAG, "webReqUrlFilterManager.getFilterCount() = " + WebReqUrlFilterManager.getInstance().getFilterCount());                
            }
        }
        return doFilter;
    }

    public static String getFilteredReqDesc(String desc, URL url) {
        String filtered = desc;
        if(WebReqUrlFilterManager.getInstance() != null) {
            filtered = WebReqUrlFilterManager.getInstance().getFilteredReqDesc(desc, url);
        }
        return filtered;
    }

    /**
     * Returns null when no context has been set yet.
     */
    static File getCacheLocation() {
        File cacheLocation = null;
        if(adk.getContext() != null) {
            cacheLocation = adk.getContext().getCacheDir();
        }
        return cacheLocation;
    }

    // returns 2 when UEM is active, 1 when inactive and -5 on invalid parameters
    static int startup(
        Context activityContext,
        String  applicationId,
        String  uemServerUrl,
        boolean bGHttpsAnyCert,
        KeyStore mKeyStore)
    {
    	// Every path that reaches the end returns this 2; the error paths return -5 or 1 directly.
    	int uemState = 2;

        Utility.zlogD( TAG, String.format("ElnetecUEM version %s.%s", Version.getVersion(), Version.getBuildNumber()) );
    	if (applicationId == null || applicationId.length()==0) {
	        Utility.zlogD( TAG, "Application id is invalid");        
	        return -5;
	    }
	
	    if (uemServerUrl == null || uemServerUrl.length()<15 ) {
	        Utility.zlogD( TAG, "Server name is invalid");        
	        return -5;
	    }
	
	    adk.setContext( activityContext );
	    adk.setmUrl( uemServerUrl );
	    adk.setThisStartupUrl( uemServerUrl );
	
	    adk.setApplicationId( applicationId );
        LcContext.getInstance().setAppId( adk.applicationId );

        metrics = AndroidMetrics.getInstance();
        
        // Needs the URL set above; the https flag below is also taken from the URL scheme.
        adk.determineFreeOrPremium( uemServerUrl );
        if (Global.DEBUG) {
            Utility.zlogD(TAG, "adkEdition set to " + adk.getAdkEditionIdentifier());
        }

	    HttpConstants.bGHttps = uemServerUrl.startsWith( "https" ) ? true : false;
	    if( Global.DEBUG )
	        Utility.zlogD(TAG, String.format("Using https communication: %s", HttpConstants.bGHttps));    

        HttpConstants.bGHttpsAnyCert = bGHttpsAnyCert;
        HttpConstants.mKeyStore = mKeyStore;

        if(isFirstStartup.get()) {
            // Start a session if this is the first 'global' startup, taking into account the session timeout
            Session.startNewSessionIfNeeded();
        } else {
            // Restart a session if this is not the first startup
            LcContext.getInstance().resetLifecycleData();
            Session.startNewSession();
        }
	    
	    crashReporter.setPackageFilter( activityContext.getApplicationContext().getPackageName() );
	    
        // The database handlers are created once and reused by later startups.
        if( mDbPrm == null )
        {
            mDbPrm = DatabaseHandler.getParmDatabase(adk.isRuxit);
        }

        if ( mDbEvt == null )
        {
            mDbEvt = DatabaseHandler.getEventDatabase(adk.isRuxit);
        }

        // Without either database the core cannot store events, so startup ends with the inactive
        // code before any thread is started.
        if ( mDbEvt == null || mDbPrm == null )
        {
            Utility.zlogE(TAG, Core.DB_ERROR);
            return 1;
        }

        // A new vector on each startup forgets every id that was in flight before.
        mvlDspIds = new Vector<Long>();

        adk.loadPreferences();

        mobSegment = new BasicSegment();
        movSegment = new VerboseSegment();
        
        try {
            // On the first startup mocSegment is still null, so getVisitorId reads or creates the
            // id in the database; on a later startup it reuses the previous segment's visitor id.
            mocSegment = new CommonSegment(Core.getVisitorId());
        } catch (SQLException ex) {
            Utility.zlogE(TAG, Core.DB_ERROR, ex);
            return 1;
        }
        
        DatabaseWriteQueue.getInstance().start();

        mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);
        
        mUemUpdatePending.set(false);
        mtEventLoop = new EventLoopThread(activityContext);
        mtEventLoop.start();

        // An older sender left from an earlier startup is interrupted, which ends its wait and its
        // loop.
        if(mtEventSender != null && mtEventSender.isAlive()) {
            try {
                mtEventSender.interrupt();
            } catch (Exception e) {
                // ignore
            }
        }

        // Waits for a notify, then does one unit of work when the network is up: a pending send
        // runs fetchsend and also clears the forced state update, otherwise a forced update sends
        // a beacon. After shutdown has cleared the active flag it makes this one final pass and
        // exits.
        mtEventSender = new Thread() {
            public void run() {
                mEventSenderActive = true;
                for (;;) {
                    boolean active;
                    try {
                        synchronized (this) {
                            this.wait();
                            // read the flag while holding the lock the notifying thread uses
                            active = mEventSenderActive;
                        }
                    } catch (InterruptedException e) {
                        if(Global.DEBUG)
                            Utility.zlogD(TAG, "EventSender interrupted");
                        break;
                    }
                    if (Global.DEBUG)
                        Utility.zlogD(TAG, String.format("EventSender active ... mForceSendEvent=%b mForceUemUpdate=%b", mForceSendEvent.get(), mForceUemUpdate.get()));
                    if(isNetworkAvailable()) {
                        if(Global.DEBUG && mForceUemUpdate.get() && mForceSendEvent.get()) {
                            Utility.zlogD(TAG, "Sending data instead of beacon");
                        }
                        if (mForceSendEvent.compareAndSet(true, false)) {
                            fetchsend();
                            mForceUemUpdate.set(false);
                        } else {
                            if (mForceUemUpdate.get()) {
                                mForceUemUpdate.set(false);
                                forceUemStateUpdate();
                            }
                        }
                    }
                    else {
                        if (Global.DEBUG) {
                            Utility.zlogD(TAG, "Network not available");
                        }
                    }
                    if (!active) {
                        // the event sender was stopped by shutdown
                        break;
                    }
                }
            }
        };
    
        // The name must be set before start; the thread is started before startNewSession because
        // flushEvents synchronizes on and notifies mtEventSender.
        mtEventSender.setName(Global.LOG_PREFIX);
        mtEventSender.start();
    
        startNewSession(false);
        startTimerLoop();
    
        if (!Core.isPremium()) {
            SessionWatchdog.getInstance().watch();
        }
        isFirstStartup.set(false);
        mUemActive.set(true);
        return uemState;
    }

    /**
     * Synchronized, so two shutdowns cannot overlap. It works on the sender and loop threads as
     * they were on entry. The sender is woken with a forced send and the inactive flag, and is
     * joined for up to flushTimeInMs unless a beacon is pending or less than 100 ms is allowed.
     */
    static synchronized int shutdown( long flushTimeInMs ) {
        Thread localSender = mtEventSender;
        EventLoopThread loopThread = mtEventLoop;

        if( !Core.isPremium() ) {
            SessionWatchdog.getInstance().endThisSession();
            SessionWatchdog.getInstance().rest();
        }

        DatabaseWriteQueue.getInstance().stopThread();

        mUemActive.set(false);
        LcContext.getInstance().setCaptureMode(false);

        if (Global.DEBUG)
            Utility.zlogD(TAG, String.format("Shutdown allocated time: %s ms threadId=%s", flushTimeInMs, localSender.getId()));

        long t1 = System.currentTimeMillis();

        // Setting both flags under the sender's lock before notify means the woken sender sees a
        // forced send and then exits.
        synchronized (localSender) {
            mForceSendEvent.set(true);
            mEventSenderActive = false;
            localSender.notify();
        }

        if ((!mUemUpdatePending.get()) && (flushTimeInMs >= 100)) {
            if (localSender != null && localSender.isAlive()) {
                try {
                    // wait for the event sender to send the final events
                    localSender.join(flushTimeInMs);
                    if (Global.DEBUG){
                        if(null != loopThread.getEventHandler())
                            Utility.zlogD(TAG, "hasMessages:" + loopThread.getEventHandler().hasMessages(0));
                        else
                            Utility.zlogD(TAG, "Null mtEventLoop.getEventHandler()");
                    }
                } catch (InterruptedException e) {
                    Utility.zlogE(TAG, String.format("Thread to send final events Interrupted, allotted time: %s ms", flushTimeInMs), e);
                }
                if (localSender.isAlive()) {
                    Utility.zlogE(TAG, String.format("Thread to send final events didn't complete in allotted time:%s ms", flushTimeInMs));
                }
            }
        } else {
            if (Global.DEBUG)
                Utility.zlogD(TAG, "UEM state update pending or limited time, skip events flush");
        }

        // The event loop is shut down only after the join, so replies to the final send can still
        // be handled while waiting.
        loopThread.shutdown();
        // reset beacon retries when we shut down
        adk.resetBeaconRetries();

        if (Global.DEBUG)
            Utility.zlogD(TAG, String.format("Shutdown took: %s ms threadID=%s", System.currentTimeMillis() - t1, localSender.getId()));

        // mUemActive was cleared above, so this reports 1 unless it was set again while waiting.
        return getUemState();
    }

    static int getUemState() {
        // 2 = active, 1 = inactive
        return isUemActive() ? 2 : 1;
    }

    static String getApplicationId()
    {
        return mocSegment.getApplicationId();
    }

    /**
     * Always returns 2; a null location is passed to the segment unchanged and only skips the log
     * line.
     */
    static int setGpsLocation(Location gpsLocation) {
        if ((Global.DEBUG) && (null != gpsLocation)) {
            Utility.zlogD(TAG, String.format("SetGpsCoord Lat:%s Lon:%s", gpsLocation.getLatitude(), gpsLocation.getLongitude()) );
        }

        mocSegment.setGpsLocation(gpsLocation);
        return 2;
    }

    // ------------------ Web Agent Interface methods --------------------


    /**
     * Get the custom tag sequence to be inserted by an external library in the request's query string
     * @param tagId the ID to be sent for the parent event
     * @return the custom tag sequence to be inserted by an external library in the request's query string
     */
    static String getRequestTag(long tagId) {
        WebReqTag tag = new WebReqTag(tagId);
        return tag.toString();
    }

    /**
     * Returns "" when UEM is inactive, so no tag is inserted and no event is recorded.
     */
    static String getRequestTag() {
        if( !isUemActive() ) {
            return "";
        }
        UemAction parentAction = findParentAction();
        String tagString = getRequestTag( parentAction );
        return tagString;        
    }
    
    /**
     * An LcAction is never used as a parent; in that case, and when the thread has no action, the
     * automatic action is used, which may itself be null.
     */
    private static UemAction findParentAction() {
        UemAction action = ActionThreadLocal.getCurrentAction();
        if (action instanceof LcAction) {
            action = null;
        }
        if (action == null) {
            action = AutoUemAction.getAutoUemAction();
        }
        return action;
    }

    /**
     * The request is recorded as a type-100 event named after its tag: as a child of the parent
     * action when one exists, otherwise as an orphan.
     */
    private static String getRequestTag(UemAction parentAction) {
        long parentTagId = (parentAction == null) ? 0 : parentAction.getTagId();
        String tagString = getRequestTag(parentTagId);
        // without a parent action the tag uses the parent id "0", so the event is added as an orphan event
        if (parentTagId == 0) {
            CustomSegment event = new CustomSegment(tagString, 100, parentTagId);
            UemAction.addOrphanEvent(event);
            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("Added an orphan %s id=%d pid=%d", event.getName(), event.getTagId(), event.getParentTagId()));
            }
        } else {
            CustomSegment event = new CustomSegment(tagString, 100, parentTagId);
            parentAction.addChildEvent(event);
            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("Added an event %s id=%d pid=%d", event.getName(), event.getTagId(), event.getParentTagId()));
            }
        }
        return tagString;
    }

    static long getSessionId() {
        return mocSegment.getSessionId();
    }

    /**
     * Uses the segment's visitor id when mocSegment exists; otherwise it reads the stored id under
     * the mDbPrm lock and creates a row and a random id when none is stored. Throws SQLException
     * from the database calls.
     */
    static long getVisitorId() throws SQLException {
        long vid = 0;
        Long tlong = null;
        if (mocSegment != null) {
            vid = mocSegment.getVisitorId();
        } else {
            synchronized (mDbPrm) {
                mDbPrm.open();
                tlong = mDbPrm.fetchParmVisitorId();

                if (tlong == null) {
                    // The params table is empty
                    mDbPrm.createParm();
                    // Set tlong to some initial value
                    tlong = (long) 0;
                }

                // If tlong is zero here, we either created a parameter table or opened an empty entry.  Either way, we need a vid.
                if (tlong == 0) {
                    for (int i = 0; i < 3; i++) {
                        // Three random values below 65536 are added with shifts of 0, 8 and 16
                        // bits, so they overlap. Example: each draw equal to 32768 gives 32768 +
                        // 8,388,608 + 2,147,483,648 = 2,155,905,024. A result of 0 is stored as 0
                        // and regenerated on the next call.
                        vid = vid + (Double.valueOf(Math.random() * 65536).longValue() << (i * 8));
                    }
                    tlong = vid;
                    mDbPrm.updateParmVisitorId(tlong);
                }
                mDbPrm.close();
            }
            vid = tlong;
        }
        return vid;
    }

    /**
     * The package filter is refreshed on each call, so reports are matched against the current
     * context's package.
     */
    static CrashListener getCrashListener() {
        if( adk.getContext() != null ) {
            // filter crash reports by the application's package name
            crashReporter.setPackageFilter( adk.getContext().getApplicationContext().getPackageName() );
        }
        return crashReporter;
    }

    /**
     * Returns 500 for a null file name, and also when the helper thread has not finished within
     * FLUSH_WAIT_TIME_MS, because its code starts at 500.
     */
    static int sendCrashData(String zipFileName, Map<String, String> receivedParms) {
        int nRespCode = 500;

        if (zipFileName == null) {
            return nRespCode;
        }

        // Network requests can't run on the UI thread, so on the UI thread the data is posted by a
        //   separate thread and the UI thread waits for it
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            PostCrashReportThread sendHandler = new PostCrashReportThread(zipFileName, receivedParms);
            sendHandler.start();
            try {
                sendHandler.join(FLUSH_WAIT_TIME_MS);
            } catch (InterruptedException exc) {
            }
            nRespCode = sendHandler.getRespCode();
        } 
        else {
            // not on the UI thread, so it is ok to POST the data on this thread
            nRespCode = Core.postCrashData( zipFileName, receivedParms );
        }
        return nRespCode;
    }

    /**
     * Holds the code from sendCrashFile once run finishes; until then getRespCode returns the
     * initial 500.
     */
    private static class PostCrashReportThread extends Thread {
        private String zipFileName;
        private Map<String, String> parms;
        private int respCode = 500;

        private PostCrashReportThread(String fileName, Map<String, String> receivedParms) {
            setName("POST CrashReport");

            this.zipFileName = fileName;
            this.parms = receivedParms;
        }

        public void run() {
            respCode = Core.postCrashData( zipFileName, parms );
        }

        private int getRespCode() {
            return respCode;
        }
    }
    
    private static int postCrashData(String zipFileName, Map<String, String> receivedParms) {
        return CommHandler.getInstance().sendCrashFile(adk, zipFileName, receivedParms);
    }

    public static void removeFromCalloutTable(CustomSegment segment) {
        mCalloutTable.removeActionSendEvent(segment);
    }

    /**
     * Stores an end-session event at the current running time, parented to the action when one is
     * given, then resets the lifecycle data and forces a new session. Returns startNewSession's
     * code, 1 or 2.
     */
    static protected int endVisit( UemAction action ) {
        if (Global.DEBUG) {
            Utility.zlogD(Core.TAG, "Ending current visit of session "
                    + Core.mocSegment.getSessionId());
        }

        SessionSegment ss = SessionSegment.createEndSessionEvent(Session
                .currentSession().getRunningTime());
        if (action != null) {
            ss.setParentTagId(action.getTagId());
        }
        saveSegment(ss);

        LcContext.getInstance().resetLifecycleData();
        return startNewSession(true);
    }
}
