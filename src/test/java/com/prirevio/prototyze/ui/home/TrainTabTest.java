/*
 * Each test sets up an account, drives the train tab and its panel through Phone, and checks
 * texts, which activity comes to the front, and the files and intents the screens produce.
 * withStarterProgram onboards, logs in and picks the starter program through the screens. The
 * progress test instead builds the program and a finished session through the SDK managers and
 * service on one Phone, logs out, and logs in on a fresh Phone. dayName ties the day slider's
 * labels to the real clock, so those taps follow the current date.
 */
package com.prirevio.prototyze.ui.home;

import android.content.Intent;
import android.webkit.URLUtil;

import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.manager.DietPlanManager;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.ui.audio.DownloadAudioFilesActivity;
import com.prirevio.prototyze.ui.dietplandetails.DietPlanActivity;
import com.prirevio.prototyze.ui.move.MoveActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.home.schedule.FullScheduleDayActivity;
import com.prirevio.prototyze.ui.home.schedule.FullScheduleWeekActivity;
import com.prirevio.prototyze.ui.program.ProgramProgressActivity;
import com.prirevio.prototyze.ui.selectprogram.ProgramChoiceTest;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The train tab of a user with an active program: today's level, progress, the day slider with
 * rest days, the panel's options, the full schedule, progress, diet plans and starting a session.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainTabTest {

    private Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("trainee");

    private void withStarterProgram() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        Accounts.chooseStarterProgramOnScreen(phone);
    }

    private static String dayName(int daysFromToday) {
        // The day offset times 86,400,000 ms is added to now and formatted "EEE" in the default
        // locale; for example, 1 gives tomorrow's short weekday. The long literal makes the
        // product long.
        return new SimpleDateFormat("EEE").format(new Date(System.currentTimeMillis() + daysFromToday * 86_400_000L));
    }

    @Test
    public void theTrainTabShowsTodaysLevelProgressAndRestDaysAndItsPanelOpensTheOptions() throws Exception {
        withStarterProgram();
        // The starter program has 27 sessions. Today is the first, none are done yet, and its jog
        // lasts three minutes.
        assertEquals("Session 1/27", phone.text("txt_session"));
        assertEquals("0/27", phone.text("text_train_now_sessions"));
        assertEquals("03:00", phone.text("txt_jog_duration"));

        // The starter program runs today, in two days and in four: tomorrow rests
        phone.tap(dayName(1)).waitSeconds(1);
        // A rest day shows "Rest day" and no session label, and tapping today brings the session
        // back.
        assertEquals("Rest day", phone.text("txt_title"));
        assertNull(phone.find("txt_session"));
        phone.tap(dayName(0)).waitSeconds(1);
        assertEquals("Session 1/27", phone.text("txt_session"));

        // The arrow opens the panel with its options, and no audio row is shown there.
        phone.tap("img_arrow");
        assertNotNull(phone.find("Full schedule"));
        assertNull(phone.find("train_now_audio_layout"));
        phone.tap("yourProgressContainer").waitSeconds(1);
        phone.top(ProgramProgressActivity.class);
        phone.back().tap("Your diet plan").waitSeconds(2);
        phone.top(DietPlanActivity.class);
        phone.back().tap("train_now_your_trainer_layout").waitSeconds(1);
        phone.top(SelectTrainerActivity.class);
        phone.back().tap("Full schedule").waitSeconds(1);
        phone.top(FullScheduleWeekActivity.class);
        phone.back().tap("txt_run_type").waitSeconds(1);
        // Tapping the run type opens the level details for today's level.
        assertEquals("Week 1 Day 1", phone.text("level_details_name"));
    }

    @Test
    public void theFullScheduleLeadsThroughWeeksAndDaysToALevelAndItsRun() throws Exception {
        withStarterProgram();
        phone.tap("img_arrow").tap("Full schedule").waitSeconds(2);
        // The week list reaches at least Week 3.
        assertNotNull(phone.find("Week 3"));

        phone.tap("Week 1");
        phone.top(FullScheduleDayActivity.class);
        phone.tap("Week 1 Day 2").waitSeconds(1);
        assertEquals("Week 1 Day 2", phone.text("level_details_name"));
        // The day's level shows its low-intensity duration with "mins".
        assertEquals("03:00 mins", phone.text("level_details_low_intensity_duration"));

        phone.tap("level_info_go_to_move_screen").waitSeconds(1);
        // Starting from the level details goes through run setup.
        phone.top(RunSetupActivity.class);
    }

    @Test
    public void progressShowsTheSessionsDoneOnTheProgram() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        // The session is created through the SDK on this Phone, and the method ends with a logout.
        sessionDoneOnThisPhone();
        // A fresh Phone logs in through the screens, so the program shown comes from the log-in.
        phone = new Phone(System.out);
        // the log-in restores the active program: home opens on its train tab
        Accounts.logInOnScreen(phone, email, "secret123");
        assertEquals("1/27", phone.text("text_train_now_sessions"));

        // the session's row shows its day in the phone's zone, here one whose date is not UTC's
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone 12 hours from UTC on the far side of midnight is chosen. Etc names invert the
        // sign, so Etc/GMT+12 is UTC−12. At 09:00 UTC that zone shows 21:00 of the previous date,
        // and at 15:00 UTC, Etc/GMT-12 shows 03:00 of the next date.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "Etc/GMT+12" : "Etc/GMT-12"));
        try {
            phone.tap("yourProgressContainer").waitSeconds(1);
            phone.top(ProgramProgressActivity.class);
            assertEquals("1", phone.text("sessionsCompleted"));
            // The segments add to 500 + 2000 = 2500 m (2.5 km) and 300 + 660 = 960 s (16 minutes).
            assertEquals("2.5", phone.text("distanceCompleted"));
            assertEquals("16", phone.text("timeCompleted"));
            // The format uses the default zone set above, so the expected day is the phone zone's
            // date, not UTC's.
            assertEquals(new SimpleDateFormat("dd").format(new Date()), phone.text("day"));
        } finally {
            // The default zone is static JVM state, so it is restored even when an assert fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Week 1 day 1 of the starter program, 2.5 km in 16 minutes, done and synced; then logged out. */
    private void sessionDoneOnThisPhone() throws Exception {
        Accounts.logIn(phone, email, "secret123");
        AtomicReference<String> done = new AtomicReference<>();
        ProgramManager.getInstance().fetchProgramAndPersist("C25K", ProgramChoiceTest.callback(done));
        // phone.await returns the value the callback stored, which is "ok" on success.
        assertEquals("ok", phone.await(done));
        // The reference is cleared so the next await waits for the selection's own result, not the
        // earlier "ok".
        done.set(null);
        ProgramManager.getInstance().selectProgram("C25K", "gulpanag", "english_firstrun", new int[]{0, 2, 4}, 0L,
                null, null, null, ProgramChoiceTest.callback(done));
        assertEquals("ok", phone.await(done));
        JsonElement log = new JsonParser().parse("{\"program_shortcode\":\"C25K\",\"activity\":1,\"status\":\"done\","
                + "\"segments\":[{\"type\":\"WARM_UP\",\"distance\":500,\"duration\":300,\"status\":\"done\"},"
                + "{\"type\":\"LOW_INTENSITY_JOG\",\"distance\":2000,\"duration\":660,\"status\":\"done\"}]}");
        AtomicReference<String> synced = new AtomicReference<>();
        // An error stores its text, so the assert shows the failure instead of hanging.
        MobiefitService.instance().insertLog(log, null).subscribe(s -> synced.set("ok"), e -> synced.set(e.toString()));
        assertEquals("ok", phone.await(synced));
        // Logging out lets the next Phone start from the log-in screen.
        LogoutHandler.doLogout();
    }

    @Test
    public void aDietPlanDownloadsOnceAndOpensThroughTheFileProvider() throws Exception {
        withStarterProgram();
        phone.tap("img_arrow").tap("Your diet plan").waitSeconds(2);
        phone.top(DietPlanActivity.class);

        phone.tap("Oats, fruit and a glass of milk.").waitSeconds(2);
        // The expected file is the diet manager's "pdf" path for the name URLUtil guesses from the
        // backend's breakfast URL.
        File pdf = new File(DietPlanManager.singleton().getPdfFilePath("pdf",
                URLUtil.guessFileName(Phone.backend().url() + "files/diet/c25k_m1_breakfast.pdf", null, null)));
        assertTrue(pdf.isFile());
        Intent view = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is opened through the file provider's authority with the PDF type.
        assertEquals("com.mobiefit.run.fileprovider", view.getData().getAuthority());
        assertEquals("application/pdf", view.getType());

        int opened = phone.outside.size();
        // The modified time is set to 0. After the second tap it must still be 0, so the file was
        // opened again but not downloaded again.
        assertTrue(pdf.setLastModified(0));
        phone.tap("Oats, fruit and a glass of milk.").waitSeconds(1);
        // The second tap adds exactly one intent.
        assertEquals(opened + 1, phone.outside.size());
        assertEquals(0, pdf.lastModified());
    }

    @Test
    public void aSecondDietPlanDownloadOpensItOnlyOnce() throws Exception {
        withStarterProgram();
        phone.tap("img_arrow").tap("Your diet plan").waitSeconds(2);
        phone.tap("Oats, fruit and a glass of milk.").waitSeconds(2);
        int opened = phone.outside.size();

        phone.tap("Lentils, rice and vegetables.").waitSeconds(2);
        // A second plan's download must start one view intent, not two.
        assertEquals(opened + 1, phone.outside.size());
    }

    @Test
    public void aSessionStartsAfterItsAudioWithTheSetupOrTheCountdown() throws Exception {
        withStarterProgram();
        phone.tap("go_to_move_screen").waitSeconds(1);
        phone.top(RunSetupActivity.class);
        // The setup dialog is dismissed with its don't-show box checked, and back returns to the
        // train tab.
        phone.tap("dont_show_checkbox").tap("OK").back();

        // Another trainer, audio left for later: the start downloads it first
        phone.tap("img_arrow").tap("train_now_your_trainer_layout").waitSeconds(2)
                .swipe("viewPager_trainer", "left").waitSeconds(1).tap("button_trainer_select");
        // The trainer is chosen, and the audio screen appears before the user returns.
        phone.top(AudioInstructionActivity.class);
        phone.tap("text_download_later");
        // The chosen trainer's shortcode is saved even though the audio is left for later.
        assertEquals("Milind", SharedPreferenceManager.singleton().getString("trainer_shortcode"));
        phone.tap("go_to_move_screen");
        // With the audio missing, the start first shows the download screen, and after two seconds
        // the session screen.
        phone.top(DownloadAudioFilesActivity.class);
        phone.waitSeconds(2);
        phone.top(MoveActivity.class);
    }
}
