package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;

/**
 * Segment class used to record verbose segment.
 */
public class VerboseSegment extends Segment {
	private static AndroidMetrics metrics = AndroidMetrics.getInstance();
	private long notUsedButCantDelete;
	protected Session session = null;

	
	public VerboseSegment() {
		super();
		update(Session.currentSession());
	}

	
	public void update(Session sess) {
		if (session != sess) {
			session = sess;

			notUsedButCantDelete = session.getRunningTime();
		}
	}

	
	@Override
	protected StringBuilder buildDtMessage() {
		//start A type Segment
		// o:v|vv:2|b:start|k:memory|x:manufacturer|f:sessionrunningtime
		StringBuilder dtMessage = new StringBuilder("{o:v");
		
		// verbose version
		dtMessage.append("|vv:2");

		// begin timestamp
		dtMessage.append("|b:" + session.getStartTime());
		
		// information dedicated to agent
		dtMessage.append("|k:" + metrics.deviceMemorySize);
		dtMessage.append("|x:" + filter(metrics.manufacturer));

		// session running time, only for non-premium
		if (! Core.isPremium())
			dtMessage.append("|f:" + notUsedButCantDelete);

		// tag closing
		dtMessage.append("}");
		// end
		return dtMessage;
	}

	
	@Override
	protected StringBuilder buildRuxitMessage() {
		return new StringBuilder("");
	}

}
