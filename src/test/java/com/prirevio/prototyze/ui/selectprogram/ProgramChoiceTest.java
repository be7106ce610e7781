/*
 * Checks program selection against the programs held by the test backend. It covers which card
 * leads to Go Pro and which to the detail screen, and what selecting C25K records on the backend,
 * in preferences and in the local database. It also covers the walk plan's detail with its diet
 * choice, the "Later" link and the routes out of the congratulations screen. walkPlanByCoupon and
 * callback are static and take everything they use as arguments; they prepare an account through
 * ProgramManager calls rather than the screens. tab() reads which fragment fills the home
 * container, which shows where a tap led.
 */
package com.prirevio.prototyze.ui.selectprogram;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.challenges.FrChallengeListFragment;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.Train.TrainOnlyFragment;
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseDetailActivity;
import com.prirevio.prototyze.ui.programenrollment.WalkProgramDetail;
import com.prirevio.prototyze.utils.ProgramUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Program lists from the stand-in, routing by paid and active state, the selection through
 * trainer and audio choice, the walk plan's detail, "Later" and the congratulations screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramChoiceTest {

    /**
     * Not final, because the walk plan test swaps in the Phone returned by walkPlanByCoupon.
     */
    private Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("picker");

    /** A full (100%) coupon for the walk plan, added to the stand-in by test code: its seed holds none. */
    public static String fullWalkCoupon() {
        // The coupon goes into the backend store reached through the static Phone.backend(); the
        // returned code is what selectProgram passes as the coupon.
        Phone.backend().store().addCoupon(new JsonParser().parse("{\"code\": \"WALKFREE\", \"distributor\": \"Tests\", \"discount\": 100,"
                + " \"validity_days\": 30, \"app_shortcode\": \"firstrun\", \"program_shortcodes\": [\"W2W\"]}").getAsJsonObject());
        return "WALKFREE";
    }

    /**
     * On this phone the user unlocks the walk plan with a full coupon (fullWalkCoupon), makes the free 5K the
     * active program again and logs out; the
     * user then picks up a newly installed phone, which is returned.
     */
    public static Phone walkPlanByCoupon(Phone phone, String email) throws Exception {
        Accounts.logIn(phone, email, "secret123");
        // Each ProgramManager call reports into this reference through callback, and phone.await
        // reads the result.
        AtomicReference<String> selected = new AtomicReference<>();
        ProgramManager.getInstance().fetchProgramAndPersist("W2W", callback(selected));
        assertEquals("ok", phone.await(selected));
        // Cleared before each further call so that the value read next comes from that call, not
        // from the earlier "ok".
        selected.set(null);
        // The walk plan is selected with the coupon and a veg preference, while the C25K selection
        // after it passes null for both.
        ProgramManager.getInstance().selectProgram("W2W", "default_run", "english_firstrun", new int[]{1, 3, 5}, 0L,
                null, fullWalkCoupon(), GooglePurchase.FoodPreference.veg, callback(selected));
        assertEquals("ok", phone.await(selected));
        // and runs the free 5K for now: the walk plan is owned, not the active one
        selected.set(null);
        ProgramManager.getInstance().fetchProgramAndPersist("C25K", callback(selected));
        assertEquals("ok", phone.await(selected));
        selected.set(null);
        ProgramManager.getInstance().selectProgram("C25K", "gulpanag", "english_firstrun", new int[]{1, 3, 5}, 0L,
                null, null, null, callback(selected));
        assertEquals("ok", phone.await(selected));
        // After logout the caller continues on the returned Phone, so the walk plan it finds comes
        // from the account on the backend.
        LogoutHandler.doLogout();
        return new Phone(System.out);
    }

    /** A callback that tells "ok" or the error message. */
    public static GenericCallback callback(AtomicReference<String> result) {
        return new GenericCallback() {
            @Override
            public void onRequestSuccess(Object data) {
                result.set("ok");
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                // String.valueOf turns a null message into "null", so a failure always leaves a
                // value other than "ok" to compare.
                result.set(String.valueOf(msg));
            }
        };
    }

    private Fragment tab() {
        // The fragment that fills container_home on the top HomeActivity.
        return phone.top(HomeActivity.class).getSupportFragmentManager().findFragmentById(R.id.container_home);
    }

    @Test
    public void programsComeFromTheStandInAndATapRoutesByPaidState() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        // As loaded at log-in, the free C25K comes through as paid for this user, C210K does not,
        // and W2W is typed as a walk program.
        assertTrue(Program.getOne("C25K").userPaid);
        assertFalse(Program.getOne("C210K").userPaid);
        assertEquals("WALK", Program.getOne("W2W").meta.programType);

        // A paid program stays locked without a purchase: its card leads to Go Pro
        phone.tap("10K");
        phone.top(GoProActivity.class);
        phone.back().tap("Walking").waitSeconds(1).tap("rootLayout");
        // The walk card opens Go Pro with isWalk set; a missing extra would read as the false
        // default.
        assertTrue(phone.top(GoProActivity.class).getIntent().getBooleanExtra("isWalk", false));

        // The free program opens its detail
        phone.back().tap("Running").waitSeconds(1).tap("5K").waitSeconds(3);
        assertEquals("C25K", phone.top(ProgramPurchaseDetailActivity.class).getIntent().getStringExtra("shortcode"));
    }

    @Test
    public void choosingAProgramRecordsItAndOpensItsTrainTab() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");

        Accounts.chooseStarterProgramOnScreen(phone);

        assertTrue(tab() instanceof TrainOnlyFragment);
        // The backend account holds the selection as the first user_program_data entry and the
        // trainer under user_trainer_data.
        JsonObject account = Phone.backend().store().userByEmail(email);
        JsonObject selection = account.getAsJsonArray("user_program_data").get(0).getAsJsonObject();
        assertEquals("C25K", selection.get("shortcode").getAsString());
        assertTrue(selection.get("active").getAsBoolean());
        JsonArray days = selection.getAsJsonArray("preferred_days");
        // A JsonArray prints without spaces (for example [1,3,5]) while Arrays.toString prints [1,
        // 3, 5]; replacing the commas lines the two up.
        assertEquals(Arrays.toString(ProgramUtils.getPreferredDays("C25K")), days.toString().replace(",", ", "));
        assertEquals(4, account.getAsJsonObject("user_trainer_data").get("trainer_id").getAsInt());
        // 27 levels are stored locally for C25K, and the active shortcode, trainer, language and
        // downloaded audio all point at the choice.
        assertEquals(27, Program.getLevelCount("C25K"));
        assertEquals("C25K", ProgramDAO.getActiveProgramShortCode());
        assertEquals("gulpanag", SharedPreferenceManager.singleton().getString("trainer_shortcode"));
        assertEquals("english_firstrun", SharedPreferenceManager.singleton().getString("language_shortcode"));
        assertTrue(AudioPlayer.isAudioPresent("C25K", "english_firstrun", "gulpanag"));

        // The choice survives a restart, and tapping the already active 5K card returns to the
        // same tab instead of a detail screen.
        phone.restart().waitSeconds(6);
        assertTrue(tab() instanceof TrainOnlyFragment);
        // The active paid program's card leads straight back home
        phone.tap("home_program_change").waitSeconds(2).tap("5K").waitSeconds(1);
        assertTrue(tab() instanceof TrainOnlyFragment);
    }

    @Test
    public void theWalkPlanDetailTakesTheDietChoiceAndSelectsTheWalkPlan() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        // From here the test runs on the new Phone, whose account already owns W2W but has C25K
        // active.
        phone = walkPlanByCoupon(phone, email);
        Accounts.logInOnScreen(phone, email, "secret123");

        phone.tap("home_program_change").waitSeconds(2).tap("Walking").waitSeconds(1).tap("rootLayout");
        phone.top(WalkProgramDetail.class);
        // Continue without a diet choice keeps the walk detail open.
        phone.tap("button_continue");
        phone.top(WalkProgramDetail.class);
        phone.tap("radio_nonveg").tap("button_continue").waitSeconds(3);
        assertTrue(phone.top(AudioInstructionActivity.class).getIntent().getBooleanExtra("isWalk", false));
        phone.tap("button_download").waitSeconds(4);

        assertTrue(tab() instanceof TrainOnlyFragment);
        // The walk plan is now active with the default_run trainer, and radio_nonveg is stored as
        // "non-veg".
        assertEquals("W2W", SharedPreferenceManager.singleton().getString("program"));
        assertEquals("default_run", SharedPreferenceManager.singleton().getString("trainer_shortcode"));
        assertEquals("non-veg", SharedPreferenceManager.singleton().getString("food_pref"));
        assertEquals("Daily Walk Plan", phone.text("toolbar_title"));
    }

    @Test
    public void laterGoesHomeAndCongratulationsLeadOn() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.restart().waitSeconds(6);

        // "Later" leaves program selection, and home shows the challenge list instead of a train
        // tab.
        phone.tap("home_program_change").waitSeconds(2).tap("later_tv").waitSeconds(1);
        assertTrue(tab() instanceof FrChallengeListFragment);

        // CongratulationsActivity is opened directly. With shortcode "all", continue opens
        // SelectProgramActivity at pager position 0; the -1 default would give away a missing
        // extra.
        phone.open(new Intent(phone.app(), CongratulationsActivity.class).putExtra("shortcode", "all")).tap("continue_btn");
        assertEquals(0, phone.top(SelectProgramActivity.class).getIntent().getIntExtra("viewPagerPosition", -1));
        // With W2W, continue goes to the walk plan detail instead.
        phone.open(new Intent(phone.app(), CongratulationsActivity.class).putExtra("shortcode", "W2W")).tap("continue_btn");
        phone.top(WalkProgramDetail.class);
    }
}
