/*
 * Names the cache lifetimes a request can ask for and converts between them and their names as
 * strings. cachedMaxAge parses a name and falls back to NONE for unknown text. getValue returns
 * the same name for a constant, so the two round-trip. The millisecond span for each constant
 * lives in MobieFitCache.
 */
package com.android.mobiefit.sdk.network;

public enum MobieFitCacheMaxAge {

	NONE("0"), MINUTE("1"), MINUTES_FEW("2"), MINUTES_MANY("3"), HOUR("4"), HOURS_FEW(
			"5"), HOURS_MANY("6"), SESSION("7"), DAY("8"), DAYS_FEW("9"), WEEK(
			"10"), WEEKS_FEW("11"), MONTH("12"), MONTHS_FEW("13"), MONTHS_MANY(
			"14"), YEAR("15");

	/**
	 * Matching is exact and case-sensitive: "HOUR" gives HOUR, but "hour" gives NONE. A null
	 * argument throws NullPointerException on the first equals.
	 */
	public static MobieFitCacheMaxAge cachedMaxAge(String maxAge) {

		MobieFitCacheMaxAge cacheMaxAge = NONE;

		if (maxAge.equals("MINUTE")) {

			cacheMaxAge = MINUTE;

		} else if (maxAge.equals("MINUTES_FEW")) {

			cacheMaxAge = MINUTES_FEW;

		} else if (maxAge.equals("MINUTES_MANY")) {

			cacheMaxAge = MINUTES_MANY;

		} else if (maxAge.equals("HOUR")) {

			cacheMaxAge = HOUR;

		} else if (maxAge.equals("HOURS_FEW")) {

			cacheMaxAge = HOURS_FEW;

		} else if (maxAge.equals("HOURS_MANY")) {

			cacheMaxAge = HOURS_MANY;

		} else if (maxAge.equals("SESSION")) {

			cacheMaxAge = SESSION;

		} else if (maxAge.equals("DAY")) {

			cacheMaxAge = DAY;

		} else if (maxAge.equals("DAYS_FEW")) {

			cacheMaxAge = DAYS_FEW;

		} else if (maxAge.equals("WEEK")) {

			cacheMaxAge = WEEK;

		} else if (maxAge.equals("WEEKS_FEW")) {

			cacheMaxAge = WEEKS_FEW;

		} else if (maxAge.equals("MONTH")) {

			cacheMaxAge = MONTH;

		} else if (maxAge.equals("MONTHS_FEW")) {

			cacheMaxAge = MONTHS_FEW;

		} else if (maxAge.equals("MONTHS_MANY")) {

			cacheMaxAge = MONTHS_MANY;

		} else if (maxAge.equals("YEAR")) {

			cacheMaxAge = YEAR;
		}

		return cacheMaxAge;
	}

	private String mValue;

	/**
	 * Each constant carries a numeric string, from "0" for NONE to "15" for YEAR, in declaration
	 * order.
	 */
	private MobieFitCacheMaxAge(String value) {

		mValue = value;
	}

	/**
	 * Returns the constant's own name, the same text Enum.name would give, so
	 * cachedMaxAge(x.getValue()) yields x for every constant.
	 */
	public String getValue() {

		String stringValue = "NONE";

		if (this == NONE) {

			stringValue = "NONE";

		} else if (this == MINUTE) {

			stringValue = "MINUTE";

		} else if (this == MINUTES_FEW) {

			stringValue = "MINUTES_FEW";

		} else if (this == MINUTES_MANY) {

			stringValue = "MINUTES_MANY";

		} else if (this == HOUR) {

			stringValue = "HOUR";

		} else if (this == HOURS_FEW) {

			stringValue = "HOURS_FEW";

		} else if (this == HOURS_MANY) {

			stringValue = "HOURS_MANY";

		} else if (this == SESSION) {

			stringValue = "SESSION";

		} else if (this == DAY) {

			stringValue = "DAY";

		} else if (this == DAYS_FEW) {

			stringValue = "DAYS_FEW";

		} else if (this == WEEK) {

			stringValue = "WEEK";

		} else if (this == WEEKS_FEW) {

			stringValue = "WEEKS_FEW";

		} else if (this == MONTH) {

			stringValue = "MONTH";

		} else if (this == MONTHS_FEW) {

			stringValue = "MONTHS_FEW";

		} else if (this == MONTHS_MANY) {

			stringValue = "MONTHS_MANY";

		} else if (this == YEAR) {

			stringValue = "YEAR";
		} else {
			throw new IllegalArgumentException();
		}

		return stringValue;
	}
}
