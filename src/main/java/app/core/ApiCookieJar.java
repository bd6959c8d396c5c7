/*
 * Holds one process-wide cookie list shared by every host that matches any of the three API
 * patterns, and passes all other hosts to the parent store. Saving merges new cookies ahead of
 * stored ones, drops expired ones and keeps one per name; loading drops expired ones before
 * returning the list.
 */
package app.core;

import android.support.annotation.NonNull;

import okhttp3.Cookie;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This is a singleton implementation of a CookieJar. It keeps the cookies of the API hosts in memory and
 * sends them back only for requests to these hosts.
 */
public final class ApiCookieJar extends CookieStore {

  private volatile static ApiCookieJar instance;

  private final Pattern hubsPattern = Pattern.compile(".*hubs.trackerapp.example.*");
  private final Pattern appwsPattern = Pattern.compile(".*appws.trackerapp.example.*");
  private final Pattern gfPattern = Pattern.compile(".*gf.*.trackerapp.example.*");

  private List<Cookie> cookies = Collections.emptyList();

  private ApiCookieJar() {
    super();
  }

  @SuppressWarnings("WeakerAccess")
  public static ApiCookieJar getInstance() {
    // Double-checked locking: the volatile field makes the instance built inside the lock visible
    // to threads doing the unlocked first check.
    if (instance == null) {
      synchronized (ApiCookieJar.class) {
        if (instance == null) {
          instance = new ApiCookieJar();
        }
      }
    }

    return instance;
  }

  private boolean matchesApiHost(String host) {
    if (hubsPattern.matcher(host).matches()) {
      return true;
    }
    if (appwsPattern.matcher(host).matches()) {
      return true;
    }
    if (gfPattern.matcher(host).matches()) {
      return true;
    }

    return false;
  }

  @NonNull
  @Override
  protected List<Cookie> saveCookies(@NonNull String host, @NonNull List<Cookie> cookies) {
    if (!matchesApiHost(host)) {
      return super.saveCookies(host, cookies);
    }

    final long millis = System.currentTimeMillis();
    // New cookies come first, so distinct(Cookie::name) keeps the new one when a name repeats;
    // stored session=a plus incoming session=b leaves only session=b. The cookie domain is not
    // checked, so all three API hosts share the list.
    this.cookies = Observable.fromIterable(cookies).concatWith(Observable.fromIterable(this.cookies))
        .filter(cookie -> cookie.expiresAt() >= millis)
        .distinct(Cookie::name)
        .toList().blockingGet();

    return Collections.emptyList();
  }

  @NonNull
  @Override
  protected List<Cookie> loadCookies(@NonNull String host, @NonNull List<Cookie> requestCookies) {
    if (!matchesApiHost(host)) {
      return super.loadCookies(host, requestCookies);
    }

    final long millis = System.currentTimeMillis();
    this.cookies = Observable.fromIterable(cookies).filter(cookie -> cookie.expiresAt() >= millis).toList()
        .blockingGet();

    return cookies;
  }
}
