/*
 * Exercises VitaConnect and VitaData against the app's backend as a signed-in user. An account is
 * onboarded and logged in on screen, its user id is read from shared preferences, and the home
 * activity serves as the SDK's context. The connect token is posted to the backend's connect path,
 * and an open token fetched from the backend is set on the connect object before
 * VitaData.synchronize runs. Callbacks land in AtomicReferences, and until() keeps the phone
 * running until one of them is set.
 */
package io.dravafen.sdk;

import android.app.Activity;

import com.android.mobiefit.sdk.network.MobieFitCacheMaxAge;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.application.MobiefitRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The device-connect SDK used the way its API reads (the app itself routes the phone's fitness
 * data through its own Google Fit screens): the phone's fitness source connected through
 * GoogleFitLocalConnectActivity and the sign-in stand-in, then VitaData.synchronize uploading the
 * phone's history with the open token, and an expired token reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class VitaDataTest {

    /**
     * A fresh phone for each test, since JUnit 4 makes a new instance for every test method.
     */
    private final Phone phone = new Phone(System.out);

    @Test
    public void synchronizeUploadsThePhonesStepsWithTheOpenTokenAndReportsAnExpiredOne() throws Exception {
        String email = Accounts.newEmail("asha");
        Accounts.onboarded(phone, email, "secret123");
        // The later log check expects steps of 6500 from this walk.
        phone.walk(1, 6500);
        Accounts.logInOnScreen(phone, email, "secret123");
        Activity home = phone.top();
        String user = SharedPreferenceManager.singleton().getString("user_id");
        // Uses the same server URL that post() reaches through the app, so the SDK and the test
        // talk to one backend.
        VitaConnect connect = new VitaConnect.Builder(home, user, "app").apiUrl(MobiefitRun.getServerUrlWithoutSlash()).build();

        AtomicReference<String> connectToken = new AtomicReference<>();
        // On failure the error text is stored as the token, which still ends the wait in until()
        // instead of letting it run out.
        connect.connect("googlefitsdk", new VitaConnectListener() {
            @Override
            public void onSuccess(String source, String token) {
                connectToken.set(token);
            }

            @Override
            public void onError(String error, String message) {
                connectToken.set("error " + message);
            }
        });
        until(connectToken);
        // Order matters: the connect token is registered first, and only then is an open token
        // fetched and set before synchronizing.
        post("challenge/wearables/dravafen/connect", new JSONObject().put("source", "googlefitsdk").put("connect_token", connectToken.get()));
        connect.setOpenToken(post("challenge/wearables/dravafen/opentoken", null).getString("open_token"));

        assertEquals("googlefitsdk", synchronize(home, user));
        HashMap<String, Object> since = new HashMap<>();
        since.put("timestamp", null);
        String log = MobiefitService.instance().getWearableData(128, since).blockingGet().toString();
        // The whole log is used as the failure message, so a miss shows what was uploaded.
        assertTrue(log, log.contains("\"activity_type\":\"daily_steps\"") && log.contains("\"steps\":6500"));

        // With a lifetime of 0 seconds, synchronizing with the next open token is expected to give
        // E_TOKEN_EXPIRED. The backend is reached statically, so the finally block puts 3600 back
        // even if the assertion fails.
        Phone.backend().store().setOpenTokenTtlSeconds(0);
        try {
            connect.setOpenToken(post("challenge/wearables/dravafen/opentoken", null).getString("open_token"));
            assertEquals("E_TOKEN_EXPIRED", synchronize(home, user));
        } finally {
            Phone.backend().store().setOpenTokenTtlSeconds(3600);
        }
    }

    @Test
    public void synchronizeWithNoSourceConnectedReportsAnError() throws Exception {
        String email = Accounts.newEmail("ravi");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        Activity home = phone.top();
        String user = SharedPreferenceManager.singleton().getString("user_id");
        VitaConnect connect = new VitaConnect.Builder(home, user, "app").apiUrl(MobiefitRun.getServerUrlWithoutSlash()).build();
        connect.setOpenToken(post("challenge/wearables/dravafen/opentoken", null).getString("open_token"));

        // No walk and no connect call here, only an open token, and synchronizing is expected to
        // report code 500.
        assertEquals("500", synchronize(home, user));
    }

    /** The source synchronized, or the error code. */
    private String synchronize(Activity activity, String user) {
        AtomicReference<String> outcome = new AtomicReference<>();
        new VitaData(activity, MobiefitRun.getServerUrlWithoutSlash(), user).synchronize(new VitaDataListener() {
            @Override
            public void onSuccess(String source, String status) {
                outcome.set(source);
            }

            @Override
            public void onError(String code, String message) {
                outcome.set(code);
            }
        });
        // Returns as soon as either callback has fired, or fails through until() once its wait
        // runs out.
        return until(outcome);
    }

    /** The app's backend call, as the app's device manager makes it. */
    private JSONObject post(String path, JSONObject body) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        MobieFitRequestManager.getInstance().startJSONRequest(1, path, body, false, MobieFitCacheMaxAge.DAY,
                (response, status, message) -> answer.set(status == MobieFitStatusCode.OK ? response : new JSONObject()));
        return phone.await(answer);
    }

    /** Lets the phone run (screens the SDK opens included) until the value arrives. */
    private <T> T until(AtomicReference<T> value) {
        // At most 50 waits of 0.2 s, up to 10 seconds of phone time, stopping as soon as the value
        // is set.
        for (int i = 0; i < 50 && value.get() == null; i++) {
            phone.waitSeconds(0.2);
        }
        assertTrue("no answer", value.get() != null);
        return value.get();
    }
}
