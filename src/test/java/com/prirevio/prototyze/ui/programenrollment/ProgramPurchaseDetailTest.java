/*
 * Takes a freshly onboarded user from the home 5K card into the purchase detail screen. The test
 * checks the price, the month calendar of upcoming sessions and the user story shown after buy
 * now. It also checks that starting the program is refused until a food preference is chosen, and
 * that the preference is then saved and the trainer choice opens.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.GridView;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A program's purchase detail, opened from the home program list: buy now, the calendar of
 * upcoming sessions, user stories, the dietary preference and starting the program.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramPurchaseDetailTest {

    private final Phone phone = new Phone(System.out);

    @Test
    public void theDetailMarksUpcomingSessionsAndStartsTheProgramOnceADietIsChosen() throws Exception {
        String email = Accounts.newEmail("detail");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");

        phone.tap("5K").waitSeconds(2);
        phone.top(ProgramPurchaseDetailActivity.class);
        assertEquals("Free", phone.text("txt_price"));

        phone.scroll("paid_program_recycler", "down");
        assertEquals("3 sessions a week", phone.text("text_block_calendar"));
        // C25K's sessions fall on today, today + 2 and today + 4
        GridView month = (GridView) phone.find("calendar_grid");
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Grid position of today in a Sunday-first month: the weekday offset of the 1st plus today
        // minus one. If the 1st is a Wednesday (4 - 1 = 3 blank cells) and today is the 10th, the
        // position is 3 + 10 - 1 = 12.
        int first = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + today - 1;
        assertEquals(ContextCompat.getColor(phone.app(), R.color.kCalendarCheckedColor), color(month, first));
        // Tomorrow must have no colour (0); its cell is only inside this month when today is not
        // the month's last day.
        if (today < day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            assertEquals(0, color(month, first + 1));
        }

        phone.scroll("paid_program_recycler", "up").tap("button_buy_now").waitSeconds(1);
        assertNotNull("the user story", phone.find("txt_user_header"));
        // Without a diet choice the start is refused with the snackbar text checked next.
        phone.tap("button_start_program");
        assertEquals("ERROR: Please choose a food preference to continue.", phone.text("snackbar_text"));
        phone.tap("radio_veg").tap("button_start_program").waitSeconds(2);

        assertEquals("veg", SharedPreferenceManager.singleton().getString("food_pref"));
        phone.top(SelectTrainerActivity.class);
    }

    private static int color(GridView grid, int position) {
        // GridView only has children for visible cells, so the adapter position is shifted by the
        // first visible one; the cast expects each cell's background to be a ColorDrawable.
        ColorDrawable background = (ColorDrawable) grid.getChildAt(position - grid.getFirstVisiblePosition()).getBackground();
        return background.getColor();
    }
}
