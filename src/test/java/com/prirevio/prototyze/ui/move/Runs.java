package com.prirevio.prototyze.ui.move;

import android.database.Cursor;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;

/**
 * Steps the run tests share: a logged-in user on home, a chosen program with its audio on the
 * phone, and a look at what the app stored.
 */
public final class Runs {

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
     * The user chose C25K on the program screens, with the first trainer (gulpanag) and English
     * audio, which the app downloaded from the stand-in; home shows the train tab.
     */
    public static void withProgram(Phone phone) {
        Accounts.chooseStarterProgramOnScreen(phone);
    }

    /** The first value of the query's first row, or null without a row. */
    public static String stored(String query, String... args) {
        try (Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
