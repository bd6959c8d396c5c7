package com.elnetec.apm.uem.mobile.android;

public class CrashSegment extends CustomSegment {
	private String crashSessionID;
	private String crashEventTime;

	protected CrashSegment(String eventName, String crashSegment, long t1) {
		super(eventName, 6, t1);
		mValue = crashSegment;
		setLcEventType(3);// Error, and Crash are reported by the crash handler as a crash
	}

	public void setCrashSessionID(String sessionID) {
		this.crashSessionID = sessionID;
	}

	public void setCrashEventTime(String crashEventTime) {
		this.crashEventTime = crashEventTime;
	}

	@Override
	protected void addEventData(StringBuilder sb) {
		if (mValue != null) {
			String[] breachInfo;
			sb.append("|g:" + crashSessionID);
			sb.append("|h:" + crashEventTime);
			sb.append("|t1:" + getStartTime());
			if (Core.isPremium()) {
				sb.append("|q5:0");// this is a breach, always return 0
			} else {
				sb.append("|b:1000");// breach
				sb.append("|q5:-1000");// this is a breach
			}
			breachInfo = mValue.split("!:-:!");

			if (breachInfo.length > 0) {// The exception name
				sb.append("|q:" + filter(breachInfo[0]));// var q
			}

			if (breachInfo.length > 1) {// Exception break data
				int k = 1;// the first 1 is the exception name above.
				for (int i = 1; i < breachInfo.length && k <= 10; i++, k++) {
					sb.append("|u" + k + ":" + filter(breachInfo[i]));
				}
			}
		}
	}

}
