/*
 * Checks that a newly signed-up, logged-in user gets a non-empty list of current challenges and a
 * page of exactly five posts. Each test first calls logIn, which starts the login from inside the
 * sign-up callback and then waits on the login code. The test bodies also hand over listeners that
 * only store their result in an AtomicReference, and the asserts run on what await returns.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.BackendTestApp;
import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.android.mobiefit.sdk.BackendTestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Challenge and post lists through ChallengeManager and ContentManger against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestApp.class)
public class ChallengeContentBackendTest {

    private static void logIn() throws Exception {
        // The nanoTime suffix gives each sign-up its own address, so tests run one after another
        // never reuse an e-mail.
        String email = "neel" + System.nanoTime() + "@example.com";
        AtomicReference<Integer> done = new AtomicReference<>();
        AuthManager.singleton().signUpUser(new JSONObject().put("firstname", "Neel").put("lastname", "Sen")
                .put("email", email).put("password", "secret123"), new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                // Login starts only after sign-up has answered with JSON, and done receives the
                // login code, not the sign-up code.
                AuthManager.singleton().login(email, "secret123", (c, user, m) -> done.set(c), new JSONArray());
            }

            // If sign-up answers through this overload, no login starts and done is never set.
            @Override
            public void onResponse(int code, String msg) {
            }
        });
        await(done);
    }

    @Test
    public void theCurrentChallengesComeBack() throws Exception {
        logIn();
        AtomicReference<List<Challenge>> challenges = new AtomicReference<>();
        // Only onRequestCompleted stores the list; the current-challenges callback below is left
        // empty, so this test depends on the manager answering through the first one.
        ChallengeManager.singleton().fetchChallengeList(new JSONObject().put("timeline", "current").put("include_rank", true),
                new ChallengeManager.ChallengeListResponseListener() {
                    @Override
                    public void onRequestCompleted(int code, List<Challenge> list, String message, int total) {
                        challenges.set(list);
                    }

                    @Override
                    public void onCurrentChallengesRequestCompleted(int code, List<Challenge> list, List<Challenge> corporate, String message, int total) {
                    }
                });

        assertFalse(await(challenges).isEmpty());
    }

    @Test
    public void aPageOfPostsComesBack() throws Exception {
        logIn();
        AtomicReference<List<BlogPost>> posts = new AtomicReference<>();
        // A code other than OK stores null, which leaves the reference as empty as if no answer
        // had come.
        ContentManger.singleton().fetchPostList(new JSONObject().put("page", 1).put("per_page", 5),
                (code, list, message) -> posts.set(code == MobieFitStatusCode.OK ? list : null));

        // With per_page 5 on page 1, a full page is expected, so the backend must hold at least
        // five posts.
        assertEquals(5, await(posts).size());
    }
}
