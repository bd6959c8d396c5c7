package at.dradatro.server.comm.resources.data.sample.errors;

/**
 * error meta class for {@link SampleError#CODE_SERVICE_UNAVAILABLE} errors
 */
public class LoadTooHighErrorMeta extends ErrorMeta {

  /**
   * Null when no retry time was set; the boxed Long lets the field be absent rather than zero.
   */
  private Long retryAfter;

  /**
   * retry after time {@link SampleError#CODE_SERVICE_UNAVAILABLE}
   * @return
   */
  public Long getRetryAfter() {
    return retryAfter;
  }

  /**
   * {@link #getRetryAfter()}
   * @param retryAfter
   */
  public void setRetryAfter(Long retryAfter) {
    this.retryAfter = retryAfter;
  }
}
