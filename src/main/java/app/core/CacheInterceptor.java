/*
 * The cache step of BaseCommunication's OkHttp client (added after the client's Cache is set up).
 * A GET request that fails for lack of network is asked again of the cache alone
 * (CacheControl.FORCE_CACHE), so a stored answer can stand in while offline; with nothing stored
 * (504 from the cache) the original failure stands. Other requests pass through unchanged.
 */
package app.core;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class CacheInterceptor implements Interceptor {

  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    try {
      return chain.proceed(request);
    } catch (IOException e) {
      if (!"GET".equals(request.method())) {
        throw e;
      }
      Response cached = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
      if (cached.code() == 504) {
        cached.close();
        throw e;
      }
      return cached;
    }
  }
}
