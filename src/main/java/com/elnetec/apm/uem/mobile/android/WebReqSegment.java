package com.elnetec.apm.uem.mobile.android;

import java.net.URL;

/**
 * Segment class used to record web request.
 */
public class WebReqSegment extends CustomSegment {
	private String url = null;
	private int respCode = 0;
	private String respPhrase = null;
	private String server = null;

	
	/**
	 * Record a web request.
	 * @param parentTagId - the tag of the segment that initiates the web request
	 * @param targetTagId - the tag of the segment that receives the web request (if any)
	 * @param startTimestamp - the begin timestamp of the web request
	 * @param endTimestamp - the end timestamp of the web request
	 * @param targetServer - the URL of the server handling the web request
	 * @param statusCode - the response code of the web request
	 * @param statusLine - the response phrase of the web request
	 * @param webRequest - the URL of the web request
	 */
	public WebReqSegment(long parentTagId, int targetTagId, long startTimestamp, long endTimestamp, String targetServer, int statusCode, String statusLine, String webRequest) {
		this(parentTagId, targetTagId, startTimestamp, endTimestamp, targetServer, statusCode, statusLine, webRequest, false);
	}
	
	
	/**
	 * Record a web request.
	 * @param parentTagId - the tag of the segment that initiates the web request
	 * @param targetTagId - the tag of the segment that receives the web request (if any)
	 * @param startTimestamp - the begin timestamp of the web request
	 * @param endTimestamp - the end timestamp of the web request
	 * @param targetServer - the URL of the server handling the web request
	 * @param statusCode - the response code of the web request
	 * @param statusLine - the response phrase of the web request
	 * @param webRequest - the URL of the web request
	 * @param changeHost - true if the host should be changed to the connected host name
	 */
	public WebReqSegment(long parentTagId, int targetTagId, long startTimestamp, long endTimestamp, String targetServer, int statusCode, String statusLine, String webRequest, boolean changeHost) {
		super(targetServer, 6, parentTagId, targetTagId, startTimestamp, endTimestamp);

	    respCode = statusCode;
	    respPhrase = statusLine;
	    url = webRequest;
	    server = targetServer;
	    setLcEventType(30);  // Web Request Event
	    if (changeHost)
	    	substituteHost();
	}

	
	private void substituteHost() {
		try {
			URL originalURL = new URL(url);
			URL targetURL = new URL("http://" + server);  
			if (!originalURL.getHost().equals(targetURL.getHost()) || originalURL.getPort() != targetURL.getPort()) {
				String port = (targetURL.getPort() == -1) ? "" : ":" + targetURL.getPort();
				url = originalURL.getProtocol() + "://" + targetURL.getHost() + port + originalURL.getFile()
						+ ((originalURL.getRef() == null) ? "" : "#" + originalURL.getRef());
			}
		} catch (Exception ignoreme) {}
	}
	
	
	@Override
	protected StringBuilder buildDtMessage() {
		//start A type Segment
		// o:a|vv:2|b:start|c:end|e:type|r:subtype|s1:eventSeqNo|q6:url|q7:responseCode or responsePhrase|z:ptag
		StringBuilder dtMessage = new StringBuilder("{o:a");

		// verbose version
		dtMessage.append("|vv:2");

		// begin
		dtMessage.append("|b:" + getStartTime());
		// end
		dtMessage.append("|c:" + getEndTime());
		// type
		dtMessage.append("|e:" + getType());
		// subtype
		dtMessage.append("|r:" + getLcEventType());

		// event sequence number
		dtMessage.append("|s1:" + eventSeqNum);

		dtMessage.append("|q6:" + filter(url));
	
		if (respCode > 0)
			dtMessage.append("|q7:" + respCode);
		else if (respPhrase != null)
			dtMessage.append("|q7:" + filter(respPhrase));

		// dedicated to UEM
		dtMessage.append("|z:" + getParentTagId());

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
