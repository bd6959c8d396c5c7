/*
 * Static builder for the header map sent with WebView requests. initialize must be called first.
 * The locale header is recomputed on every getHeaders call, so language changes are picked up.
 */
package app.core;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewHeaders {

	private static String appKey;
	private static String appBranch;
	private static String featureSet;

	private static String locale;

	private static void updateLocale() {
		locale = Locale.getDefault().getLanguage().toLowerCase();
		if (VersionUtil.isAtLeastLollipop()) {
			Locale zhLocale = new Locale("zh");
			// On Lollipop and later, Chinese also gets its script appended, e.g. "zh-Hant".
			if (locale.equals(zhLocale.getLanguage().toLowerCase())) {
				locale += "-" + Locale.getDefault().getScript();
			}
		}
	}

	public static Map<String, String> getHeaders(@Nullable String accessToken) {
		Map<String, String> headers = new HashMap<>();
		// Throws only when all three values are null; initialize always sets featureSet, so any
		// earlier initialize call passes.
		if (appKey == null && appBranch == null && featureSet == null) {
			throw new RuntimeException("WebViewHeaders not initialized.");
		}

		// Authorization is added only for a non-empty token.
		if (!StringUtil.isEmpty(accessToken)) {
			headers.put("Authorization", "Bearer " + accessToken);
		}
		headers.put("x-app-key", appKey);
		headers.put("x-app-branch", appBranch);
		headers.put("x-app-platform", "android");
		headers.put("x-app-featureset", featureSet);
		updateLocale();
		headers.put("x-app-locale", locale);

		return headers;
	}

	public static void initialize(String key, String branch, boolean isPro) {
		WebViewHeaders.appKey = key;
		WebViewHeaders.appBranch = branch;
		WebViewHeaders.featureSet = isPro ? "pro" : "lite";

		updateLocale();
	}
}
