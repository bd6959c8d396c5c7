/*
 * Captures a request's status code once; isOk is true only for HTTP 200.
 */
package app.core;

import java.net.HttpURLConnection;

public class StatusCheck {
	private int statusCode;

	public StatusCheck(HttpRequest3 request) {
		this.statusCode = request.getStatusCode();
	}

	public boolean isOk() {
		return this.statusCode == HttpURLConnection.HTTP_OK;
	}
}
