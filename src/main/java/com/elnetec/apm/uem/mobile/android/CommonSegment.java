/*
 * Builds a message that carries visitor, session and application identity plus the current device
 * state. The constructor fixes visitor id, application id and app name. Callers set the session id
 * and location afterwards. update() refreshes the shared metrics at most once per stale interval
 * unless forced, and buildDtMessage() then reads all fields. Free edition adds account,
 * sample-rate, version and device-type pairs. Other editions write a literal placeholder under s.
 */
package com.elnetec.apm.uem.mobile.android;

import android.location.Location;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;
import com.elnetec.apm.uem.mobile.android.util.Utility;

public class CommonSegment extends Segment {   	
	/**
	 * Stale interval in milliseconds.
	 */
	private final long STALE_INTERVAL = 5000;
	private String mockDeviceLocation = "";
   	private Long visitorId;
   	private Long sessionId;
   	private String applicationId = "";
   	private String applName;
   	private String agentApiVersion;
   	private static AndroidMetrics metrics = AndroidMetrics.getInstance();
   	private Long lastUpdateTime = 0L;
   	private static AdkSettings adk  = AdkSettings.getInstance();
    private static final String TAG = Global.LOG_PREFIX + CommonSegment.class.getSimpleName();
 
    
	public CommonSegment(long visitorIdParm) {		
		agentApiVersion = Version.getVersion() + "." + Version.getBuildNumber(); 
		visitorId = visitorIdParm;
		applicationId = AdkSettings.getInstance().applicationId;
		
		applName = LcContext.getInstance().getAppName(adk.getContext(), null);	
	}
 

	public void update(boolean forceUpdate) {
		// skip the metrics read if the last one is more recent than the stale interval
		if ( forceUpdate || (Long)(System.currentTimeMillis() - lastUpdateTime) > STALE_INTERVAL ) {
			// The timestamp is stored before the refresh, so the interval counts from when the
			// read started.
			lastUpdateTime = System.currentTimeMillis();
			metrics.updateCommonMetrics();
		} 
	}
	

	public void setGpsLocation(Location location) {
		if ( location != null ) {	    // only fill out coordinate format if it exists
  		    // Latitude and longitude get five decimals each, joined by 'X', as in
  		    // "48.20823X16.37382".
  		    mockDeviceLocation = String.format("%3.5fX%3.5f", location.getLatitude(), location.getLongitude()); 
		} else {
			mockDeviceLocation =   "";
		}
		if ( Global.DEBUG )
			Utility.zlogD(TAG, "GPS/Network getLastKnownLocation mockDeviceLocation:" + mockDeviceLocation); 
		
	}
    	@Override
    	protected StringBuilder buildDtMessage() {                              
		StringBuilder sb = new StringBuilder();                              
		sb.append("{o:c");                              
		sb.append("|vv:2");                              
		sb.append("|b:" + filter(applicationId));                              
		sb.append("|c:" + visitorId);
		// sessionId stays null until setSessionId runs, and string concatenation then writes
		// "null".
		sb.append("|d:" + sessionId);
		sb.append("|g:" + filter(metrics.connectionType));
		sb.append("|h:" + filter(applName));
		sb.append("|i:" + metrics.screenWidth);
		sb.append("|j:" + metrics.screenHeight);
		sb.append("|k:" + filter(mockDeviceLocation));
		sb.append("|n:" + filter(metrics.networkProtocol));
		sb.append("|p:" + metrics.networkSignalStrength);
		sb.append("|q:" + metrics.deviceOrientation);
		sb.append("|u:" + filter(metrics.operatingSystem));
		sb.append("|v:" + filter(metrics.cpuInformation));
		sb.append("|x:" + metrics.batteryStrength);
		sb.append("|y:" + metrics.numOfAppsExecuting);
		sb.append("|z:" + metrics.deviceMemoryFreePercent);
		sb.append("|w2:" + metrics.modelId);
		if (adk.isFreeEdition()) {
			sb.append("|a:" + filter(adk.getFreeAccountId()));
			sb.append("|r:" + adk.getSampleRate());
			sb.append("|s:" + "1.0");
			sb.append("|t:" + filter(agentApiVersion));
			sb.append("|w:" + filter(metrics.deviceType));			
		} else {
			// Free edition writes "1.0" under s. Here s carries the literal token "__tsNow__".
			sb.append("|s:" + "__tsNow__");
		}
		sb.append("}");
		return sb;
	}


	@Override
	protected StringBuilder buildRuxitMessage() {
		StringBuilder sb = new StringBuilder().append("");
		return sb;
		
	}

	public Long getSessionId() {
		return sessionId;
	}
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public String getApplicationId() {
		return applicationId;
	}
	public Long getVisitorId() {
		return visitorId;
	}


}
