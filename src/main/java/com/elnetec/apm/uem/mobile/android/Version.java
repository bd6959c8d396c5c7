/*
 * Exposes fixed build and release information through static getters over values set when the
 * class loads; no method here reassigns them.
 */
package com.elnetec.apm.uem.mobile.android;

import java.util.Date;

public class Version {

	/**
	 * Date(long) counts milliseconds since the epoch.
	 */
	private static Date buildDate = new Date(1423567958356L);
	private static String mail = new String("${version.companymail}");
	private static String home = new String("${version.companyURL}");
	private static String company = new String("${version.company}");
	private static String buildTimeStamp = new String("${TSTAMP}");
	private static String copyright = new String("${version.copyright}");
	private static String version = new String("6.1.0");

	public static final Date getBuildDate() {
		return buildDate;
	}

	public static final String getMail() {
		return mail;
	}

	public static final String getHome() {
		return home;
	}
	
	/**
	 * The literals returned by getMajor, getMinor and getRevision must match the version string,
	 * so 6.1.0 gives 6, 1 and 0.
	 */
	public static final int getMajor() {
		return 6;
	}

	public static final int getRevision() {
		return 0;
	}

	public static final int getBuildNumber() {
		return 7971;
	}

	public static final int getMinor() {
		return 1;
	}

	public static final String getCompany() {
		return company;
	}

	public static final String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	public static final String getCopyright() {
		return copyright;
	}

	public static final String getVersion() {
		return version;
	}

}
