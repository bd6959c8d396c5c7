/*
 * Builds session-level segments named after the app id from LcContext. createPurgeEvent marks a
 * segment as lc type 24, and createEndSessionEvent marks one as type 9 and stamps its end time.
 * buildDtMessage picks an end-visit format when Core is premium and an end-session format
 * otherwise, and buildRuxitMessage yields an empty builder.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.data.Session;

public class SessionSegment extends CustomSegment {

	private static final int  END_SESSION_TYPE = 9;
	private static final int  PURGE_EVENT_TYPE = 24;
	private static final int  END_VISIT_TYPE   = 6;
	
	public SessionSegment(String name) {
		super(name, 4, 0l);
	}
	/**
	 * Passes 5 to the superclass where the one-argument constructor passes 4; only
	 * createEndSessionEvent uses this overload.
	 */
	public SessionSegment(String name, boolean end) {
		super(name, 5, 0l);
	}
	
	static SessionSegment createPurgeEvent() {
		SessionSegment se = new SessionSegment("Purge_" + LcContext.getInstance().getAppId());
		se.setSessionPurgeEvent();
		return se;
	}
	
	static SessionSegment createEndSessionEvent() {
		// Uses the current session running time as the end time.
		return createEndSessionEvent(Session.currentSession().getRunningTime());
	}
	
	static SessionSegment createEndSessionEvent(long endTime) {
		SessionSegment se = new SessionSegment("Session_" + LcContext.getInstance().getAppId(), true);
		se.setSessionEndEvent();
		se.updateEndTime(endTime);
		return se;
	}
	
	@Override
	protected StringBuilder buildRuxitMessage() {
		StringBuilder msg = new StringBuilder();
		
		return msg;
	}
	
	protected StringBuilder buildDtMessage() {
		StringBuilder msg = null;
		if (Core.isPremium()) {
			msg = createEndVisitSegment();
		} else {
			msg = createEndSessionSegment();
		}
		return msg;
	}

	private StringBuilder createEndVisitSegment() {
		// e is fixed at 6, and the literal "100" is appended right after the sequence number, so
		// sequence number 7 is written as s1:7100.
		StringBuilder msg = new StringBuilder("{o:a").append("|vv:2").append("|e:" + END_VISIT_TYPE )
			.append("|r:" + getLcEventType() )
			.append("|s1:" + ( getLcSeqNum() ) + "100" )
			.append("|t1:" + session.getRunningTime() )
			.append("|z:" + getParentTagId())
			.append("}");
		return msg;
	}
	
	private StringBuilder createEndSessionSegment() {
		// An end-session segment writes b:0, its end time as c and a fixed s1 of 99999; a purge
		// segment writes its start time and sequence number; any other lc type writes neither
		// pair, and every variant writes d:0.
		StringBuilder msg = new StringBuilder("{o:a");
		
		msg.append("|a:" + getName());
		
		switch(getLcEventType()) {
		
		case END_SESSION_TYPE:
			msg.append("|b:0");
			msg.append("|c:" + getEndTime());
			msg.append("|s1:99999");
			break;
			
		case PURGE_EVENT_TYPE:
			msg.append("|b:" + getStartTime());
			msg.append("|s1:" + getLcSeqNum());
			break;

		}
		
		//The LC parent always has an event sequence number of 0.
	    msg.append("|d:0");
		
		msg.append("|e:" + getType());
		
		msg.append("|r:" + getLcEventType());
		msg.append("|t:" + System.currentTimeMillis());
		
		msg.append("}");

		return msg;
	}

	private void setSessionPurgeEvent() {
		lcEventType = PURGE_EVENT_TYPE;
	}
	private void setSessionEndEvent() {
		lcEventType = END_SESSION_TYPE;		
	}
	void setEndTime(Long endTime) {
		mEventEndTime = endTime;
	}
}
