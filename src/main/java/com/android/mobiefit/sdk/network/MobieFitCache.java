/*
 * Builds Volley cache entries whose lifetime comes from a chosen MobieFitCacheMaxAge instead of
 * the server's cache headers. The response's Date and ETag are kept, so revalidation data and
 * headers survive, while the expiry is the local clock plus a fixed span for each enum constant.
 */
package com.android.mobiefit.sdk.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class MobieFitCache {
	

	/**
	 * Builds a cache entry from the response, ignoring its cache headers.
	 * 
	 * @param response
	 *            The network response to parse headers from
	 * @param maxAge
	 *            How long the entry stays fresh
	 */
	public static Cache.Entry parseIgnoreCacheHeaders(
			NetworkResponse response,
			MobieFitCacheMaxAge maxAge) {
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;

		// Without a Date header, serverDate stays 0.
		long serverDate = 0;
		long ttl = 0;
		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}
		
		serverEtag = headers.get("ETag");

		/** calculate the TTL */

		long maxAgeInMillis = getExpiresIn(maxAge);
		// Example: HOUR gives 3,600,000 ms, so ttl is now plus one hour. NONE gives a ttl equal to
		// now, so the entry counts as expired on any later check.
		ttl = now + maxAgeInMillis;

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.ttl = ttl;
		// softTtl equals ttl, so Volley never serves a stale entry while refreshing it; the entry
		// is either fresh or refetched.
		entry.softTtl = ttl;
		entry.serverDate = serverDate;
		
		entry.responseHeaders = headers;
		return entry;
	}

	/* for max-age */

	private static long getExpiresIn(MobieFitCacheMaxAge maxAge) {
		long maxAgeInMillis = 0;
		switch (maxAge) {
		case MINUTE: 
			maxAgeInMillis = 1000l * 60l * 1l;
			break;
		case MINUTES_FEW:
			maxAgeInMillis = 1000l * 60l * 5l;
			break;
		case MINUTES_MANY: 
			maxAgeInMillis = 1000l * 60l * 20l;
			break;
		case HOUR: 
			maxAgeInMillis = 1000l * 60l * 60l;
			break;
		case HOURS_FEW: 
			maxAgeInMillis = 1000l * 60l * 60l * 3l;
			break;
		case HOURS_MANY:
			maxAgeInMillis = 1000l * 60l * 60l * 7l;
			break;
		case SESSION: 
			maxAgeInMillis = 1000l * 60l * 60l;
			break;
		case DAY: 
			maxAgeInMillis = 1000l * 60l * 60l * 24l ;
			break;
		case DAYS_FEW:
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 3l;
			break;
		case WEEK: 
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 7l;
			break;
		case WEEKS_FEW: 
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 7l * 3l;
			break;
		case MONTH: 
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 30l;
			break;
		case MONTHS_FEW:
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 30l * 3l;
			break;
		case MONTHS_MANY:
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 30l * 7l;
			break;
		case YEAR:
			maxAgeInMillis = 1000l * 60l * 60l * 24l * 30l * 12l;
			break;
		case NONE:
			maxAgeInMillis = 0;
			break;
		default: 
			break;
		}

		return maxAgeInMillis;
	}
	

	
	
}
