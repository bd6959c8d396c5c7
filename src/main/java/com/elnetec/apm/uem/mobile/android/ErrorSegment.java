package com.elnetec.apm.uem.mobile.android;

public class ErrorSegment extends CustomSegment {

	public ErrorSegment(String eventName, String breachSegment, long t1) {
		super(eventName, 6, t1);
		mValue = breachSegment;
		setLcEventType(28);
	}

	@Override
	protected void addEventData(StringBuilder sb) {
		String[] breachInfo;
		if (mValue != null) {
			breachInfo = mValue.split("!:-:!");
			if (breachInfo.length > 0) {
				// The exception name
				sb.append("|q4:" + filter(breachInfo[0]));// var q4
			}

			if (Core.isPremium()) {// error breach is available for premium users only.
				if (breachInfo.length > 1) {// The exception stack
					sb.append("|q:" + filter(breachInfo[1]));// strata is q.
				}
				if (breachInfo.length > 2) {// Exception break data
					int k = 1;// the first 1 is the exception name above, or the second 1 is the
					// first data in the array above(breachInfo).
					for (int i = 2; i < breachInfo.length && k <= 10; i++, k++) {
						sb.append("|u" + k + ":" + filter(breachInfo[i]));
					}
				}
			}

		}
	}
}
