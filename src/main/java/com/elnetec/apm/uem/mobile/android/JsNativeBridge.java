package com.elnetec.apm.uem.mobile.android;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elnetec.apm.uem.mobile.android.intf.UemActionListener;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.LinkedHashMap;
import java.util.WeakHashMap;

public final class JsNativeBridge implements UemActionListener {

	private static final String LOGTAG = Global.LOG_PREFIX + JsNativeBridge.class.getSimpleName();

	private static JsNativeBridge theInstance = new JsNativeBridge();	

	private WeakHashMap<WebView, Boolean> webViewMap = new WeakHashMap<WebView, Boolean>();

	// store all outstanding actions here, so they can be leaved anytime from JavaScript
	private LinkedHashMap<String, UemAction> actionMap = new LinkedHashMap<String, UemAction>();

	private String wsAgentCookieActionId = null;
			
	static JsNativeBridge getInstance() {
		return theInstance;
	}

	private JsNativeBridge() {
		UemAction.registerActionListener(this);
	}

	public String enterAction(String actionName) {
		UemAction action = ElnetecUEM.enterAction(actionName);
		return addToMap(action);
	}
		
	UemAction findAction(String actionId) {
		synchronized (actionMap) {
			return actionMap.get(actionId);
		}
	}
	
	public String enterAction(String actionName, String parentActionId) {		
		UemAction parentAction = findAction(parentActionId);

		if (parentAction == null)
			Utility.zlogE(LOGTAG, String.format("Parent action with id=%s does not exist", parentActionId));

		return addToMap(ElnetecUEM.enterAction(actionName, parentAction));
	}
	
	public int leaveAction(String actionId) {
		UemAction action;
		synchronized (actionMap) {
			action = actionMap.remove(actionId);
		}

		int status;
		if (action != null)
			status = action.leaveAction();
		else
			status = -4;

		return status;
	}

	public void flushEvents() {
		ElnetecUEM.flushEvents();
	}

	public int reportErrorInteger(String errorId, int errorCode, String actionId) {
		UemAction action = findAction(actionId);

		if (action != null)
			return action.reportError(errorId, errorCode);
		else
			return ElnetecUEM.reportError(errorId, errorCode); // report on global level, if no action ID was provided or action was not found
	}

	public int reportErrorInteger(String errorId, int errorCode) {
		return reportErrorInteger(errorId, errorCode, null);
	}

	public int reportEvent(String eventId, String actionId) {
		UemAction action = findAction(actionId);

		int status = -4;
		if (action != null)
			status = action.reportEvent(eventId);

		return status;
	}

	
	public int reportValueDouble(String MetricID, double metricValue, String actionId) {
		UemAction action = findAction(actionId);

		int status = -4;
		if (action != null)
			status = action.reportValue(MetricID, metricValue);

		return status;
	}

	public int reportValueInteger(String MetricID, int metricValue, String actionId) {
		UemAction action = findAction(actionId);

		int status = -4;
		if (action != null)
			status = action.reportValue(MetricID, metricValue);

		return status;
	}

	public int reportValueString(String MetricID, String metricValue, String actionId) {
		UemAction action = findAction(actionId);

		int status = -4;
		if (action != null)
			status = action.reportValue(MetricID, metricValue);

		return status;
	}

	public int setGpsLocation(double longitude, double latitude) {
		Location location = new Location("gps");
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		return ElnetecUEM.setGpsLocation(location);
	}

	public String getRequestTag(String actionId) {

		UemAction action = findAction(actionId);

		if (action == null) {
			return Core.getRequestTag();
		} else { // if action was found, use it
			return Core.getRequestTag(action.getTagId());
		}
	}

	/**
	 * Sets a cookie with the dynatraceID allowing a web server agent to pick up a dynatrace session
	 * @param actionId the id of the action whose request tag is used
	 * @return the capture status, or -4 if no action was available
	 */
	public int setRequestCookieForAction(String actionId) {

		int status = ElnetecUEM.uemCaptureStatus();

		if (status == 2) {

			UemAction action = findAction(actionId);

			if (action == null) {
				// try to apply action from stack
				if (Global.DEBUG)
					Utility.zlogD(LOGTAG, "No action found for actionId=" + actionId);

				synchronized (actionMap) {
					Object[] keys = actionMap.keySet().toArray();
					if (keys.length > 0) {
						actionId = (String) keys[keys.length - 1];
						action = actionMap.get(actionId);
					}
				}
			}

			if (action != null) {
				wsAgentCookieActionId = actionId;
				// request tag format: VE.VR0;VD44;VS3;VA6aba77531090f110;VP1;
				String requestTag = getRequestTag(actionId).replaceAll(";", "_");
				if (Global.DEBUG)
					Utility.zlogD(LOGTAG, String.format("Cookie for web server agent using %s from action %s", requestTag, action.getName()));
				CookieCreator.setDtCookieForWsAgent(null, AdkSettings.getInstance().getmUrl(), requestTag);
			} else {
				// if no action was found, remove cookie
				if (Global.DEBUG)
					Utility.zlogD(LOGTAG, "An action is needed for this operation but none were found");
				invalidateCookie();
				status = -4;
			}
		} else {
			// if capturing disabled, remove cookie
			invalidateCookie();
		}

		return status;
	}

	private void invalidateCookie() {
		CookieCreator.setDtCookieForWsAgent(null, AdkSettings.getInstance().getmUrl(), null);
		wsAgentCookieActionId = null;		
	}
	
	private String addToMap(UemAction action) {
		String actionId = getActionId(action);
		synchronized (actionMap) {
			actionMap.put(actionId, action);
		}
		return actionId;
	}
	
	private String getActionId(UemAction action) {
		return action.getName() + "." + action.hashCode();
	}
	
	@Override
	public void onLeaveAction(UemAction action) {

		String actionId = getActionId(action);
		synchronized (actionMap) {
			actionMap.remove(actionId);
		}

		// if actionId of this action matches the actionId of the action used for
		// the cookie, invalidate the cookie
		if (wsAgentCookieActionId != null && wsAgentCookieActionId.equals(actionId)) {
			CookieCreator.setDtCookieForWsAgent(null, AdkSettings.getInstance().getmUrl(), null);
			wsAgentCookieActionId = null;
		}
	}

	/**
	 * Registers a WebView so its JavaScript can reach this bridge.
	 * 
	 * @param webView the webView to register
	 * @return <code>true</code> if the webView could be registered for capturing, <code>false</code> if not.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	boolean registerWebView(WebView webView) {

		if (webView == null) {
			return false;
		}

		Boolean registered = webViewMap.get(webView);

		if (registered != null) { // webView is already registered
			return true;
		} else { // webView not registered yet

			if (Build.VERSION.RELEASE.startsWith("2.3")) { // Android 2.3 versions have a buggy WebKit!
				Utility.zlogE(LOGTAG, "WebView not registered due to broken javascript-interface on Android");
				return false;
			} else {
				WebSettings webSettings = webView.getSettings();

				webSettings.setJavaScriptEnabled(true);

				webView.addJavascriptInterface(getInstance(), "CpwrUemAndroidADK");

				webViewMap.put(webView, true);

				if (Global.DEBUG)
					Utility.zlogD(LOGTAG, "WebView is registered");
				return true;
			}
		}
	}

}
