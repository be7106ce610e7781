/*
 * Drives the challenges tab through Robolectric screens against the test backend. It covers
 * joining and sharing, the list's sections and paging, leaderboards by member and by department,
 * and corporate e-mail verification. Helpers create users and give them joins and runs through the
 * same SDK and network calls the app makes, logging in and out around each. A test then logs in on
 * screen and sees what the helpers created. Every user gets a fresh e-mail, and leaderboard
 * expectations are computed from the board's existing contents.
 */
package com.prirevio.prototyze.challenges;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.manager.ChallengeManager;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.JsonParser;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.network.NetworkRequest;
import com.prirevio.prototyze.network.OnTaskCompleted;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.profile.EditProfileActivity;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The challenges tab, its leaderboards and the corporate verification, through the screens, against
 * the backend stand-in (seed: stubs/backend/seed/challenges.json and corporate.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    /**
     * Challenge ids in the backend's seeded data: a distance challenge, and a corporate challenge
     * whose leaderboard has a department tab.
     */
    private static final int SPRING_DISTANCE_DASH = 101;
    private static final int BLUEFIELD_STEP_UP = 104;

    /**
     * One simulated phone per test instance, shared by every helper; it records intents sent out
     * of the app in outside.
     */
    private final Phone phone = new Phone(System.out);

    @Test
    public void theTabJoinsAndSharesAChallenge() throws Exception {
        // The user has no corporate e-mail, so the banner offers to connect one.
        challengesTab(user(null, 0));
        assertEquals("CONNECT", phone.text("tv_corporate_connect"));
        phone.tap("action_notifications");
        phone.top(NotificationListActivity.class);
        phone.back();

        phone.tap("imgShareLogo");
        // The chooser is the last intent sent out of the app, and the share intent itself is
        // wrapped in its EXTRA_INTENT.
        Intent chooser = phone.outside.get(phone.outside.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Running Her Stride Week with me?", share.getStringExtra(Intent.EXTRA_TEXT));

        // After one scroll the join button is on screen; the wait lets the join finish before the
        // leaderboard it opens is read.
        phone.scroll("rvChallengeList", "down").tap("btnJoin").waitSeconds(2);
        phone.top(FrChallengeLeaderboardActivity.class);
        assertEquals("Her Stride Week", phone.text("tvChallengeTitle"));
        // A brand-new user who just joined is its only member here, so the rank is 1 of 1.
        assertEquals("1/1", phone.text("tvRank"));
        assertEquals("START NOW", phone.text("btnStartNow"));

        phone.back().waitSeconds(2);
        phone.top(HomeActivity.class);
        // Back on the list, the joined challenge's button shows the joined state.
        assertEquals("Joined", phone.text("btnJoined"));
    }

    @Test
    public void publicCorporateAndPastChallengesAreListedApartAndThePastLoadsMoreAsItScrolls() throws Exception {
        challengesTab(user("bluefield.example", 11));

        // rows() scrolls to the end, so later pages of past challenges are loaded and included.
        List<String> rows = rows();

        assertEquals(Arrays.asList("Public challenges", "Her Stride Week", "Early Bird Minutes", "Spring Distance Dash", "Calorie Countdown",
                "Corporate challenges", "Bluefield Step Up", "Past challenges", "Weekend Steps", "Bluefield Winter Walk", "Winter 50K"),
                rows.subList(0, 11));
        assertFalse(rows.contains("Harbor Team Minutes"));
        // 13 past challenges: ten on the first page, three more loaded when the list was scrolled to its end
        assertEquals(13, rows.size() - rows.indexOf("Past challenges") - 1);
        assertEquals("Founders Day Dash", rows.get(rows.size() - 1));
        // Matching the adapter count to the distinct rows collected shows no extra item types and
        // no repeated page remain in the adapter.
        assertEquals("no banner, loading row or repeated page", rows.size(), ((RecyclerView) phone.find("rvChallengeList")).getAdapter().getItemCount());
    }

    @Test
    public void theLeaderboardRanksMembersByTheirSyncedSessions() throws Exception {
        String email = user(null, 0);
        // the stand-in lives as long as the test JVM: members that other test classes added stay in the challenge
        List<Double> meters = leaderboardMeters(email, SPRING_DISTANCE_DASH);
        // Two other members with 9 km and 2 km, then this user with 5 km; the expected list is the
        // snapshot plus these three, sorted descending.
        member(SPRING_DISTANCE_DASH, 9000, null, 0);
        member(SPRING_DISTANCE_DASH, 2000, null, 0);
        joinAndRun(email, SPRING_DISTANCE_DASH, 5000);
        meters.addAll(Arrays.asList(9000.0, 5000.0, 2000.0));
        meters.sort(Collections.reverseOrder());
        challengesTab(email);

        scrollTo("Spring Distance Dash").tap("Spring Distance Dash").waitSeconds(2);

        phone.top(FrChallengeLeaderboardActivity.class);
        // The rank is the 1-based position of 5000 in the descending list over its size; with an
        // empty snapshot [9000, 5000, 2000] gives "2/3". indexOf takes the first 5000, so an
        // earlier member with an equal distance would shift it.
        assertEquals((meters.indexOf(5000.0) + 1) + "/" + meters.size(), phone.text("tvRank"));
        assertEquals("5.0 Km", phone.text("tvMetric"));
        List<String> board = new ArrayList<>(Collections.singletonList("Distance"));
        for (double m : meters) {
            // Metres become kilometres rounded to a tenth: 5000 gives round(50) / 10.0 = 5.0, and
            // 1234 gives round(12.34) = 12, so 1.2 Km.
            board.add(Math.round(m / 100) / 10.0 + " Km");
        }
        // The header row's "Distance" comes first because texts walks the list in layout order.
        assertEquals(board, texts("rvLeaderBoard", "tv_metric_name"));
        assertEquals("Prizes", phone.text("tvPrizeTitle"));
        assertEquals("Gold badge", ((TextView) phone.top().findViewById(phone.id("tvRank1prize"))).getText().toString());

        phone.tap("btnViewChallengeDetails");
        phone.top(FrChallengeDetailActivity.class);
        assertEquals("Runs and walks synced from the app add up.", phone.text("tvOverviewDescription"));
        assertEquals("Badges for the top three.", phone.text("tvRewardsDesc"));

        // Back from the details returns to the leaderboard, whose start button opens run setup.
        phone.back().tap("btnStartNow");
        phone.top(RunSetupActivity.class);
    }

    @Test
    public void aFreeRunCountsOnTheChallengesLeaderboard() throws Exception {
        challengesTab(user(null, 0));
        // tapIn taps the join button inside the row holding that title; back then leaves the
        // leaderboard the join opened.
        scrollTo("Spring Distance Dash").tapIn("btnJoin", "Spring Distance Dash").waitSeconds(2).back().waitSeconds(1);

        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        // The two fixes are 0.009 degrees of latitude apart, about 1 km, with simulated time
        // passing, which yields the 1.0 Km asserted below.
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5290, 73.85).fastForward(400);
        // Stop, confirm, close the summary and go back; the waits let the run sync before the
        // challenges tab is reopened.
        phone.tap("move_stop").tap("positive_click").tap("summary_done_btn").waitSeconds(2).tap("go_back").waitSeconds(3);
        phone.tap("action_challenges").waitSeconds(2);
        scrollTo("Spring Distance Dash").tap("Spring Distance Dash").waitSeconds(2);

        phone.top(FrChallengeLeaderboardActivity.class);
        assertEquals("1.0 Km", phone.text("tvMetric"));
    }

    @Test
    public void theDepartmentLeaderboardRanksDepartmentsByTheirMembersAverage() throws Exception {
        // Department 11 has one 8 km member; department 12 has 2 km plus this user's 6 km,
        // averaging (2 + 6) / 2 = 4 km, so it ranks second.
        member(BLUEFIELD_STEP_UP, 8000, "bluefield.example", 11);
        member(BLUEFIELD_STEP_UP, 2000, "bluefield.example", 12);
        String email = user("bluefield.example", 12);
        joinAndRun(email, BLUEFIELD_STEP_UP, 6000);
        challengesTab(email);

        scrollTo("Bluefield Step Up").tap("Bluefield Step Up").waitSeconds(2);
        // Individually the board is 8, 6 and 2 km, so this user is second of three.
        assertEquals("2/3", phone.text("tvRank"));
        phone.tap("department_tab");

        assertEquals(Arrays.asList("Department", "Engineering", "Operations"), texts("rvLeaderBoard", "tv_participant_name"));
        assertEquals(Arrays.asList("People", "1", "2"), texts("rvLeaderBoard", "tv_total_participant"));
        assertEquals("8.0 Km", texts("rvLeaderBoard", "tv_metric_name").get(1));
        assertEquals("4.0 Km", texts("rvLeaderBoard", "tv_metric_name").get(2));
    }

    @Test
    public void aCorporateEmailIsVerifiedThroughTheLinkInItsEmail() throws Exception {
        String email = user(null, 0);
        challengesTab(email);
        // The same kind of fresh address, with its domain swapped to the corporate one.
        String work = Accounts.newEmail("asha").replace("example.com", "bluefield.example");
        phone.tap("tv_corporate_connect");
        phone.top(FrCorporateAccVerificationActivity.class);

        // An address without a full domain fails validation, and the screen stays on the e-mail
        // step.
        phone.type("etEmail", "asha@bluefield").tap("bt_connect").waitSeconds(1);
        assertTrue(phone.text("snackbar_text").contains("Please enter a valid email"));
        assertNotNull("still asking for the e-mail", phone.find("etEmail"));

        phone.type("etEmail", work).tap("bt_connect").waitSeconds(1);
        // After a valid address the department spinner appears; tapping connect again sends the
        // link request.
        phone.select("spinner_department", "Operations").tap("bt_connect").waitSeconds(1);
        assertEquals("Verification Email Sent", phone.text("alertTitle"));
        // button1 is the alert's positive button.
        phone.tap("button1").waitSeconds(2);

        phone.top(HomeActivity.class);
        assertEquals("RESEND LINK", phone.text("tv_corporate_connect"));
        // Tapping resend must mail a new link, so the last link before and after differ.
        String firstLink = Phone.backend().store().lastMailLink(work);
        phone.tap("tv_corporate_connect").waitSeconds(1);
        assertNotEquals("a new link was e-mailed", firstLink, Phone.backend().store().lastMailLink(work));
        // Until the link is opened, the corporate section stays hidden.
        assertFalse(rows().contains("Corporate challenges"));

        // Opening the mailed link verifies the account; the wait lets the app handle the link and
        // return home.
        phone.openMail(work).waitSeconds(6);
        phone.top(HomeActivity.class);
        phone.tap("action_challenges").waitSeconds(2);
        assertNull("no banner once verified", phone.find("tv_corporate_connect"));
        List<String> rows = rows();
        assertEquals("Bluefield Step Up", rows.get(rows.indexOf("Corporate challenges") + 1));
        // The backend record now carries the verified status and the department chosen on screen.
        assertEquals("corporate_verified", Phone.backend().store().userByEmail(email).get("corporate_status").getAsString());
        assertEquals(12, Phone.backend().store().userByEmail(email).get("department_id").getAsInt());

        phone.tap("action_profile").waitSeconds(1).back(); // past the one-time Google Fit offer
        phone.tap("editProfile").waitSeconds(1);
        phone.top(EditProfileActivity.class);
        assertEquals(work, phone.text("edit_profile_corporate_account"));
    }

    // ---- helpers ----

    /** A new user who finished onboarding, with a verified corporate e-mail at this domain when one is given. */
    private String user(String corporateDomain, int departmentId) throws Exception {
        // A fresh address on every call, so each helper user is new.
        String email = Accounts.newEmail("asha");
        Accounts.onboarded(phone, email, "secret123");
        // Linking needs a session, so the user logs in only for that, then logs out so the caller
        // starts logged out.
        if (corporateDomain != null) {
            Accounts.logIn(phone, email, "secret123");
            verifyCorporate(email, email.replace("example.com", corporateDomain), departmentId);
            LogoutHandler.doLogout();
        }
        return email;
    }

    /** Another user who joined the challenge and synced a run of this distance. */
    private void member(int challengeId, double meters, String corporateDomain, int departmentId) throws Exception {
        String email = user(corporateDomain, departmentId);
        joinAndRun(email, challengeId, meters);
    }

    /** The user joins the challenge and syncs a run of this distance, through the calls the app makes. */
    private void joinAndRun(String email, int challengeId, double meters) throws Exception {
        // The join goes through ChallengeManager, and its callback code must be 200 before the run
        // is logged.
        Accounts.logIn(phone, email, "secret123");
        AtomicReference<Integer> joined = new AtomicReference<>();
        ChallengeManager.singleton().registerChallenge(new JSONObject().put("challenge_id", challengeId), (code, msg) -> joined.set(code));
        assertEquals(200, (int) phone.await(joined));
        // A finished free-run log with one done segment; its duration is distance / 2.5, so 5000 m
        // takes 2000 s.
        String run = new JSONObject().put("program_shortcode", "freerun").put("activity", 1).put("status", "done")
                .put("segments", new org.json.JSONArray().put(new JSONObject().put("distance", meters).put("duration", meters / 2.5)
                        .put("status", "done").put("type", "HIGH_INTENSITY_RUN"))).toString();
        // blockingGet waits for the insert, so the run is stored before logout.
        MobiefitService.instance().insertLog(new JsonParser().parse(run), null).blockingGet();
        LogoutHandler.doLogout();
    }

    /** Links the corporate e-mail, as the verification screen does, and opens the link the stand-in e-mailed. */
    private void verifyCorporate(String email, String corporateEmail, int departmentId) throws Exception {
        // Sends the request the verification screen sends, then calls the auto-verify path with
        // the user id and token from the mailed link, as opening it would.
        call(1, "user/linkaccount", new JSONObject().put("email", corporateEmail).put("department_id", departmentId));
        String link = Phone.backend().store().lastMailLink(corporateEmail);
        android.net.Uri uri = android.net.Uri.parse(link);
        call(0, "user/autoverify/" + uri.getQueryParameter("user_id") + "/" + uri.getQueryParameter("token"), null);
    }

    /** The distances (m) on the challenge's leaderboard now, as the stand-in answers this user (who logs in and out). */
    private List<Double> leaderboardMeters(String email, int challengeId) throws Exception {
        Accounts.logIn(phone, email, "secret123");
        // Reads the board directly from the backend as this user sees it, without touching any
        // screen.
        JSONObject challenge = call(1, "challenge/single", new JSONObject().put("challenge_id", challengeId)).getJSONObject("challenge");
        LogoutHandler.doLogout();
        org.json.JSONArray rows = challenge.getJSONArray("leaderboard");
        // If the board listed fewer rows than participants, the expected ranks built from it would
        // be wrong.
        assertEquals("every member is on the leaderboard", challenge.getInt("total_participants"), rows.length());
        List<Double> meters = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            meters.add(rows.getJSONObject(i).getDouble("distance"));
        }
        return meters;
    }

    private JSONObject call(int method, String path, JSONObject body) throws Exception {
        // Sends one request through the app's NetworkRequest with the current session token and
        // blocks in phone.await until a callback fills the answer. Success and error text are both
        // parsed as JSON and must report statusCode 200.
        AtomicReference<String> answer = new AtomicReference<>();
        JSONObject request = new JSONObject().put("method", method).put("url", Phone.backend().url() + path)
                .put("accessToken", Session.singleton().getAccessToken()).put("requestCode", 1).put("progDialogToBeShown", false);
        if (body != null) {
            request.put("requestObject", body);
        }
        new NetworkRequest(phone.app()).networkCall(request, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response, int requestCode) {
                answer.set(response);
            }

            @Override
            public void onError(String error, int requestCode) {
                answer.set(error);
            }
        });
        JSONObject response = new JSONObject(phone.await(answer));
        assertEquals(200, response.getInt("statusCode"));
        return response;
    }

    private void challengesTab(String email) {
        // Logs in through the login screen, unlike the helpers, so Home opens for this user.
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.top(HomeActivity.class);
        phone.tap("action_challenges").waitSeconds(2);
    }

    private Phone scrollTo(String text) {
        // Scrolls at most 12 times and stops once the text is on screen; it returns the phone for
        // chaining whether or not the text was found.
        for (int i = 0; i < 12 && phone.find(text) == null; i++) {
            phone.scroll("rvChallengeList", "down");
        }
        return phone;
    }

    /** The challenge titles and section headers of the list, in order, scrolling it to its end. */
    private List<String> rows() {
        // Collects distinct titles and headers from the rows on screen at each step, since
        // consecutive scrolls show overlapping rows; a repeated title is kept only once.
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) phone.find("rvChallengeList");
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                for (String text : texts(list.getChildAt(c), "section_title", "tvChallengeTitle")) {
                    if (!rows.contains(text)) {
                        rows.add(text);
                    }
                }
            }
            // Reaching the end may start loading the next page, which makes the list scrollable
            // again, so the end is confirmed a second later; the loop is capped at 40 scrolls.
            if (!list.canScrollVertically(1)) {
                phone.waitSeconds(1);
                if (!list.canScrollVertically(1)) {
                    break;
                }
            }
            phone.scroll("rvChallengeList", "down");
        }
        return rows;
    }

    /** The texts of the views with these id names under the view with this id name, in layout order. */
    private List<String> texts(String root, String id) {
        return texts(phone.find(root), id);
    }

    private List<String> texts(View view, String... ids) {
        // A depth-first walk that keeps TextViews whose id entry name is in ids; the id > 0 check
        // skips views without an id, which have no entry name.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getId() > 0
                && Arrays.asList(ids).contains(view.getResources().getResourceEntryName(view.getId()))) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), ids));
            }
        }
        return out;
    }
}
