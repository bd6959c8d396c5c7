package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.exceptions.ApiDeprecatedException;
import com.dradatro.android.network.base.exceptions.RateLimitException;
import com.dradatro.android.network.base.exceptions.UnauthorizedException;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A class for initializing the API network communication.
 * <p/>
 * Create an instance of this class in order to get an instance of the service.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseCommunication<T> {

  private final CacheInterceptor cache = new CacheInterceptor();

  @Nullable
  protected String getCacheName() {
    return null;
  }

  protected long getCacheSize() {
    return 1024 * 1024 * 10;
  }

  /**
   * @return A builder to create a client, but still missing some interceptors and default settings
   */
  private static  OkHttpClient.Builder createClientBuilder(@NonNull NetworkConfiguration config, boolean withCaseFormatSnake, boolean shouldGzipRequestBody) {
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    clientBuilder.cookieJar(ApiCookieJar.getInstance());

    NetworkHeaders headers = config.getHeaders();
    if (headers != null) {
      clientBuilder.addInterceptor(new HeadersInterceptor(headers, withCaseFormatSnake));
    }

    clientBuilder.addInterceptor(new AuthorizationInterceptor(config));

    clientBuilder.connectTimeout(120_000, TimeUnit.MILLISECONDS);
    clientBuilder.readTimeout(120_000, TimeUnit.MILLISECONDS);
    if (shouldGzipRequestBody) {
      clientBuilder.addInterceptor(new GzipRequestInterceptor());
    }
    clientBuilder.addInterceptor(new DeprecatedApiInterceptor());
    clientBuilder.addInterceptor(new RateLimitInterceptor());
    clientBuilder.addInterceptor(new UnauthorizedInterceptor());

    return clientBuilder;
  }

  private final Gson gson;
  private final T service;

  /**
   * @return this method controls if the configuration will use the Gzip Request Interceptor or not.
   */
  protected boolean isGzipEnabled() {
    return true;
  }

  /**
   * @return this method controls if the JSON Object key will be formatted to snake case or not.
   */
  @SuppressWarnings("WeakerAccess")
  protected boolean isSnakeCaseEnabled() {
    return true;
  }

  /**
   * This method is designed to be overridden by extending APIs. It may be used, to enable or disable RxJava
   * @return true if RxJava is enabled, false otherwise
   */
  protected boolean isRxJavaEnabled() {
    return true;
  }

  /**
   * This method assures, that the type defined in the BasicCommunication interface is not null, has a valid baseUrl
   * @throws IllegalArgumentException if one of the above fails
   */
  protected BaseCommunication(Class<T> type, NetworkConfiguration configuration) {
    if (type == null) {
      throw new IllegalArgumentException("type of interface must not be null");
    }
    String baseUrl = configuration.getBaseUrl();
    if (baseUrl == null || baseUrl.isEmpty()) {
      throw new IllegalArgumentException("baseUrl must not be null");
    }

    Retrofit.Builder builder = new Retrofit.Builder();
    builder.baseUrl(baseUrl);

    OkHttpClient.Builder clientBuilder = createClientBuilder(configuration, isSnakeCaseEnabled(), isGzipEnabled());

    if (configuration.isLoggingEnabled()) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> Logger.log(getLogTag(), message));
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
      clientBuilder.addInterceptor(loggingInterceptor);
      StethoInstaller.addStethoInterceptor(clientBuilder);
    }
    String cacheDirectory = configuration.getCacheDirectory();
    String cacheName = getCacheName();
    if (cacheDirectory != null && cacheName != null) {
      File cacheFile = new File(cacheDirectory, cacheName);
      clientBuilder.cache(new Cache(cacheFile, getCacheSize()));
    }

    CookieJar cookieJar = getCookieJar();
    if (cookieJar == null) {
      cookieJar = CookieJar.NO_COOKIES;
    }
    this.cookieJar = cookieJar;
    clientBuilder.cookieJar(cookieJar);

    clientBuilder.addInterceptor(cache);

    ResponseProvider provider = getResponseProvider();
    if (provider != null) {
      clientBuilder.addInterceptor(new FallbackInterceptor(provider));
    }

    configureHttpClient(clientBuilder);

    builder.client(clientBuilder.build());
    builder.addConverterFactory(new NullableBodyConverterFactory());

    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeHierarchyAdapter(CommunicationStructure.class, new DocumentSerializer());
    gsonBuilder.registerTypeAdapter(CommunicationStructure.class, new DocumentDeserializer<>(CommunicationStructure.class));
    gsonBuilder.registerTypeAdapter(Relationships.class, createRelationshipsAdapter());
    ResourceAdapter resourceAdapter = createResourceAdapter();
    if (resourceAdapter != null) {
      gsonBuilder.registerTypeAdapter(Resource.class, resourceAdapter);
    }
    gsonBuilder.addSerializationExclusionStrategy(new JsonFieldExclusionStrategy())
        .addDeserializationExclusionStrategy(new AnnotationExclusionStrategy());
    if (isSnakeCaseEnabled()) {
      gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    }
    configureGson(gsonBuilder);

    gson = gsonBuilder.create();
    builder.addConverterFactory(GsonConverterFactory.create(gson));
    if (isRxJavaEnabled()) {
      builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
    service = builder.build().create(type);
  }

  /**
   *  clears all stored cookies, if the applied cookie jar can handle it.
   */
  public void clearCookies() {
    if (cookieJar instanceof CookieStore) {
      ((CookieStore) cookieJar).clear();
    }
  }

  /**
   * @return the complete generated or proxied service
   */
  public T getService() {
    return service;
  }

  private final CookieJar cookieJar;

  private static String deviceToken;

  public static void setDeviceToken(String deviceToken) {
    BaseCommunication.deviceToken = deviceToken;
  }

  /**
   * @return the configured Gson instance
   */
  public final Gson getGson() {
    return gson;
  }

  /**
   * @return the cookie strategy to use. The default returned value is an instance of {@link ApiCookieJar}.
   * If <code>null</code> is returned, no cookies are used.
   *
   * @see OkHttpClient#cookieJar()
   */
  protected CookieJar getCookieJar() {
    return ApiCookieJar.getInstance();
  }

  /**
   * Overide this to use a different type adapter for operating with {@link Relationships}.
   *
   * @return the {@link RelationshipsAdapter} to use
   */
  protected RelationshipsAdapter createRelationshipsAdapter() {
    return new RelationshipsAdapter();
  }

  /**
   * <p>
   * Override this method to return your own ResourceAdapter implementation, which is used for the
   * deserialization of resources.
   * </p>
   *
   * @return the resource adapter to use, or <code>null</code> to register none
   *
   * @see Resource
   */
  protected abstract ResourceAdapter createResourceAdapter();

  /**
   * @return the log tag for the configurations HttpLoggingInterceptor (If enabled).
   */
  protected String getLogTag() {
    return "BaseCommunictaion";
  }

  /**
   * This method allows adopters to configure their GSON instance before it is created.
   *
   * @param builder builder, which will be used for creating the Gson instance.
   */
  @SuppressWarnings({ "EmptyMethod", "UnusedParameters" })
  protected void configureGson(GsonBuilder builder) {

  }

  /**
   * Override this method to customize the used OkHttpClient.
   *
   * @param builder the builder, which configures the client
   */
  protected void configureHttpClient(OkHttpClient.Builder builder) {

  }

  /**
   * Override this method to answer requests with fallback responses.
   *
   * @return the provider to use, or <code>null</code> if all requests go to the actual API endpoint
   */
  protected ResponseProvider getResponseProvider() {
    return null;
  }

  /**
   * When intercepted by this interceptor, it returns the response provided by {@link ResponseProvider#respond(Request)}
   * if not <code>null</code>. Otherwise, the request is proceeded.
   */
  static class FallbackInterceptor implements Interceptor {

    private final ResponseProvider responseProvider;

    private FallbackInterceptor(ResponseProvider responseProvider) {
      this.responseProvider = responseProvider;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      Response fallbackResponse = responseProvider.respond(chain.request());
      return fallbackResponse == null ? chain.proceed(chain.request()) : fallbackResponse;
    }
  }

  /**
   * returns null for empty body
   */
  static class NullableBodyConverterFactory extends Converter.Factory {

    private NullableBodyConverterFactory() {
    }

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      return responseBody -> {
        if (responseBody.contentLength() == 0) {
          return null;
        }

        return retrofit.nextResponseBodyConverter(this, type, annotations).convert(responseBody);
      };
    }
  }

  static class UnauthorizedInterceptor implements Interceptor {

    private UnauthorizedInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());

      if (response != null && response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
        throw new UnauthorizedException(response);
      }

      return response;
    }
  }

  static class RateLimitInterceptor implements Interceptor {

    private RateLimitInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());

      if (response != null && (response.code() == 429 || response.code() == 503)) {
        //429: too many requests / 503: service unavailable
        //extract retry-after header, if any. Note, that the header is optional!
        String retryAfterHeader = response.header("Retry-After");
        try {
          long retryAfterMillis = Long.parseLong(retryAfterHeader) * 1000L;
          throw new RateLimitException(response, retryAfterMillis);
        } catch (NumberFormatException e) {
          throw new RateLimitException(response);
        }
      }

      return response;
    }
  }

  static class DeprecatedApiInterceptor implements Interceptor {

    private DeprecatedApiInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      if(response != null && response.code() == 410) //http gone
      {
        throw new ApiDeprecatedException(response);
      }

      return response;
    }
  }

  /**
   * This interceptor decorates every request with the given auth token, if one is available.
   */
  static class AuthorizationInterceptor implements Interceptor {

    private final NetworkConfiguration configuration;

    private AuthorizationInterceptor(NetworkConfiguration configuration) {
      this.configuration = configuration;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      if (configuration == null) {
        return chain.proceed(chain.request());
      }

      String authToken = configuration.getAuthToken();
      if ((authToken == null) || (authToken.length() == 0)) {
        //no authToken available, moving on with the request
        return chain.proceed(chain.request());
      } else {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Authorization", "Bearer " + configuration.getAuthToken());
        return chain.proceed(OkHttp3Instrumentation.build(builder));
      }
    }
  }

  static class HeadersInterceptor implements Interceptor {

    private final NetworkHeaders headers;
    private final boolean snakeCase;

    private HeadersInterceptor(NetworkHeaders headers, boolean snakeCase) {
      this.headers = headers;
      this.snakeCase = snakeCase;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      NetworkHeaders headers = this.headers;

      if (headers == null) {
        return chain.proceed(chain.request());
      }

      Request.Builder builder = chain.request().newBuilder();

      for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
        String value = ApiUtils.stripControlChars(header.getValue());
        builder.addHeader(header.getKey(), value);
      }

      if (headers.hasCredentials()) {
        String appKey = headers.getCredentials().getAppKey();
        String userToken = headers.getCredentials().getUserToken();
        Date date = new Date();
        builder.addHeader("X-Date", ApiUtils.formatDate(date));
        builder.addHeader("X-Auth-Token", ApiUtils.hashWithDate(date, appKey, userToken));

        String locale = Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US);

        builder.addHeader("X-Locale", locale);
        if (deviceToken != null) {
          builder.addHeader("X-Device-Token", deviceToken);
        }
        StringBuilder formatString = new StringBuilder();
        formatString.append("application/json").append(";");
        if (snakeCase) {
          formatString.append("case=snake");
        } else {
          formatString.append("case=camel");
        }
        formatString.append(";").append("time_format=ms");

        builder.addHeader("content-type", "application/json");
        builder.addHeader("accept", formatString.toString());

      }

      return chain.proceed(OkHttp3Instrumentation.build(builder));
    }
  }


  /**
   * This interceptor gzips the body of every request which has one and sets the appropriate header for
   * content encoding.
   */
  static class GzipRequestInterceptor implements Interceptor {

    private GzipRequestInterceptor() {
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      Request request = chain.request();

      if (request.body() == null) {
        return chain.proceed(request);
      }

      Request.Builder builder = request.newBuilder()
          .header("Content-Encoding", "gzip")
          .method(request.method(), gzipBody(request.body()));

      return chain.proceed(OkHttp3Instrumentation.build(builder));
    }

    private RequestBody gzipBody(final RequestBody body) {
      return new RequestBody() {

        @Override
        public MediaType contentType() {
          return body.contentType();
        }

        @Override
        public long contentLength() {
          return -1; // We don't know the compressed length in advance!
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
          BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
          body.writeTo(gzipSink);
          gzipSink.close();
        }
      };
    }
  }

  /**
   * This is a helper interface for coding fallback providers. The fallback is always used, if the Reponse
   * Provider returns a non-<code>null</code> value. If <code>null</code> is returned, the request is redirected
   * to the actual API endpoint.
   */
  public interface ResponseProvider {

    Response respond(Request request);
  }
}
