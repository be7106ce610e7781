/*
 * Each test brings a fresh onboarded account to HomeActivity through the screens. It then checks
 * which fragment fills R.id.container_home, the drawer and header, the exit dialog, the resume
 * offer after a restart, and the unread badge on the run tab's toolbar. tab() always reads the
 * fragment from whichever HomeActivity is in front, bottomTab clicks only inside the bottom bar,
 * and badge() reads the count text off the toolbar icon. phone is not final because one test
 * switches to a second Phone for another account.
 */
package com.prirevio.prototyze.ui.home;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonArray;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.challenges.FrChallengeListFragment;
import com.prirevio.prototyze.content.ContentFragment;
import com.prirevio.prototyze.notification.BadgeDrawable;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.Train.TrainOnlyFragment;
import com.prirevio.prototyze.ui.home.more.AboutUsActivity;
import com.prirevio.prototyze.ui.home.profile.EditProfileActivity;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.move.MoveActivity;
import com.prirevio.prototyze.ui.selectprogram.RunFragmentV2;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.selectprogram.ProgramChoiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Home's shell: bottom tabs, drawer, header, what it does on create, the exit question, the offer
 * to resume an unfinished session and the run tab's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * This is reassigned mid-test in paidStatusShowsOrHidesDrawerEntries.
     */
    private Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("home");

    private void loggedIn() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.top(HomeActivity.class);
    }

    /** Taps a tab of the bottom bar (the challenges tab's toolbar has items of the same ids). */
    private void bottomTab(String id) {
        // The view is looked up under bottom_navigation and clicked directly, so the matching
        // toolbar item is never the one hit.
        phone.find("bottom_navigation").findViewById(phone.id(id)).performClick();
        phone.waitSeconds(1);
    }

    private Fragment tab() {
        // top returns the activity in front, so after open(...) this reads the new HomeActivity's
        // fragment.
        return phone.top(HomeActivity.class).getSupportFragmentManager().findFragmentById(R.id.container_home);
    }

    @Test
    public void theBottomTabsAndTheScreenExtraOpenTheirScreens() throws Exception {
        loggedIn();
        // The run tab is the one shown first after log-in.
        assertTrue(tab() instanceof RunFragmentV2);

        bottomTab("action_challenges");
        assertTrue(tab() instanceof FrChallengeListFragment);
        bottomTab("action_content");
        assertTrue(tab() instanceof ContentFragment);
        bottomTab("action_run");
        assertTrue(tab() instanceof RunFragmentV2);

        // Opening home with the extra screen=3 must show the content tab.
        phone.open(new Intent(phone.app(), HomeActivity.class).putExtra("screen", 3)).waitSeconds(1);
        assertTrue(tab() instanceof ContentFragment);
    }

    @Test
    public void homeRegistersTheDeviceAndItsDrawerAndHeaderOpenTheirScreens() throws Exception {
        loggedIn();
        JsonArray devices = Phone.backend().store().devicesFor(email);
        // Logging in must have registered exactly one device for this account, with a non-empty
        // reg_id.
        assertEquals(1, devices.size());
        assertFalse(devices.get(0).getAsJsonObject().get("reg_id").getAsString().isEmpty());

        phone.navigate().waitSeconds(1);
        // The drawer header shows the logged-in email, and its picture opens profile editing.
        assertEquals(email, phone.text("tvEmailId"));
        phone.tap("ivProfile").waitSeconds(1);
        phone.top(EditProfileActivity.class);
        phone.back().navigate().waitSeconds(1).tap("Go Pro: running");
        phone.top(GoProActivity.class);
        // About lies below the drawer's visible part, so the drawer is scrolled first.
        phone.back().navigate().waitSeconds(1).scroll("design_navigation_view", "down").tap("About");
        phone.top(AboutUsActivity.class);
    }

    @Test
    public void paidStatusShowsOrHidesDrawerEntries() throws Exception {
        // The free program counts as run partly paid: the program list and both upgrades
        loggedIn();
        // The restart and six-second wait rebuild home before the drawer is opened.
        phone.restart().waitSeconds(6).navigate().waitSeconds(1);
        assertNotNull(phone.find("Programs"));
        phone.scroll("design_navigation_view", "down");
        assertNotNull(phone.find("Go Pro: running"));
        assertNotNull(phone.find("Go Pro: walking"));

        // The walk plan, unlocked with a full coupon: its upgrade goes
        phone = new Phone(System.out);
        String walker = Accounts.newEmail("walker");
        Accounts.onboarded(phone, walker, "secret123");
        // walkPlanByCoupon returns the Phone to continue with, and it replaces the field.
        phone = ProgramChoiceTest.walkPlanByCoupon(phone, walker);
        Accounts.logInOnScreen(phone, walker, "secret123");
        phone.restart().waitSeconds(6).navigate().waitSeconds(1);
        assertNotNull(phone.find("Programs"));
        phone.scroll("design_navigation_view", "down");
        assertNotNull(phone.find("Go Pro: running"));
        // Once the walk plan is paid, only the running upgrade stays in the drawer, and Settings
        // is still listed.
        assertNull(phone.find("Go Pro: walking"));
        assertNotNull(phone.find("Settings"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        loggedIn();

        phone.back();
        assertEquals("Do you want to exit the app?", phone.text("desc_dialog"));
        // NO closes the dialog and keeps home in front.
        phone.tap("NO");
        phone.top(HomeActivity.class);
        assertNull(phone.find("desc_dialog"));

        phone.back().tap("YES");
        // YES sends an intent with CATEGORY_HOME, which is the last intent to leave the app.
        assertTrue(phone.outside.get(phone.outside.size() - 1).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void anUnfinishedSessionIsOfferedForResuming() throws Exception {
        loggedIn();
        Accounts.chooseStarterProgramOnScreen(phone);
        // begin_button starts a session, and the six-second wait lets the session screen come up.
        phone.tap("go_to_move_screen").waitSeconds(1).tap("begin_button").waitSeconds(6);
        phone.top(MoveActivity.class);

        // The app restarts while the session is unfinished.
        phone.restart().waitSeconds(6);

        // After the restart a dialog offers to resume, with Resume as its positive button.
        assertEquals("Resume", phone.text("positive_click"));
        phone.tap("Resume").waitSeconds(1);
        phone.top(MoveActivity.class);
    }

    @Test
    public void theRunTabToolbarChangesTheProgramAndCountsUnreadNotifications() throws Exception {
        loggedIn();
        Accounts.chooseStarterProgramOnScreen(phone);
        // With a program chosen, the run tab shows TrainOnlyFragment.
        assertTrue(tab() instanceof TrainOnlyFragment);
        // An empty badge counts as 0, and this baseline is read before the push. With a baseline
        // of 2, the badge must read "3" afterwards.
        int unread = badge().isEmpty() ? 0 : Integer.parseInt(badge());

        Map<String, String> message = new HashMap<>();
        message.put("title", "New walks");
        message.put("text", "A walking plan for busy days");
        message.put("database", "true");
        // The pushed message's title must later appear in the notification list.
        phone.push(message);
        // Switching tabs away and back rebuilds the run tab, so its badge is read again.
        bottomTab("action_challenges");
        bottomTab("action_run");
        phone.waitSeconds(1);
        assertEquals(String.valueOf(unread + 1), badge());
        phone.tap("home_program_notification").waitSeconds(1);
        phone.top(NotificationListActivity.class);
        assertNotNull(phone.find("New walks"));

        // After returning from the list, the change button opens program selection.
        phone.back().tap("home_program_change").waitSeconds(2);
        phone.top(SelectProgramActivity.class);
    }

    private String badge() {
        Toolbar toolbar = (Toolbar) phone.find("toolbar");
        LayerDrawable icon = (LayerDrawable) toolbar.getMenu().findItem(R.id.home_program_notification).getIcon();
        // The count text is returned only when the ic_badge layer is a BadgeDrawable; otherwise
        // the result is "", which the caller treats as zero.
        return icon.findDrawableByLayerId(R.id.ic_badge) instanceof BadgeDrawable
                ? ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCountText() : "";
    }
}
