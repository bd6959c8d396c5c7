/*
 * Adds Stetho as a network interceptor, so it sees requests as sent over the wire.
 */
package app.core;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;

public class StethoInstaller {

  public static void addStethoInterceptor(OkHttpClient.Builder clientBuilder) {
    clientBuilder.addNetworkInterceptor(new StethoInterceptor());
  }
}
