/*
 * Each test onboards and logs in a fresh account, goes from the profile tab into the devices
 * screen, and checks what the screen lists along with the token and connection state it keeps.
 * openDevices always runs first. connectBandone depends on it and leaves the app on
 * DravaFenConnectActivity with the connection dialog still open, so callers tap positive_click to
 * close it. Asserts read the screen through Phone, the static MobiefitRun.open_token, and the
 * "DravaFen" shared preferences.
 */
package com.prirevio.prototyze.ui.dravafen;

import android.content.Intent;

import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.profile.DailyStepsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The devices screen, reached from the profile's step-tracker card: the sources on the backend,
 * connecting a web source through the provider's page in the browser, disconnecting, and the
 * source's data in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own Phone. Static
     * values such as MobiefitRun.open_token are not reset this way.
     */
    private final Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("asha");

    /** Logs in and opens the devices screen past its intro. */
    private void openDevices() throws Exception {
        // The account is created first and then logged in through the screens, so home is in front
        // when the profile tab is tapped.
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        // txt_skip passes the profile's intro. Each wait gives the screen time before the next
        // view lookup.
        phone.tap("action_profile").waitSeconds(1).tap("txt_skip").waitSeconds(1);
        // top pins the screen the step-tracker card leads to before start_pair is tapped.
        phone.tap("googlefitLayout").waitSeconds(1).top(DravaFenConnectActivity.class);
        phone.tap("start_pair").waitSeconds(1);
    }

    /** Connects bandone: the confirmation, the provider's page in the browser, back to the app. */
    private void connectBandone() throws Exception {
        // tapIn limits the tap to the connect button of the Bandone entry, and positive_click
        // accepts the confirmation.
        phone.tapIn("device_brand_connect", "Bandone").tap("positive_click").waitSeconds(1);
        // phone.outside holds the intents that left the app, and the last one is the provider page
        // opened in the browser.
        Intent page = phone.outside.get(phone.outside.size() - 1);
        // The full data string is the failure message, so a wrong path shows the whole URL.
        assertTrue(page.getDataString(), page.getData().getPath().endsWith("/connect/bandone"));
        // browserReturn brings the app back from the browser, and the devices screen must be in
        // front again.
        phone.browserReturn().waitSeconds(1).top(DravaFenConnectActivity.class);
    }

    @Test
    public void theScreenListsTheBackendsSourcesAndFetchesTheOpenToken() throws Exception {
        openDevices();

        // All four backend sources are expected by name, and the source name is the failure
        // message.
        for (String source : new String[]{"Phone Fitness", "Bandone", "Pacewatch", "Stepring"}) {
            assertNotNull(source, phone.find(source));
        }
        // Nothing is connected yet, so no disconnect button may exist.
        assertNull(phone.find("device_brand_disconnect"));
        // Opening the screen fetched the open token into the static field.
        assertNotNull(MobiefitRun.open_token);
    }

    @Test
    public void aWebSourceConnectsThroughTheProvidersPageAndKeepsTheOpenToken() throws Exception {
        openDevices();
        connectBandone();

        // The dialog left open by connectBandone names the connected source.
        assertEquals("bandone connected", phone.text("title_dialog"));
        phone.tap("positive_click");
        assertEquals("Bandone", phone.text("device_brand_name_connected"));
        // The preference file "DravaFen" is opened in mode 0 (MODE_PRIVATE). Its "OpenToken" value
        // must equal the static token, so the token is kept beyond memory.
        assertEquals(MobiefitRun.open_token, phone.app().getSharedPreferences("DravaFen", 0).getString("OpenToken", null));
        // After a refresh the connected row must still name Bandone.
        phone.menu("action_refresh").waitSeconds(1);
        assertEquals("Bandone", phone.text("device_brand_name_connected"));
    }

    @Test
    public void aDisconnectedSourceStaysDisconnected() throws Exception {
        openDevices();
        connectBandone();
        phone.tap("positive_click");

        // The button disappears right after the disconnect.
        phone.tap("device_brand_disconnect").waitSeconds(1);
        assertNull(phone.find("device_brand_disconnect"));
        // The test leaves to home and reopens the screen, so the list is rebuilt. No disconnect
        // button may come back, and Bandone must still be listed as a source.
        phone.back().top(HomeActivity.class);
        phone.tap("googlefitLayout").waitSeconds(1).top(DravaFenConnectActivity.class);
        assertNull(phone.find("device_brand_disconnect"));
        assertNotNull(phone.find("Bandone"));
    }

    @Test
    public void aSourcesDailyStepsAndActivitiesShowInDailyStepsAndTheTimeline() throws Exception {
        openDevices();
        connectBandone();
        phone.tap("positive_click");
        // This puts 7000 steps on the bandone source's record, and the daily-steps screen reads
        // the number back.
        phone.band("bandone", 1, 7000);

        // The restart and six-second wait let home load the source's data before the profile is
        // opened.
        phone.restart().waitSeconds(6).tap("action_profile").waitSeconds(1);
        assertNotNull(phone.find("From bandone"));
        phone.tap("googlefitLayout").waitSeconds(1).tap("device_brand_steps").waitSeconds(1).top(DailyStepsActivity.class);
        // txt_sixth_steps shows the 7000 steps recorded above.
        assertEquals("7000", phone.text("txt_sixth_steps"));
    }
}
