/*
 * Robolectric tests that take an onboarded, logged-in user through the home drawer to the About
 * screen and to the rating screen. They check the intents collected in phone.outside, the stored
 * isRated flag, the toasts, and the feedback the test backend received. Every test begins with
 * home(), which makes a fresh email and keeps it in the email field, so that the backend lookup at
 * the end finds this user's feedback. drawer() then opens an item on the same Phone.
 */
package com.prirevio.prototyze.ui.home.more;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * About (its links) and rating: a good rating goes to the store, a lower one to the feedback form
 * whose text reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndRatingTest {

    private final Phone phone = new Phone(System.out);
    private String email;

    /**
     * Creates, onboards and logs in a new account through the screens. It must run before drawer()
     * and before any backend lookup by email, because it is what sets the email field.
     */
    private Phone home() throws Exception {
        email = Accounts.newEmail("ruth");
        Accounts.onboarded(phone, email, "secret123");
        return Accounts.logInOnScreen(phone, email, "secret123");
    }

    private Phone drawer(String item) {
        return phone.navigate().waitSeconds(1).scroll("design_navigation_view", "down").tap(item).waitSeconds(1);
    }

    @Test
    public void aboutsLinksOpenTheWebsiteAndBothStorePages() throws Exception {
        home();
        drawer("About").tap("about_us_mf_link_text_view").tap("about_us_walk_google_play_imgBtn").tap("about_us_body_google_play_imgBtn");

        // Each of the three taps leaves the app, so phone.outside holds one intent per link in tap
        // order; the index-based checks below rely on that order.
        assertEquals(3, phone.outside.size());
        assertEquals(phone.app().getString(R.string.about_us_mf_web_link), phone.outside.get(0).getDataString());
        assertEquals(phone.app().getString(R.string.about_us_walk_google_play_link), phone.outside.get(1).getDataString());
        assertEquals(phone.app().getString(R.string.about_us_vb_google_play_link), phone.outside.get(2).getDataString());
    }

    @Test
    public void fiveStarsOpenTheStoreAndComingBackGoesHome() throws Exception {
        home();
        drawer("Rate and feedback").rate("ratingBar", 5);

        // A five-star rating hands off to the store page for the app's own package id and records
        // isRated in shared preferences.
        assertEquals("market://details?id=com.prirevio.prototyze", phone.outside.get(0).getDataString());
        assertTrue(SharedPreferenceManager.singleton().getBoolean("isRated"));
        // Answering the store intent with RESULT_CANCELED plays the user coming back, and the home
        // screen must then be on top.
        phone.answer(android.app.Activity.RESULT_CANCELED, null).top(HomeActivity.class);
    }

    @Test
    public void fewerStarsOpenTheFeedbackFormThatNeedsATopicAndTextAndSendsThem() throws Exception {
        home();
        // Three stars open the feedback form instead of the store. The checks that follow pin the
        // validation order: a topic is demanded first, then text.
        drawer("Rate and feedback").rate("ratingBar", 3).waitSeconds(1);

        phone.tap("sendFeedback");
        assertEquals("Please choose a topic", ShadowToast.getTextOfLatestToast());
        phone.tap("spinnerOverlay").select("spinner", "Audio coach").tap("sendFeedback");
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());
        phone.type("feedbackDescription", "The coach speaks too softly").tap("sendFeedback").waitSeconds(2);

        assertEquals("Feedback saved", ShadowToast.getTextOfLatestToast());
        phone.top(HomeActivity.class);
        // Exactly one stored entry for this email proves that the two rejected taps sent nothing.
        JsonArray sent = Phone.backend().store().feedbackOf(email);
        assertEquals(1, sent.size());
        JsonObject feedback = sent.get(0).getAsJsonObject();
        assertEquals("Audio coach", feedback.get("topic").getAsString());
        assertEquals("The coach speaks too softly", feedback.get("feedback").getAsString());
        assertEquals(3.0, feedback.get("rating").getAsDouble(), 0);
        // No intent left the app, so a rating of three never opens the store.
        assertTrue(phone.outside.isEmpty());
    }
}
