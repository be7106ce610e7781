/*
 * Holds one segment of a workout session and persists it in user_activity_segment, linked to its
 * session by userActivityId. A segment is created from a program segment plus the session id, or
 * rebuilt from a stored row. save inserts when id is 0 and otherwise updates the row with that
 * _id. The gps track is stored as a JSON string through Gson.
 */
package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserSegment implements Serializable {
	public long id, userActivityId;
	public String segmentType;
	public Date timestamp;
	public int duration;
	public float distance, walkDistance, runDistance;
	public int segmentOrder;
	public String category;
	public int repCount;
	public float stepCount;
	public double timeToRepCount;
	public float calorieCount;
	public boolean doneStatus;
	public List<LatLng> gps;
	public String pace, speed;

	/**
	 * Zeroes the counters and ids; gps is left null here, and only the program-segment constructor
	 * gives it a list.
	 */
	public UserSegment() {
		distance = 0.0f;
		walkDistance = 0.0f;
		runDistance = 0.0f;
		duration = 0;
		repCount = 0;
		timeToRepCount = 0.0f;
		calorieCount = 0.0f;
		stepCount = 0;
		doneStatus = false;
		userActivityId = 0;
		id = 0;
	}

	/**
	 * uaId should be the id of an already saved session, since it is written as user_activity_id
	 * on save.
	 */
	public UserSegment(ProgramSegment segment, long uaId) {
		this();
		userActivityId = uaId;
		this.segmentType = segment.shortcode;
		category = segment.category;
		segmentOrder = segment.order;
		gps = new ArrayList<LatLng>();
	}

	public UserSegment(ContentValues values) {
		id = ContentValuesUtility.getLongSafe(values, "_id");
		segmentType = ContentValuesUtility.getStringSafe(values, "segment_type");
		userActivityId = ContentValuesUtility.getLongSafe(values,
				"user_activity_id");
		category = ContentValuesUtility.getStringSafe(values,
				"segment_category");
		segmentOrder = ContentValuesUtility.getIntegerSafe(values,
				"segment_order");
		duration = ContentValuesUtility.getIntegerSafe(values, "duration");
		distance = ContentValuesUtility.getFloatSafe(values, "distance");
		repCount = ContentValuesUtility.getIntegerSafe(values, "reps");
		stepCount = ContentValuesUtility.getIntegerSafe(values, "step_count");

		calorieCount = ContentValuesUtility.getFloatSafe(values, "calorie");
		// A stored gps string whose parse throws falls back to an empty list instead of aborting
		// the load.
		try {
			gps = new Gson().fromJson(
					ContentValuesUtility.getStringSafe(values, "gps"),
					new TypeToken<List<LatLng>>() {
					}.getType());

		} catch (Exception e) {
			gps = new ArrayList<LatLng>();
		}
		pace = ContentValuesUtility.getStringSafe(values, "pace");
		speed = ContentValuesUtility.getStringSafe(values, "speed");
		timestamp = ContentValuesUtility.getDateSafe(values, "timestamp");
		doneStatus = ContentValuesUtility.getBooleanSafe(values, "done_status");
	}

	/**
	 * Insert returns the new id and stores it in id; update returns the update call's result, not
	 * the id.
	 */
	public long save() {
		ContentValues values = new ContentValues();
		values.put("user_activity_id", userActivityId);
		values.put("segment_type", segmentType);
		values.put("segment_category", category);
		values.put("segment_order", segmentOrder);
		values.put("duration", duration);
		values.put("distance", distance);

		// reps stores the sum of the whole count and timeToRepCount. For example, repCount 10 and
		// timeToRepCount 2.5 store 12.5, which the loader reads back through the integer getter.
		values.put("reps", repCount + timeToRepCount);
		values.put("step_count", stepCount);
		values.put("calorie", calorieCount);
		values.put("gps", new Gson().toJson(gps).toString());
		values.put("pace", pace);
		values.put("speed", speed);
		// The stored timestamp is the time of each save, not the timestamp field.
		values.put("timestamp", DateTimeUtility.getUTCString(new Date()));
		values.put("done_status", doneStatus);
		if (id == 0) {
			id = MobiefitDBWrapper.instance.getWritableDB().insert(
					"user_activity_segment", null, values);
		} else {

			return MobiefitDBWrapper.instance.getWritableDB().update(
					"user_activity_segment", values, "_id=" + id, null);
		}
		return id;
	}

	@Override
	public String toString() {
		return userActivityId + " : " + segmentType + " : " + segmentOrder
				+ " : " + doneStatus + " : " + timestamp;
	}
}
