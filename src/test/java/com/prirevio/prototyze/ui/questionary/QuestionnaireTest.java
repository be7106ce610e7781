/*
 * Signs up a new user on screen, fills the photo step and the three questionnaire pages, and then
 * reads the user's details back from the backend through MobiefitService. signedUpNew and
 * firstTwoPages run the shared front part and return the same Phone, so the steps chain. Each test
 * then sets the units and values on page three. The tests cover conversion into centimetres and
 * kilograms, the split of a chosen place into city, state and country, the upload of the exact
 * photo bytes, and when the city field starts offering places.
 */
package com.prirevio.prototyze.ui.questionary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.JsonObject;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.profile.ConnectGoogleFitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * After sign-up: the profile photo and the three questionnaire pages, sent to the backend as one
 * multipart request.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private final Phone phone = new Phone(System.out);

    /**
     * Launches the app, waits out the splash, picks running, opens sign-up from the carousel and
     * submits the form; the returned Phone is the shared field.
     */
    private Phone signedUpNew(String email) {
        return phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(1).tap("btnBegin")
                .type("signup_name", "Ravi Kumar").type("signup_email", email).type("signup_password", "secret123")
                .tap("signup_button").waitSeconds(3);
    }

    /**
     * Leaves the photo step with btn_submit, answers page 1 with the given gender button, then
     * fills the date of birth and city on page 2, leaving the caller on page 3.
     */
    private Phone firstTwoPages(String gender) {
        phone.tap("btn_submit").tap(gender).tap("img_btn_page_one");
        assertNotNull("page 2 shows its step", phone.find("Step 2 of 3"));
        return phone.tap("ed_dob").pickDate("1985-01-02").type("ed_city", "Pune, Maharashtra, India").tap("img_btn_page_one");
    }

    private JsonObject lifestyle() {
        // blockingGet makes the request synchronous, so the assertions run on the details held
        // under "data".
        return MobiefitService.instance().getUserDetails().blockingGet().getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void thePhotoAndAnswersInPoundsAndCentimetresReachTheBackend() throws Exception {
        // The fixed seed gives the same 5000 bytes on every run; the file in the cache dir is
        // handed to the picker as a file Uri.
        byte[] photo = new byte[5000];
        new Random(7).nextBytes(photo);
        File file = new File(phone.app().getCacheDir(), "me.jpg");
        Files.write(file.toPath(), photo);
        signedUpNew(Accounts.newEmail("ravi")).top(PhotoUploadActivity.class);

        // answer returns RESULT_OK with that Uri to the activity the tap started, as a gallery
        // pick would.
        phone.tap("img_add_profilepic").answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        firstTwoPages("radio_male");
        phone.select("spinner_category", "cm").select("spinner_centimeter", "180")
                .select("spinner_kg_lbs", "lbs").select("spinner_weight", "150").tap("img_btn_page_one").waitSeconds(3);

        phone.top(ConnectGoogleFitActivity.class);
        JsonObject data = lifestyle();
        // 180 cm is sent as it is; 150 lb is 68.04 kg, and the zero delta expects exactly 68.0.
        assertEquals(180.0, data.get("height").getAsDouble(), 0);
        assertEquals(68.0, data.get("weight").getAsDouble(), 0);
        assertEquals("male", data.get("gender").getAsString());
        // Only the first ten characters are compared, so any time part after the date is ignored.
        assertEquals("1985-01-02", data.get("birthDate").getAsString().substring(0, 10));
        assertEquals("Pune", data.get("city").getAsString());
        assertEquals("Maharashtra", data.get("state").getAsString());
        assertEquals("India", data.get("country").getAsString());
        // The image is downloaded from the returned URL and must match the written bytes exactly.
        try (InputStream in = new URL(data.get("image").getAsString()).openStream()) {
            assertArrayEquals(photo, com.android.mobiefit.sdk.utils.Utilities.getBytes(in));
        }
        // Once the questionnaire is done, a restart lands on home.
        phone.restart().waitSeconds(6).top(HomeActivity.class);
    }

    @Test
    public void theCityFieldOffersPlacesFromTheThirdLetterAndThePickedOneIsUploaded() {
        signedUpNew(Accounts.newEmail("mira"));
        phone.tap("btn_submit").tap("radio_female").tap("img_btn_page_one").tap("ed_dob").pickDate("1985-01-02");

        // Two letters bring no suggestion, and three letters that match nothing bring none either;
        // "Pun" brings the Pune entry.
        phone.type("ed_city", "Pu").waitSeconds(2);
        assertNull(phone.find("Pune, Maharashtra, India"));
        phone.type("ed_city", "Pux").waitSeconds(2);
        assertNull(phone.find("Pune, Maharashtra, India"));
        phone.type("ed_city", "Pun").waitSeconds(2).tap("Pune, Maharashtra, India");
        assertEquals("Pune, Maharashtra, India", phone.text("ed_city"));
        // Page 3 is sent with only a weight chosen, so the place is the part under test.
        phone.tap("img_btn_page_one").select("spinner_weight", "62").tap("img_btn_page_one").waitSeconds(3);

        phone.top(ConnectGoogleFitActivity.class);
        assertEquals("Pune", lifestyle().get("city").getAsString());
        assertEquals("Maharashtra", lifestyle().get("state").getAsString());
    }

    @Test
    public void feetAndInchesAndKilogramsAreSentAsCentimetresAndKilograms() {
        signedUpNew(Accounts.newEmail("tara"));

        firstTwoPages("radio_female");
        // 5 ft 7 in is 67 in x 2.54 = 170.18 cm; the zero delta expects exactly 170.0.
        phone.select("spinner_feets", "5").select("spinner_inch", "7").select("spinner_weight", "62")
                .tap("img_btn_page_one").waitSeconds(3);

        phone.top(ConnectGoogleFitActivity.class);
        assertEquals(170.0, lifestyle().get("height").getAsDouble(), 0);
        assertEquals(62.0, lifestyle().get("weight").getAsDouble(), 0);
    }
}
