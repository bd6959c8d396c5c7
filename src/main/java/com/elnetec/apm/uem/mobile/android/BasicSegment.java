/*
 * Builds a message of brace-wrapped, pipe-separated key:value pairs that carries the host app's
 * version, the agent version and a few device metrics. The constructor reads the package version
 * once. update() asks the shared metrics singleton to refresh, and buildDtMessage() reads those
 * values at call time.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;

public class BasicSegment extends Segment {
   	private String agentApiVersion;
   	/**
   	 * Static and shared, so the message shows whatever the last refresh stored.
   	 */
   	private static AndroidMetrics metrics  = AndroidMetrics.getInstance();
   	private String applVersionName;
   	private int applVersionCode;
    private String tagVersion; 

	public BasicSegment() {	
    	agentApiVersion = Version.getVersion() + "." + Version.getBuildNumber(); 
    	updateVersion();
	}

	private void updateVersion() {
		// Reset first so the code stays 0 when packageInfo is null or the lookup throws.
		applVersionCode=0;
		try {   
			Context context = AdkSettings.getInstance().getContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo == null)
				applVersionName = null;
			else {
				applVersionName = packageInfo.versionName;
				applVersionCode = packageInfo.versionCode;				
			}
			tagVersion = Version.getVersion();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			applVersionName = "";
		}
	}


	public void update() {
    	metrics.updateBasicMetrics();
	}

	
	@Override
	protected StringBuilder buildDtMessage() {
		StringBuilder sb = new StringBuilder().append("{o:b");
		sb.append("|vv:2");	
		// The two layouts swap keys p and u: with version code 42, non-premium writes "|p:42" and
		// premium writes "|u:42". Only premium adds r, and only non-premium adds t.
		if (Core.isPremium()) {		// Split out basic version fields for Premium
			sb.append("|r:" + metrics.deviceRooted);
			sb.append("|p:" + filter(applVersionName));
			sb.append("|u:" + applVersionCode);
		} else {				
			sb.append("|t:" + filter(tagVersion));
			sb.append("|p:" + applVersionCode);
			sb.append("|u:" + filter(applVersionName));
		}
		sb.append("|c:" + filter(metrics.userLang));	        
        sb.append("|d:" + filter(metrics.timeOffsetGMT));
        sb.append("|n:" + agentApiVersion);
        sb.append("|x:" + filter(metrics.deviceCarrier));
		sb.append("}");
		return sb;
	}

	@Override
	protected StringBuilder buildRuxitMessage() {
		StringBuilder sb = new StringBuilder().append("");
		return sb;
		
	}

}
