/*
 * Sends monitoring data to a server with Apache HttpClient: beacons and data as GET or POST
 * requests, and crash archives as zip-file POSTs. sendBeacon and sendData first install a response
 * handler bound to the caller's Android Handler and response id; performRequest then joins the
 * parameter values into a suffix and dispatches by request type. GET and data-POST outcomes reach
 * the caller only through that handler, as a message built from the status line and at most 200
 * characters of body, while the crash upload returns its status code directly. Each request builds
 * a fresh client whose timeouts, cookie header and TLS settings come from static HttpConstants
 * state.
 */
package com.elnetec.apm.uem.mobile.android.comm.dt;

import android.os.Handler;
import android.os.Message;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.Core;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.comm.AbsCommHandlerActions;
import com.elnetec.apm.uem.mobile.android.comm.HttpConstants;
import com.elnetec.apm.uem.mobile.android.comm.LocalX509TrustManager;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestExecutor extends AbsCommHandlerActions {

    private final static String TAG = Global.LOG_PREFIX + RequestExecutor.class.getSimpleName();
    
    // /////////////////////////////////////////////////////////
    // ----- Request type ------
    // /////////////////////////////////////////////////////////
    private static final int POST_TYPE = 1;
    private static final int GET_TYPE = 2;
    /**
     * For this type performRequest routes to execPostFileRequest, and createHttpClient returns
     * null.
     */
    private static final int HUC_POST_FILE_TYPE = 3;
    
    /**
     * Set by sendBeacon and sendData just before they dispatch. execGetRequest and
     * execPostDataRequest report through it, so it must be assigned before either runs; the crash
     * upload never reads it.
     */
    private ResponseHandler<String> respHandler = null;

    
    // /////////////////////////////////////////////////////////
    // ABS METHODS
    // /////////////////////////////////////////////////////////
	@Override
	public void sendBeacon(Handler handler, long responseId, AdkSettings set) {
        respHandler = getRespHandler(handler, responseId);
        // The update parameters' values are encoded and placed after the beacon path, followed by
        // the settings' URL suffix, by execGetRequest.
        performRequest(null, set.getmUrl() + "/" + set.getBeacon(true), set.getUpdateRequestParams(), GET_TYPE, set.getUrlSfx());
	}
	
	@Override
	public void sendData(Handler handler, long responseId, AdkSettings set, Map<String, String> params, String data) {
        
        // By default the data goes as a GET whose URL ends in ?info=, then the encoded parameter
        // values, then data as given.
        String urlExt = "?info=";
        int action = GET_TYPE;
        
        // POST the data instead of appending it to a GET url
        if (set.usePostData.get()) {
            // With POST enabled, the query carries only the type and the encoded application id,
            // and execPostDataRequest sends the encoded concatenation of the parameter values as
            // the body.
            urlExt = "?type=" + "mobileinfo&appName=" + encode(set.applicationId);
            action = POST_TYPE;
        }

        respHandler = getRespHandler(handler, responseId);
        performRequest(null, set.getmUrl() + "/" + set.getBeacon(false) + urlExt, params, action, data);
	}
	
    /**
     * Runs synchronously and returns the upload's HTTP status, or 500 when no status line was
     * read.
     */
    @Override
    public int sendCrashFile(AdkSettings set, String filename, Map<String, String> params) {
        // The file path travels as data, and the parameter values are encoded after ?crash= in the
        // URL.
        int rc = performRequest("application/zip", set.getmUrl() + "/" + set.getBeacon(false) + "?crash=", params, HUC_POST_FILE_TYPE, filename);
        return rc;
    }

	
	
    /**
     * Returns a status code per action; GET always yields 200 here because its real outcome goes
     * to respHandler, and an unrecognised action also yields 200 with nothing sent.
     */
    private int performRequest(String contentType, String url, Map<String, String> params, int action, String data) {
        if (Global.DEBUG)
            Utility.zlogD(TAG, String.format("performRequest: %s, allow any certificate: %s", url, HttpConstants.bGHttpsAnyCert));

        int resultRc = HttpURLConnection.HTTP_OK;
        String sfx = "";

        // Copying into a new map tolerates a null or empty map, in which case the suffix stays
        // empty.
        Map<String, String> tmpParams = new HashMap<String, String>();
        if (params != null && params.size() > 0) {
            tmpParams.putAll(params);
        }
           
        // Only the values are joined, with no keys and no separator, in HashMap iteration order,
        // which is unspecified for several entries; a single entry {id=42} gives the suffix 42.
        for(final Iterator<String> nvpPair = tmpParams.keySet().iterator(); nvpPair.hasNext();) {   // All the items of nvpPairs (if any)
            String key = nvpPair.next();
            sfx = sfx + tmpParams.get(key);
        }
        // /////////////////////////////////////////////////////////
        // HTTP Request
        // /////////////////////////////////////////////////////////
        if (action == GET_TYPE) {
            // The data argument becomes the tail of the GET URL, after the encoded suffix.
            execGetRequest(createHttpClient(action), url, sfx, data);
        } else if (action == HUC_POST_FILE_TYPE) {
            resultRc = execPostFileRequest(url, sfx, data);
        } else if (action == POST_TYPE) {
            resultRc = execPostDataRequest(url, sfx);
        }
        return resultRc;
    }

    
    /** The POST with the encoded data as string entity
     * @param data Beacon data */
    protected int execPostDataRequest(String urlSfx, String data) {
        // Starts at 500 so a failure before any status line is read returns 500.
        int rc = HttpURLConnection.HTTP_INTERNAL_ERROR;
        DefaultHttpClient client = createHttpClient(POST_TYPE);
        if (Global.DEBUG) {
            Utility.zlogD(TAG, String.format("aPOST url: %s -- data: %s -- sending byte array", urlSfx, data));
        }
        try {                        
            HttpPost method = new HttpPost(urlSfx);
            
            // The cookie header is sent only when a cookie string exists and Core.isPremium()
            // holds; every request type applies the same rule.
            if (HttpConstants.CookieString != null && Core.isPremium())
                method.setHeader("Cookie", HttpConstants.CookieString);
            
            // The body is the encoded data string as a StringEntity.
            StringEntity entity = new StringEntity(encode(data));
            method.setEntity(entity);
            
            HttpResponse pResponse = client.execute(method);
            StatusLine statusLine;
            String reason = null;
            // A missing response or status line counts as 500.
            if (pResponse != null && (statusLine = pResponse.getStatusLine()) != null) {
            	rc = statusLine.getStatusCode();
                reason = statusLine.getReasonPhrase();
            } else {
            	rc = HttpURLConnection.HTTP_INTERNAL_ERROR;
            }

            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("aPOST rc=%d reason:%s", rc, reason));
            }
            
            // The handler reads the body and passes the result on with the caller's Android
            // Handler; its returned string is ignored here.
            respHandler.handleResponse(pResponse);
        } catch (Exception e) {
            Utility.zlogE(TAG, "Failed to aPOST message data", e);
			try {
	            // The caller still gets a message on failure: this synthetic response has status
	            // 500, the exception text as reason phrase and no entity, so handleResponse
	            // reports code -1 with that reason.
	            final BasicHttpResponse pResponse = new BasicHttpResponse(
	            		new ProtocolVersion("HTTP_ERROR", /* major= */1, /* minor= */1), HttpURLConnection.HTTP_INTERNAL_ERROR, "ERROR");
	            pResponse.setReasonPhrase(e.getMessage());
	            
	            respHandler.handleResponse(pResponse);
			} catch (Exception e1) {
				// A failure inside the handler itself is only logged.
				if(Global.DEBUG)
					Utility.zlogE(TAG, "Error handling failed", e1);
			}
        }

        return rc;
    }

    /**
     * The POST of a file with content-type = "application/zip"
     * 
     * @return The POST return code
     */
    @Override
    protected int execPostFileRequest(String urlSfx, String data, String filename) {

        int rc = HttpURLConnection.HTTP_INTERNAL_ERROR;
        // POST_TYPE is passed because createHttpClient returns null for HUC_POST_FILE_TYPE.
        DefaultHttpClient client = createHttpClient(POST_TYPE);
        
        // The encoded parameter values are appended to a URL that ends in ?crash=.
        String urlString = urlSfx + (encode(data));
        if (Global.DEBUG) {
            Utility.zlogD(TAG, String.format("aPOST to %s sending byte array", urlString));
        }

        try {
            HttpPost method = new HttpPost(urlString);
            
            if (HttpConstants.CookieString != null && Core.isPremium())
                method.setHeader("Cookie", HttpConstants.CookieString);
            
            // The file is read from disk while the request is written, so an unreadable file fails
            // inside execute and is caught below, leaving rc at 500.
            FileEntity entity = new FileEntity(new File(filename), "application/zip");
            method.setEntity(entity);

            HttpResponse response = client.execute(method);
            StatusLine statusLine;
            String reason = null;
            if (response != null && (statusLine = response.getStatusLine()) != null) {
            	rc = statusLine.getStatusCode();
                reason = statusLine.getReasonPhrase();
            } else {
            	rc = HttpURLConnection.HTTP_INTERNAL_ERROR;
            }
            
            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("aPOST rc=%d reason:%s", rc, reason));
            }
            // The body is consumed so the connection is released before the manager shuts down.
            if (response != null && response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } catch (Exception e) {
            Utility.zlogE(TAG, "Failed to aPOST crash data", e);
        } finally {
            // The client is built per call, so its connection manager is shut down on success and
            // failure alike.
            client.getConnectionManager().shutdown();
        }

        return rc;
    }

  
    /**
     * The GET request
     * 
     * @param client
     */
    private void execGetRequest(DefaultHttpClient client, String urlPrifx, String nvPairsSfx, String urlSfx) {
        // Only the parameter values pass through encode; the trailing suffix is appended exactly
        // as given.
        String urlstr = urlPrifx + (encode(nvPairsSfx)) + urlSfx;

        if (Global.DEBUG) {
            Utility.zlogD(TAG, String.format("Send %dbytes ... %s", urlstr.length(), urlstr));
        }
        
        HttpGet getRequest = new HttpGet(urlstr);

        if (HttpConstants.CookieString != null && Core.isPremium())
            getRequest.setHeader("Cookie", HttpConstants.CookieString);
        
        execute(client, getRequest);
    }
    
    private void execute(HttpClient httpClient, HttpRequestBase method) {
        try {
            // This overload hands the response to respHandler, and HttpClient releases the body
            // afterwards; any exception from the connection or from the handler lands in the catch
            // below.
            httpClient.execute(method, respHandler);
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "Send completed");
            }
        } catch (Exception e) {
            if (Global.DEBUG) {
                Utility.zlogE(TAG, "Send failed", e);
            }
			try {
	            // As in execPostDataRequest, a synthetic 500 response carrying the exception
	            // message makes respHandler report code -1 to the caller.
	            final BasicHttpResponse pResponse = new BasicHttpResponse(
	            		new ProtocolVersion("HTTP_ERROR", /* major= */1, /* minor= */1), HttpURLConnection.HTTP_INTERNAL_ERROR, "ERROR");
	            pResponse.setReasonPhrase(e.getMessage());
	            
	            respHandler.handleResponse(pResponse);
			} catch (Exception e1) {
				if(Global.DEBUG)
					Utility.zlogE(TAG, "Error handling failed", e1);
			}
        }
    }

    /*
    * http client, with ssl enabled if configured; none for HUC_POST_FILE_TYPE
    */
    private DefaultHttpClient createHttpClient(int action) {
    	// Returns null for HUC_POST_FILE_TYPE, so a client for that type must never be executed.
    	DefaultHttpClient ret = null;
		if(action != HUC_POST_FILE_TYPE) {
	        final HttpParams params = new BasicHttpParams();
	        // iCommTimeout is in seconds; both the connect and the read timeout are converted to
	        // milliseconds, so 30 gives 30000.
	        HttpConnectionParams.setConnectionTimeout(params, HttpConstants.iCommTimeout * 1000);
	        HttpConnectionParams.setSoTimeout(params, HttpConstants.iCommTimeout * 1000);
	        
	        SchemeRegistry schemeRegistry = new SchemeRegistry();
	        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        // With HTTPS enabled, https on port 443 uses the custom TLS factory built from the
	        // configured keystore and any-certificate flag, under a thread-safe connection
	        // manager; otherwise the client keeps its default scheme registry.
	        if (HttpConstants.bGHttps) {
	            schemeRegistry.register(new Scheme("https", 
	                    new SimpleSSLSocketFactory(HttpConstants.mKeyStore, HttpConstants.bGHttpsAnyCert), 443));
	            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	            ret = new DefaultHttpClient(cm, params);
	        }
	        else {
	        	ret = new DefaultHttpClient(params);
	        }
		}
        return ret;
    }
    
   /*
    * http connection with ssl enabled
    */
    private class SimpleSSLSocketFactory implements LayeredSocketFactory {
    	/**
    	 * Built on the first socket request and reused for the rest of this factory's life.
    	 */
    	private SSLContext mContext = null;
    	private KeyStore mKeyStore = null;
    	private boolean mbAnyCert = false;
    
    	/**
    	 * Stores the settings only; the TLS context is not built until a socket is needed, so
    	 * trust-manager setup errors surface when connecting.
    	 */
    	SimpleSSLSocketFactory(KeyStore keyStore, boolean anyCert) {
    		mKeyStore = keyStore;
    		mbAnyCert = anyCert;
    	}
    	
        private SSLContext createSimpleSSLContext() throws IOException {
            try {
                final SSLContext ctx = SSLContext.getInstance("TLS");

                final TrustManager[] tm = new TrustManager[] { new LocalX509TrustManager(mKeyStore, mbAnyCert) };
                // Only trust managers are supplied; null key managers and random source leave
                // those to the platform defaults.
                ctx.init(null, tm, null);
                return ctx;
            } catch (Exception e) {
                // Any setup failure becomes an IOException with only the original message, so it
                // propagates from execute like a connection error.
                throw new IOException(e.getMessage());
            }
        }
        
        private SSLContext getContext() throws IOException {
            if (mContext == null) {
                mContext = createSimpleSSLContext();
            }
            return mContext;
        }
        
        @Override
        public Socket connectSocket(Socket pSocket, String host, int port, InetAddress localAddress, int localPort, HttpParams params) 
        		throws IOException, UnknownHostException, ConnectTimeoutException {
            // A socket passed in is reused; otherwise a new unconnected one comes from the TLS
            // context.
            SSLSocket sslsock = pSocket != null ? (SSLSocket) pSocket : (SSLSocket) createSocket();

            // Binding happens only when a local address or a positive local port is requested; a
            // negative port is mapped to 0 so the system picks one.
            if ((localAddress != null) || (localPort > 0)) { // we need to bind explicitly
                if (localPort < 0) {
                    localPort = 0; // indicates "any"
                }
                InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
                sslsock.bind(isa);
            }

            InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
            // Connect and read timeouts are the values createHttpClient put into the params.
            sslsock.connect(remoteAddress, HttpConnectionParams.getConnectionTimeout(params));
            sslsock.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            try {
                // The host name is checked against the server certificate; on a mismatch the
                // socket is closed before the exception propagates, so no open connection is left
                // behind.
                new BrowserCompatHostnameVerifier().verify(host, sslsock);
            } catch (IOException e) {
                sslsock.close();
                throw e;
            }
            return sslsock;
        }

        // Unconnected SSL socket.
        @Override
        public Socket createSocket() throws IOException {
            return getContext().getSocketFactory().createSocket();
        }
        
        /**
         * Checks whether a socket connection is secure.
         * This factory creates TLS/SSL socket connections
         * which are assumed to be secure.
         */
        @Override
        public boolean isSecure(Socket sock)
            throws IllegalArgumentException {
            // Always true, since this factory produces only TLS sockets.
            return true;
        }
        
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an existing socket and checks the host name against the certificate
            // as connectSocket does.
            final Socket ret = getContext().getSocketFactory().createSocket(socket, host, port, autoClose);
            if (ret instanceof SSLSocket)
                new BrowserCompatHostnameVerifier().verify(host, (SSLSocket)ret);
            return ret;
        }

        @Override
        public boolean equals(Object obj) {
            // Every instance equals every other, whatever its keystore or flag, and hashCode
            // returns one class-wide value to match.
            return (obj == null) ? false : obj.getClass().equals(SimpleSSLSocketFactory.class);
        }

        @Override
        public int hashCode() {
            return SimpleSSLSocketFactory.class.hashCode();
        }
    }    
    
    /**
     * Static, so the returned handler captures only the Android Handler and response id, not this
     * executor.
     */
    private static ResponseHandler<String> getRespHandler(final Handler handler, final long responseId) {
    	return new ResponseHandler<String>() {
    		private long mResponseId = responseId;
    		
    		@Override
			public String handleResponse(final HttpResponse pResponse) {
                String content = null;

                StatusLine statusLine = pResponse.getStatusLine();
                
                final HttpEntity pEntity = pResponse.getEntity();
                Message msg = null;
                if (pEntity != null) {
                	try {
                		// The whole body is read and then cut to its first 200 characters, so a
                		// 350-character body keeps characters 0 to 199.
                		BufferedInputStream input = new BufferedInputStream(pEntity.getContent());
                		content = new String(Utility.readStream(input));
                		if(content.length() > 200) // limit to 200 characters
                			content = content.substring(0, 200);
                	    msg = createMessage(handler, mResponseId, statusLine.getStatusCode(), statusLine.getReasonPhrase(), content, null);                		
					} catch (IOException e) {
		                if (Global.DEBUG) {
		                    Utility.zlogE(TAG, "Error handling response", e);
		                }
					    // A read failure reports code -1 and the exception instead of a status.
					    msg = createMessage(handler, mResponseId, -1, null, null, e);
					}
                } else {
                    if (Global.DEBUG) {
                        Utility.zlogD(TAG, "Empty response entity, HTTP error occurred");
                    }
                    // With no entity the message carries -1 and the reason phrase; the synthetic
                    // error responses always take this branch.
                    msg = createMessage(handler, mResponseId, -1, statusLine.getReasonPhrase(), null, null);
                }
                
                // The message goes to processMessage with the caller's Handler; the returned
                // content is the truncated body, or null when there was no entity.
                processMessage(handler, msg);
                return content;
            }
		};
    }
    
}
