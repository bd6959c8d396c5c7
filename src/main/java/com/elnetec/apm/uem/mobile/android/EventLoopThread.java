/*
 * Runs a dedicated looper thread with two jobs. Its handler passes server responses to
 * Core.parseResults, and a telephony listener registered from the same thread turns signal
 * strength callbacks into a dBm value for AndroidMetrics. The handler, the listener and the looper
 * reference are created only inside run, so they are null until the thread has started. shutdown
 * unregisters the listener and then quits the looper.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;
import com.elnetec.apm.uem.mobile.android.util.Utility;

class EventLoopThread extends Thread {
	private final static String TAG = Global.LOG_PREFIX + EventLoopThread.class.getSimpleName();
	private Handler eventHandler;
	private Looper looper;
	private PhoneStateListener mPhoneStateListener = null;
	private Context context;

	public EventLoopThread(Context c) {
		super();
		context = c;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The no-argument Handler binds to the current thread's looper, so it must be created
		// after Looper.prepare above, or construction fails.
		eventHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (Global.DEBUG) {
					Utility.zlogD(TAG, "handleMessage msg:" + msg.getData().toString());
				}
				// Messages without a RESPONSE key are ignored; a missing RESPONSE_SUCCESS or
				// RESPONSE_ID reads as false or 0 through the Bundle defaults.
				if (msg.getData().containsKey("RESPONSE")) {
					boolean success = msg.getData().getBoolean("RESPONSE_SUCCESS");
					Core.parseResults(msg.getData().getString("RESPONSE"), msg.getData().getLong("RESPONSE_ID"), success);
				}
			}
		};

		// PhoneStateListener for signal strength
		mPhoneStateListener = new PhoneStateListener() {
			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				try {
					int mCellSignalStrength;

					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					int phoneType = tm.getPhoneType();
					if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
						mCellSignalStrength = signalStrength.getCdmaDbm();
					} else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
						mCellSignalStrength = signalStrength.getGsmSignalStrength();
						// 99 is the GSM "not known" reading on the 0..31 ASU scale; replacing it
						// with -200 keeps it out of the dBm conversion below.
						if (mCellSignalStrength == 99) {
							mCellSignalStrength = -200;
						}
					} else if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
						int CdmaSignalStrength = signalStrength.getCdmaDbm();
						int EvdoSignalStrength = signalStrength.getEvdoDbm();
						int GsmSignalStrength = mCellSignalStrength = signalStrength.getGsmSignalStrength();

						if (Global.DEBUG) {
							String logMessage = String.format("NoPhone EVDO/CDMA/GSM: %s/%s/%s", EvdoSignalStrength, CdmaSignalStrength, GsmSignalStrength);
							Utility.zlogD(TAG, logMessage);
						}

						// With no phone type, a GSM reading of 99 falls back to CDMA and then EVDO
						// dBm. For example, GSM 99, CDMA -1 and EVDO -85 gives -85.
						if (mCellSignalStrength == 99) {
							// We have no value for 'conventional' GSM signal strength so use CDMA if valid else use EVDO
							if (CdmaSignalStrength != -1) {
								mCellSignalStrength = CdmaSignalStrength;
							} else if (EvdoSignalStrength != -1) {
								mCellSignalStrength = EvdoSignalStrength;
							} else {
								if (Global.DEBUG) {
									Utility.zlogD(TAG, "Radio signal strength unknown");
								}
								mCellSignalStrength = -200;
							}
						}
					} else {
						if (Global.DEBUG) {
							Utility.zlogD(TAG, "Unknown PhoneType:" + phoneType);
						}
						mCellSignalStrength = -200;
					}

					// Normalize our signal strength to dBm
					if (mCellSignalStrength >= 0 && mCellSignalStrength <= 31) {
						mCellSignalStrength = mCellSignalStrength * 2 - 113;
					}

					// in dB mW
					AndroidMetrics.getInstance().updateSignalStrength(mCellSignalStrength);
				} catch (SecurityException e) {
					Utility.zlogE(TAG, "failed to get telephonyManager.listen reset.", e);
				}
			}
		};
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		} catch (SecurityException e) {
			Utility.zlogE(TAG, "failed to get telephonyManager.listen set.", e);
		}

		// The looper is stored just before loop blocks the thread; until then shutdown finds it
		// null and skips quit.
		looper = Looper.myLooper();
		Looper.loop();
	}

	/**
	 * Switches the listener to LISTEN_NONE first so no more signal callbacks are delivered once
	 * the looper stops.
	 */
	public void shutdown() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Reset telephony manager listener
			telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (SecurityException e) {
			Utility.zlogE(TAG, "failed to get telephonyManager.listen reset.", e);
		}

		// quit is attempted only on a live looper thread; a RuntimeException from it is swallowed
		// and logged only in debug builds.
		if (looper != null && looper.getThread().isAlive()) {
			try {
				looper.quit();
			} catch (RuntimeException rte) {
				// likely this on re-initialization:
				// "FATAL EXCEPTION: EventLoopThread
				// java.lang.RuntimeException: Handler (android.os.Handler) {4054a3c8} sending message to a Handler on a dead thread"
				if (Global.DEBUG) {
					Utility.zlogE(TAG, "This error likely occurs because of a re-initialization sequence ... can be ignored.", rte);
				}
			}
		}
	}

	/**
	 * Returns null if run has not yet created the handler.
	 */
	public Handler getEventHandler() {
		return eventHandler;
	}

}
