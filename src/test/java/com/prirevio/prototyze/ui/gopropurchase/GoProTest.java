/*
 * Each test logs in a fresh account and opens Go Pro from a drawer entry through goPro. It then
 * checks the screen, the backend store's purchases and transaction events, and
 * Program.getOne(...).userPaid. Billing answers depend on the static
 * UnpaidBillingService.testOwnedSkus set. A SKU added before paying produces a purchase intent;
 * with the set empty, pay leads to no purchase. nothingOwned empties the set after every test, and
 * events() narrows the shared store's events to this test's user.
 */
package com.prirevio.prototyze.ui.gopropurchase;

import android.app.Activity;
import android.content.Intent;

import com.android.mobiefit.sdk.model.Program;
import com.android.vending.billing.UnpaidBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.programenrollment.ProgramPurchaseTutorialActivity;
import com.prirevio.prototyze.ui.selectprogram.CongratulationsActivity;
import com.prirevio.prototyze.ui.selectprogram.ProgramChoiceTest;
import com.prirevio.prototyze.utils.YoutubePlayerActivity;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Go Pro, from the home drawer of a logged-in user: its cards and prices, coupons, payment through
 * the billing stand-in (unpaid, or paid only where the test owns the SKU) and the payment pane.
 */
@RunWith(RobolectricTestRunner.class)
public class GoProTest {

    /**
     * This is the SKU the running offer pays for. It is compared with the product_id of recorded
     * events and added to testOwnedSkus to make a payment succeed.
     */
    private static final String RUN_SKU = "com.prirevio.prototyze.all.0";

    private final Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("gopro");

    /**
     * The set is static and outlives the test instance, so it is cleared after each test, pass or
     * fail, to keep owned SKUs from leaking into later tests.
     */
    @After
    public void nothingOwned() {
        UnpaidBillingService.testOwnedSkus.clear();
    }

