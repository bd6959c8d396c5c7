/*
 * Describes how the app's start and login screen is set up: which flows are switched on, which
 * texts and resources to show, which auth providers to offer and what to report for tracking.
 * Subclasses must answer the abstract flags and screen values, and the other getters supply
 * defaults they may override. fromContext finds the active configuration through the Application,
 * which must act as the provider.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.dradatro.android.marketingconsent.MarketingConsentModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AppStartConfig {

	/** Resource id the getters answer when a screen has no such resource (see getTitleRes). */
	public static final int INVALID_VALUE = -1;

	public final int configId;

	/**
	 * Every instance built through this constructor carries configId -1.
	 */
	public AppStartConfig() {
		this.configId = -1;
	}

	@NonNull
	public static AppStartConfig fromContext(Context context) {

		// The application context is used as the provider, not the context that was passed in. If
		// it does not implement AppStartConfigProvider, a RuntimeException is thrown instead of
		// returning null.
		Application applicationContext = (Application) context.getApplicationContext();
		if (!(applicationContext instanceof AppStartConfigProvider)) {
			throw new RuntimeException("Application does not implement AppStartConfigProvider interface");
		}
		return ((AppStartConfigProvider) applicationContext).getAppStartConfig();
	}


	public abstract String getScreenName();

	public abstract boolean isRegistrationEnabled();

	public abstract boolean isLoginEnabled();

	public abstract boolean isRegistrationAllowed();

	public abstract boolean isSocialLoginEnabled();

	public abstract String getLegalUrl();

	@StringRes
	public int getTitleRes() {
		return -1;
	}

	@StringRes
	public int getSubtitleRes() {
		return -1;
	}

	@DrawableRes
	public int getBackgroundRes() {
		return AppResources.Common.white;
	}

	@DrawableRes
	public abstract int getLogoRes();

	@ColorRes
	public int getBackgroundColorRes() {
		return AppResources.Common.white;
	}

	public String getHeaderText() {
		return "";
	}

	public boolean isMarketingConsentRequired() {
		return false;
	}

	@FractionRes
	public int getLogoTopMarginPercent() {
		return AppResources.Fraction.login_logo_top_margin_percent;
	}

	public List<QueuedAction> getAuthProviders() {

		// A fresh single-entry list is built on each call, so a caller may add to it without
		// changing what later calls return.
		List<QueuedAction> result = new ArrayList<>(1);
		result.add(LoginProviders.DEFAULT);
		return result;
	}

	public String getTrackingSource() {
		return "not_defined";
	}

	public MarketingConsentModel getMarketingConsentModel(){
		return null;
	}
}
