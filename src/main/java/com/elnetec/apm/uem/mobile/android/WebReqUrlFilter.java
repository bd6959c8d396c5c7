/*
 * Holds one exclusion rule for web-request URLs: its source expression, its filter type and a
 * Pattern that can be replaced later. The constructor rejects an empty expression and a null or
 * UNKNOWN type. It installs a pattern that matches only empty input until setPattern supplies the
 * compiled one.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Locale;
import java.util.regex.Pattern;

public class WebReqUrlFilter {
	
	public static enum FilterType {

		
		ALL(0), SERVER(1), FILE(2), SERVER_PLUS_FILE(3), NONE(4), UNKNOWN(-1); 

		private int type;

		private FilterType(int type) {
			this.type = type;
		}

		public int getTypeAsInt() {
			return type;
		}

		/**
		 * Lowercasing with the US locale makes the match ignore case, so "Server+File" gives
		 * SERVER_PLUS_FILE. Null or any other text gives UNKNOWN, which the constructor rejects.
		 */
		public static FilterType parseFilterType(String type) {
			type = type != null ? type.toLowerCase(Locale.US) : null;
			return type != null ? (type.equals("all") ? ALL : type
					.equals("server") ? SERVER : type.equals("file") ? FILE
					: type.equals("server+file") ? SERVER_PLUS_FILE : type
							.equals("none") ? NONE : UNKNOWN) : UNKNOWN;
		}

	
	}

	
	protected String urlNameExpr;
	protected volatile Pattern urlNamePattern;

	
	protected FilterType urlFilterType;
	
	public WebReqUrlFilter(String excludeNamePattern, FilterType filterType) {
		if (excludeNamePattern == null || excludeNamePattern.length() == 0
				|| filterType == null || filterType == FilterType.UNKNOWN) {
			throw new IllegalArgumentException(String.format(
					"Invalid filter expression ('%s') and/or type ('%s')",
					excludeNamePattern, filterType));
		}
		this.urlNameExpr = excludeNamePattern;
		this.urlFilterType = filterType;
		urlNamePattern = Pattern.compile("^$"); // Matches only empty input until a pattern is set
	}
	
	public void setPattern(Pattern p) {
		// A null argument is ignored, so the field is never null.
		if (p != null)
			synchronized (urlNamePattern) {
				urlNamePattern = p;
			}
	}

	public String geturlNameExpr() {
		return urlNameExpr;
	}

	public Pattern getPattern() {
		synchronized (urlNamePattern) {
			return urlNamePattern;
		}
	}

	public FilterType getFilterType() {
		return urlFilterType;
	}

}