    private Phone goPro(String entry) throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.navigate().waitSeconds(1);
        // The entry can lie below the drawer's visible part. One scroll is made only when the
        // label is not found.
        if (phone.find(entry) == null) {
            phone.scroll("design_navigation_view", "down");
        }
        phone.tap(entry).waitSeconds(1);
        // The entry must lead to GoProActivity, and the same Phone is returned for chaining.
        phone.top(GoProActivity.class);
        return phone;
    }

    private void scrollTo(String id) {
        // The loop stops as soon as the id is found and makes at most 12 scrolls, so an id that
        // never appears ends the loop.
        for (int i = 0; i < 12 && phone.find(id) == null; i++) {
            phone.scroll("go_pro_recycler", "down");
        }
    }

    private JsonArray events() {
        JsonArray mine = new JsonArray();
        // Phone.backend() is reached statically and its store is shared by all accounts, so events
        // are matched on this account's user id.
        int user = Phone.backend().store().userIdFor(email);
        for (JsonElement e : Phone.backend().store().transactionEvents()) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user) {
                mine.add(e);
            }
        }
        return mine;
    }

    @Test
    public void goProShowsTheBillingPriceAndTheMoneyBackGuarantee() throws Exception {
        goPro("Go Pro: running");

        // 499 a year from the billing stand-in's SKU details, shown a month
        assertEquals("41 per month", phone.text("txt_price"));
        // The money-back text opens a pane whose dismiss button reads "Got it". Tapping that
        // button must remove it.
        phone.tap("tv_moneyBack");
        assertEquals("Got it", phone.text("moneyBackDismissButton"));
        phone.tap("moneyBackDismissButton");
        assertNull(phone.find("moneyBackDismissButton"));
    }

    @Test
    public void walkGoProPlaysItsVideo() throws Exception {
        goPro("Go Pro: walking");

        scrollTo("img_go_pro_walk_play_button");
        phone.tap("img_go_pro_walk_play_button");

        YoutubePlayerActivity player = phone.top(YoutubePlayerActivity.class);
        // The player receives the walk video's id as the video_id extra.
        assertEquals("XEr4wmmgMQQ", player.getIntent().getStringExtra("video_id"));
    }

    @Test
    public void anExpiredCouponIsRefusedAndAValidOneLowersThePrice() throws Exception {
        goPro("Go Pro: running");

        // Apply is tapped with the code field still empty.
        phone.tap("button_apply").waitSeconds(1);
        assertNull("an empty code applies nothing", phone.find("snackbar_text"));

        phone.type("edit_couponcode", "OLDSTEP10").tap("button_apply").waitSeconds(2);
        // An expired code shows the error snackbar and leaves the price as it was.
        assertEquals("ERROR: This coupon has expired", phone.text("snackbar_text"));
        assertEquals("41 per month", phone.text("txt_price"));

        phone.type("edit_couponcode", "STRIDE20").tap("button_apply").waitSeconds(2);
        assertEquals("20%", phone.text("txt_disc_price"));
        // 20% off 499 is 399.2 a year; divided by 12 that is about 33.3, shown as 33 per month.
        assertEquals("33 per month", phone.text("txt_price"));
    }

    @Test
    public void aFullCouponUnlocksTheWalkProgramWithoutBilling() throws Exception {
        goPro("Go Pro: walking");

        // A coupon that covers the whole price goes straight to the congratulations screen, with
        // no billing intent.
        phone.type("edit_couponcode", ProgramChoiceTest.fullWalkCoupon()).tap("button_apply").waitSeconds(3);

        phone.top(CongratulationsActivity.class);
        JsonArray purchases = Phone.backend().store().purchasesFor(email);
        assertEquals(1, purchases.size());
        // The programs field is compared as JSON text, so the purchase must list W2W and nothing
        // else.
        assertEquals("[\"W2W\"]", purchases.get(0).getAsJsonObject().get("programs").toString());
        assertTrue(Program.getOne("W2W").userPaid);
    }

    @Test
    public void payingWhileBillingAnswersUnpaidLeavesTheUserUnpaid() throws Exception {
        goPro("Go Pro: running");

        // RUN_SKU is not in testOwnedSkus here, so billing does not report it paid.
        phone.tap("button_pay").waitSeconds(3);

        phone.top(GoProActivity.class);
        // No intent left the app, so no purchase screen was started.
        assertTrue("no purchase screen opens", phone.outside.isEmpty());
        JsonArray events = events();
        // Only one event, "initiated" for RUN_SKU, is recorded. No success event and no purchase
        // follow, and C210K stays unpaid.
        assertEquals(1, events.size());
        assertEquals("initiated", events.get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(RUN_SKU, events.get(0).getAsJsonObject().get("product_id").getAsString());
        assertEquals(0, Phone.backend().store().purchasesFor(email).size());
        assertFalse(Program.getOne("C210K").userPaid);
    }

    @Test
    public void payingForASkuTheTestOwnsUnlocksTheRunPrograms() throws Exception {
        // The SKU is marked owned before Go Pro opens. nothingOwned removes it after the test.
        UnpaidBillingService.testOwnedSkus.add(RUN_SKU);
        goPro("Go Pro: running");

        phone.tap("button_pay").waitSeconds(3);
        // The last intent that left the app is the purchase screen, checked by the package it
        // targets.
        Intent purchaseScreen = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.android.vending", purchaseScreen.getPackage());
        // answer returns RESULT_OK with that intent as the result data, as if the purchase screen
        // had finished.
        phone.answer(Activity.RESULT_OK, purchaseScreen).waitSeconds(3);

        phone.top(CongratulationsActivity.class);
        JsonArray events = events();
        // Only the latest event is checked, and it must be a success.
        assertEquals("success", events.get(events.size() - 1).getAsJsonObject().get("status").getAsString());
        JsonArray purchases = Phone.backend().store().purchasesFor(email);
        assertEquals(1, purchases.size());
        // contains is used because the purchase may list more run programs than C210K.
        assertTrue(purchases.get(0).getAsJsonObject().get("programs").toString().contains("C210K"));
        assertTrue(Program.getOne("C210K").userPaid);
    }

    @Test
    public void thePaymentPaneOffersChatCarrierBillingAndSkip() throws Exception {
        // The carrier is set before Go Pro opens, and the payment pane is expected to offer
        // txt_carrier.
        phone.carrier("Airtel");
        goPro("Go Pro: running");
        scrollTo("txt_skip_training");

        // Chat opens its own activity, and back returns to Go Pro.
        phone.tap("relative_chat");
        phone.top(ZopimChatActivity.class);
        phone.back();

        phone.tap("txt_carrier");
        phone.top(ProgramPurchaseTutorialActivity.class);
        // The tutorial's pay button sends the user back to Go Pro with a toast saying operator
        // payment is not available.
        phone.tap("payment_btn");
        phone.top(GoProActivity.class);
        assertEquals("Paying through your mobile operator is not available. Please choose another way to pay.", ShadowToast.getTextOfLatestToast());
        // On the second visit the user backs out of the tutorial without paying.
        phone.tap("txt_carrier").back();
        phone.top(GoProActivity.class);
        // Neither carrier path recorded a purchase.
        assertEquals(0, Phone.backend().store().purchasesFor(email).size());

        // Skipping training leaves Go Pro for home.
        phone.tap("txt_skip_training").waitSeconds(1);
        phone.top(HomeActivity.class);
    }
}
