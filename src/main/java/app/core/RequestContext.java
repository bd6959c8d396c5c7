/*
 * The data attached to an Adjust event by AnalyticsManager: user, app, device, pro state,
 * purchase and stored campaign values. Each getter answers the value of one callback parameter
 * (cv, uidt, tzo, appv, chp, php, dna, dcid, iap, ptr, sid, ucam, usrc, umed, ucon, uter,
 * uatt_ts, exp). revenue and currency become the revenue of an InAppPurchase event.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.TimeZone;

/**
 * Plain mutable holder with no checks: each value stays as last set, and an unset String reads as
 * null, an int as 0 and pro as false.
 */
public class RequestContext {
    /**
     * Kept as an int and turned into decimal text only when read, so platform 2 reads back as "2".
     */
    private int platform;
    private String uidt;
    private String timezoneOffset;
    private String appVersion;
    private boolean pro;
    /**
     * Boxed Boolean so it has three states: null until setPhp is called or when set to null, then
     * true or false.
     */
    @Nullable
    private Boolean previousPro;
    private String deviceModel;
    private int deviceType;
    private String productId;
    private String orderId;
    /**
     * Package-private with no getters, so only code in app.core reads revenue and currency, and
     * reads them straight from the fields.
     */
    double revenue;
    String currency;
    private String campaign;
    private String source;
    private String medium;
    private String content;
    private String term;
    private String attTimestamp;
    private String premiumTrigger;
    private String enrolledExperiments;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * String.valueOf gives the plain decimal text with a minus sign for negatives: -1 becomes
     * "-1".
     */
    public String getCv() {
        return String.valueOf(platform);
    }

    public void setUidt(String uidt) {
        this.uidt = uidt;
    }

    public String getUidt() {
        return uidt;
    }

    /**
     * Stores the offset of the device time zone from UTC, in seconds, at the time of the call.
     */
    public void setUserSession() {
        // getOffset at the current instant includes daylight saving. Integer division drops the
        // milliseconds, so UTC+02:00 gives 7200000 / 1000 = "7200" and UTC-03:30 gives "-12600".
        // The value is fixed when this is called and does not follow later zone changes, and
        // getTzo is null before the first call.
        timezoneOffset = String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
    }

    public String getTzo() {
        return timezoneOffset;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppv() {
        return appVersion;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    /**
     * Answers the pro flag as it was last set; it is false if setPro was never called.
     */
    public boolean isChp() {
        return pro;
    }

    public void setPhp(@Nullable Boolean previousPro) {
        this.previousPro = previousPro;
    }

    @Nullable
    public Boolean getPhp() {
        return previousPro;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDna() {
        return deviceModel;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returned as an int, unlike getCv, which turns its int into text.
     */
    public int getDcid() {
        return deviceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIap() {
        return productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSid() {
        return orderId;
    }

    /**
     * The price is stored in revenue; there is no separate price field, so a later call replaces
     * the earlier revenue.
     */
    public void setPrice(double price) {
        this.revenue = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPremiumTrigger(String premiumTrigger) {
        this.premiumTrigger = premiumTrigger;
    }

    public String getPtr() {
        return premiumTrigger;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public String getUcam() {
        return campaign;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUsrc() {
        return source;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getUmed() {
        return medium;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUcon() {
        return content;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getUter() {
        return term;
    }

    public void setAttTimestamp(String attTimestamp) {
        this.attTimestamp = attTimestamp;
    }

    public String getUattTs() {
        return attTimestamp;
    }

    /**
     * Stored as the one string given, with no parsing or joining here.
     */
    public void setEnrolledExperiments(String enrolledExperiments) {
        this.enrolledExperiments = enrolledExperiments;
    }

    public String getExp() {
        return enrolledExperiments;
    }
}
