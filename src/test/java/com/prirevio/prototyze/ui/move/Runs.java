package com.prirevio.prototyze.ui.move;

import android.database.Cursor;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.FileSystemUtil;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Steps the run tests share: a logged-in user on home, a chosen program with its audio on the
 * phone, and a look at what the app stored.
 */
public final class Runs {

    /** The clips the audio rules name, and one of the program's own. */
    public static final String[] CLIPS = {"C25K/intro", "common/welcome", "common/session_start", "common/segments/warm_up",
            "common/segments/run", "common/segments/low_intensity_jog", "common/segments/walk", "common/segments/cool_down", "common/segments/free_run",
            "common/halfway", "common/five_seconds_left", "common/session_halfway", "common/distance/1km"};

    private Runs() {
    }

    /** A user who finished onboarding (60 kg), logged in on the screen, on home. */
    public static String onHome(Phone phone) throws Exception {
        String email = Accounts.newEmail("runner");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        return email;
    }

    /**
     * The user chose C25K with a trainer and English audio on the program screens, and the audio
     * was downloaded: the presenter those screens end with selects it, and home shows the train tab.
     */
    public static void withProgram(Phone phone) throws IOException {
        SharedPreferenceManager.singleton().save("trainer_shortcode", "gulpanag");
        SharedPreferenceManager.singleton().save("language_shortcode", "english_firstrun");
        for (String clip : CLIPS) {
            File file = new File(FileSystemUtil.ASSET_FOLDER + "audio/english_firstrun/gulpanag/" + clip + ".mp3");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        SelectProgramPresenter.singleton().checkAndSelectProgram("C25K", phone.top());
        phone.waitSeconds(4);
    }

    /** The first value of the query's first row, or null without a row. */
    public static String stored(String query, String... args) {
        try (Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
