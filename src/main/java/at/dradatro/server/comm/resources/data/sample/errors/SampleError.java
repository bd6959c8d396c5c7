/*
 * holds one error entry of a sample response in five mutable fields: status, code, detail, source
 * and meta. no constructor sets them, so each field stays null until its setter runs, and no
 * setter checks its value against the other fields or against the constants below. the JSON_TAG
 * constants spell the same names as the five fields, and the CODE constants are the listed values
 * for the code field.
 */
package at.dradatro.server.comm.resources.data.sample.errors;

/**
 * object to represent an individual error returned in a sample response
 */
public class SampleError {

  public static final String JSON_TAG_STATUS = "status";
  public static final String JSON_TAG_CODE = "code";
  public static final String JSON_TAG_DETAIL = "detail";
  public static final String JSON_TAG_SOURCE = "source";
  public static final String JSON_TAG_META = "meta";

  /**
   * code values; setCode takes any string, so a value outside this list is stored just as given.
   */
  public static final String CODE_UNEXPECTED = "UNEXPECTED";
  public static final String CODE_BAD_REQUEST = "BAD_REQUEST";
  public static final String CODE_APPLICATION = "APPLICATION";
  public static final String CODE_SAMPLE_NOT_FOUND = "SAMPLE_NOT_FOUND";
  public static final String CODE_SAMPLE_OUTDATED_LOCK_VERSION = "SAMPLE_OUTDATED_LOCK_VERSION";
  public static final String CODE_SAMPLE_UNKNOWN_ATTRIBUTE = "SAMPLE_UNKNOWN_ATTRIBUTE";
  public static final String CODE_SAMPLE_UNKNOWN_TYPE = "SAMPLE_UNKNOWN_TYPE";
  public static final String CODE_SAMPLE_TYPE_CHANGE_NOT_ALLOWED = "SAMPLE_TYPE_CHANGE_NOT_ALLOWED";
  public static final String CODE_SAMPLE_VERSION_MISMATCH = "SAMPLE_VERSION_MISMATCH";
  public static final String CODE_SAMPLE_OPERATION_NOT_ALLOWED = "SAMPLE_OPERATION_NOT_ALLOWED";
  public static final String CODE_SAMPLE_ALREADY_EXISTS = "SAMPLE_ALREADY_EXISTS";
  public static final String CODE_UNAUTHORIZED = "UNAUTHORIZED";
  public static final String CODE_SAMPLE_MISSING_MANDATORY = "SAMPLE_MISSING_MANDATORY";
  public static final String CODE_DAILY_SESSION_ALREADY_EXISTS = "DAILY_SESSION_ALREADY_EXISTS";
  public static final String CODE_CRITERIA_MISSING_MANDATORY = "CRITERIA_MISSING_MANDATORY";
  public static final String CODE_API_DEPRECATED = "API_DEPRECATED";
  public static final String CODE_TIME_FORMAT = "TIME_FORMAT";
  public static final String CODE_DELETED_AT_SET_ON_UPDATE = "DELETED_AT_SET_ON_UPDATE";
  public static final String CODE_SYNC_ADD = "SYNC_ADD";
  public static final String CODE_SYNC_UPDATE = "SYNC_UPDATE";
  public static final String CODE_RELATED_SAMPLE_MISSING = "RELATED_SAMPLE_MISSING";
  public static final String CODE_RELATED_SAMPLE_CORRUPT = "RELATED_SAMPLE_CORRUPT";
  public static final String CODE_TRACE = "TRACE";
  public static final String CODE_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
  public static final String CODE_SPORT_TYPE = "SPORT_TYPE";

  /**
   * status is kept as text, not a number, so a numeric status must be turned into a string before
   * setStatus is called.
   */
  private String status;
  private String code;
  private String detail;
  private ErrorSource source;
  /**
   * meta is typed to the abstract ErrorMeta so any subclass fits, for example LoadTooHighErrorMeta
   * with its retryAfter value.
   */
  private ErrorMeta meta;

  public ErrorSource getSource() {
    return source;
  }

  public void setSource(ErrorSource source) {
    this.source = source;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public ErrorMeta getMeta() {
    return meta;
  }

  public void setMeta(ErrorMeta meta) {
    this.meta = meta;
  }

  /**
   * joins code, detail, status and source into one line in that order; a null field prints as the
   * word null, and source prints through its own toString.
   */
  @Override
  public String toString() {
    return "SampleError [code=" + code + ", detail=" + detail + ", status=" + status + ", source=" + source
        + "]";
  }
}
