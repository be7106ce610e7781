/*
 * Reverse-geocodes one Location per intent on the IntentService worker thread and replies through
 * the ResultReceiver that the caller put in the same intent. onHandleIntent checks its inputs in a
 * fixed order: intent, then receiver, then location, then geocoder availability. It then asks the
 * Geocoder for at most one address. Every reply goes through deliver, which wraps a single string
 * in a Bundle. A null intent or a missing receiver ends the call with no reply.
 */
package com.prirevio.prototyze.utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into an address with the platform's Geocoder and sends it back to the caller's
 * ResultReceiver: SUCCESS_RESULT with the address lines joined by newlines, or FAILURE_RESULT
 * with a message, under RESULT_DATA_KEY.
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * Also the worker thread's name, since the constructor hands it to IntentService.
     */
    private static final String TAG = "FetchAddressIS";

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    private static final String PACKAGE_NAME = "com.prirevio.prototyze";
    /**
     * Callers must put the ResultReceiver under RECEIVER and the Location under
     * LOCATION_DATA_EXTRA; every reply Bundle keeps its string under RESULT_DATA_KEY.
     */
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The receiver is read before anything else because every later failure is reported
        // through it.
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        if (receiver == null) {
            Log.w(TAG, "no receiver, nothing to answer");
            return;
        }
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (location == null) {
            deliver(receiver, FAILURE_RESULT, "No location data provided");
            return;
        }
        if (!Geocoder.isPresent()) {
            deliver(receiver, FAILURE_RESULT, "No geocoder available");
            return;
        }
        List<Address> addresses = null;
        try {
            // Geocoder throws IOException when its lookup fails and IllegalArgumentException for a
            // latitude outside -90..90 or a longitude outside -180..180.
            addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            // Only logged: addresses stays null and the check below sends "No address found".
            Log.w(TAG, "geocoding failed", e);
        }
        if (addresses == null || addresses.isEmpty()) {
            deliver(receiver, FAILURE_RESULT, "No address found");
            return;
        }
        Address address = addresses.get(0);
        ArrayList<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        // Locality is used only when there are no lines; if it is null too, a SUCCESS_RESULT
        // carries an empty string.
        if (lines.isEmpty() && address.getLocality() != null) {
            lines.add(address.getLocality());
        }
        deliver(receiver, SUCCESS_RESULT, TextUtils.join("\n", lines));
    }

    private void deliver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
