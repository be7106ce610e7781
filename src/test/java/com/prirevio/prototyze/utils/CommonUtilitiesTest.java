/*
 * Checks CommonUtilities' static helpers under Robolectric, which supplies the resources for the
 * pixel conversions. Each test feeds fixed inputs and compares them with outputs worked out by
 * hand. The areas covered are durations as minute, second and hour strings; distances and weights
 * between units; half-up rounding; calories; date formats; and time-of-day and day-count checks.
 * The tests share no state, and the day-count checks build their dates from today's calendar, so
 * they hold on any run date.
 */
package com.prirevio.prototyze.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The shared time, distance, unit and date conversions.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilitiesTest {

    /**
     * Tolerance for double results, small enough that only exact or correctly rounded values pass.
     */
    private static final double DELTA = 1e-9;

    @Test
    public void durationsInSecondsSplitIntoMinutesAndSeconds() {
        // 125 s is 2 min 5 s, and a negative duration gives 0 minutes rather than a negative
        // count.
        assertEquals(2, CommonUtilities.getMinutes(125));
        assertEquals(5, CommonUtilities.getSeconds(125));
        assertEquals(0, CommonUtilities.getMinutes(-3));
        // getMinSec pads each part to two digits. Minutes are not folded into hours: 3700 s gives
        // 61 min 40 s, shown as 61:40.
        assertEquals("02:05", CommonUtilities.getMinSec(2, 5));
        assertEquals("61:40", CommonUtilities.getMinSec(CommonUtilities.getMinutes(3700), CommonUtilities.getSeconds(3700)));
        // 90 s is exactly 1.5 min, so no float tolerance is needed.
        assertEquals(1.5f, CommonUtilities.getMinutesFromSeconds(90), 0f);
    }

    @Test
    public void longerDurationsShowHours() {
        // Switches at one hour. Below it the result is minutes:seconds; from 3600 s on it is
        // hours:minutes with the seconds dropped, so 3725 s (1 h 2 min 5 s) shows as 1:02.
        assertEquals("59:59", CommonUtilities.getHourOrMinutesSeconds(3599));
        assertEquals("1:00", CommonUtilities.getHourOrMinutesSeconds(3600));
        assertEquals("1:02", CommonUtilities.getHourOrMinutesSeconds(3725));
        assertEquals("01:02:05", CommonUtilities.getHrsMinsSecs(3725));
        assertEquals("1h 02m", CommonUtilities.getHrsMins(3725));
        // Hours appear only from 3600 s on. A null separator gives colons, and "." replaces them.
        // 307 s is 5 min 7 s.
        assertEquals("05:07", CommonUtilities.getTimeStringWithOrWithoutHours(307, null));
        assertEquals("1:00:07", CommonUtilities.getTimeStringWithOrWithoutHours(3607, null));
        assertEquals("1.00.07", CommonUtilities.getTimeStringWithOrWithoutHours(3607, "."));
        // The fraction of a second is dropped: 1510 s is 25 min 10 s.
        assertEquals("25:10", CommonUtilities.getDuration(1510.4f));
    }

    @Test
    public void metersConvertToKilometersAndMiles() {
        assertEquals(5.0, CommonUtilities.convertMetersToKilometers(5000), DELTA);
        // 1609.344 m is one international mile, so the result is exactly 1.
        assertEquals(1.0, CommonUtilities.convertMetersToMiles(1609.344), DELTA);
        // 5000 m is 3.106856 mi, which rounds to 3.10686 at five places. convertMetersTo gives
        // miles for "Mi" and kilometres for "Km" or null.
        assertEquals(3.10686, CommonUtilities.round(CommonUtilities.convertMetersToMiles(5000), 5), DELTA);
        assertEquals(3.10686, CommonUtilities.round(CommonUtilities.convertMetersTo(5000, "Mi"), 5), DELTA);
        assertEquals(5.0, CommonUtilities.convertMetersTo(5000, "Km"), DELTA);
        assertEquals(5.0, CommonUtilities.convertMetersTo(5000, null), DELTA);
    }

    @Test
    public void roundingIsHalfUp() {
        // Halves round up, and negative halves round away from zero, so -1.45 at one place gives
        // -1.5. 1.96 at one place carries over to 2.0.
        assertEquals(2.35, CommonUtilities.round(2.345, 2), DELTA);
        assertEquals(2.0, CommonUtilities.round(1.96, 1), DELTA);
        assertEquals(-1.5, CommonUtilities.round(-1.45, 1), DELTA);
    }

    @Test
    public void weightsConvertBetweenKilogramsAndPounds() {
        // Results have one decimal place: 70 kg is 154.32 lb, shown as 154.3, and 154 lb is 69.85
        // kg, shown as 69.9.
        assertEquals("154.3", CommonUtilities.kgsToLbs(70f));
        assertEquals("69.9", CommonUtilities.lbsToKgs(154f));
        // Parsing trims spaces and gives 0 for text that is not a number or is empty.
        assertEquals(70f, CommonUtilities.convertStringToFloat(" 70 "), 0f);
        assertEquals(0f, CommonUtilities.convertStringToFloat("seventy"), 0f);
        assertEquals(5.5, CommonUtilities.convertStringToDouble("5.5"), DELTA);
        assertEquals(0.0, CommonUtilities.convertStringToDouble(""), DELTA);
        assertEquals(12, CommonUtilities.getIntValue("12"));
    }

    @Test
    public void densityIndependentPixelsFollowTheScreenDensity() {
        // The density is read from the test's resources rather than assumed, so the checks hold
        // for any configured screen; dp2px returns the unrounded float, while convertDpToPx rounds
        // it to the nearest int.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        assertEquals(15 * density, CommonUtilities.dp2px(RuntimeEnvironment.getApplication().getResources(), 15), 1e-3f);
        assertEquals(Math.round(15 * density), CommonUtilities.convertDpToPx(15, RuntimeEnvironment.getApplication()));
    }

    /**
     * Both cases fit calories = MET x kg x hours: 11 x 70 x 0.5 = 385, and 3 x 60 x 1 = 180.
     */
    @Test
    public void caloriesFollowEffortWeightAndTime() {
        // 30 minutes of a high-intensity run (11 MET) at 70 kg.
        assertEquals(385.0, CommonUtilities.getCalories("HIGH_INTENSITY_RUN", 70, 1800), DELTA);
        // An unknown weight counts as 60 kg: an hour's walk (3 MET) gives 180.
        assertEquals(180.0, CommonUtilities.getCalories("WALK", 0, 3600), DELTA);
    }

    @Test
    public void datesMoveBetweenTheScreenAndTheBackend() {
        // Three input forms (screen style, slashed and already ISO) all come out as yyyy-MM-dd for
        // the backend.
        assertEquals("1990-04-21", CommonUtilities.changeFormatOfDateBackend("21 Apr, 1990"));
        assertEquals("1990-04-21", CommonUtilities.changeFormatOfDateBackend("1990/04/21"));
        assertEquals("1990-04-21", CommonUtilities.changeFormatOfDateBackend("1990-04-21"));
        // Converts back to the screen form, and a null date gives an empty result rather than an
        // exception.
        assertEquals("21 Apr, 1990", CommonUtilities.getDateFromISO("1990-04-21T00:00:00.000Z"));
        assertEquals("", CommonUtilities.getDateFromISO(null));
        assertEquals("07", CommonUtilities.getDate(new GregorianCalendar(2024, Calendar.MARCH, 7).getTime()));
        assertEquals("gmail.com", CommonUtilities.emailDomainSplit("runner@gmail.com"));
    }

    @Test
    public void timesOfDayAndChallengeDays() {
        // The third argument is the time checked against the first two as start and end, and a
        // time equal to the start counts as inside.
        assertTrue(CommonUtilities.isTimeBetweenTwoTime("00:05:00", "12:00:00", "07:30:00"));
        assertTrue(CommonUtilities.isTimeBetweenTwoTime("12:00:00", "15:00:00", "12:00:00"));
        assertFalse(CommonUtilities.isTimeBetweenTwoTime("15:00:00", "23:59:00", "07:30:00"));

        // Locale.US keeps the format fixed whatever the default locale is.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String today = day.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        String inThreeDays = day.format(calendar.getTime());
        // Adding 3 days and then -5 lands two days before today.
        calendar.add(Calendar.DAY_OF_MONTH, -5);
        String twoDaysAgo = day.format(calendar.getTime());
        // getDiffDays(later, earlier) counts whole days, here 3.
        assertEquals(3, CommonUtilities.getDiffDays(inThreeDays, today));
        assertFalse(CommonUtilities.checkChallengeIsExpired(inThreeDays));
        // A challenge that ends today is still open, and one that ended two days ago is expired.
        assertFalse(CommonUtilities.checkChallengeIsExpired(today));
        assertTrue(CommonUtilities.checkChallengeIsExpired(twoDaysAgo));

        // Monday is day 0 and Sunday day 6.
        Date monday = new GregorianCalendar(2024, Calendar.MARCH, 4).getTime();
        Date sunday = new GregorianCalendar(2024, Calendar.MARCH, 10).getTime();
        // 4 and 10 March 2024 fall on a Monday and a Sunday. This numbering differs from
        // Calendar.DAY_OF_WEEK, where Sunday is 1 and Monday is 2.
        assertEquals(0, CommonUtilities.getDaysDayNo(monday));
        assertEquals(6, CommonUtilities.getDaysDayNo(sunday));
    }
}
