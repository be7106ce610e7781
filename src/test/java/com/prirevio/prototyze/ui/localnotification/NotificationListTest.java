/*
 * Robolectric test of the saved-notification list and the toolbar's unread badge. Pushes marked
 * database=true are stored, and the list, reading, swiping and clear-all are checked against
 * LocalNotificationsDao. stored() builds a push payload, rows() reads the titles currently shown
 * in the RecyclerView, and badge() reads the count text on a toolbar item's icon.
 */
package com.prirevio.prototyze.ui.localnotification;

import android.graphics.drawable.LayerDrawable;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.mobiefit.sdk.dao.LocalNotificationsDao;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.notification.BadgeDrawable;
import com.prirevio.prototyze.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The list of saved notifications, opened from the home toolbars, and the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest {

    private final Phone phone = new Phone(System.out);

    /**
     * Each payload gets the text "<title>, read more" and database set to "true"; activity_name is
     * passed through as given.
     */
    private static Map<String, String> stored(String title, String activityName) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("text", title + ", read more");
        data.put("database", "true");
        data.put("activity_name", activityName);
        return data;
    }

    private List<String> rows() {
        ViewGroup list = (ViewGroup) phone.find("recyclerView");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are read from the RecyclerView's current child views, in the order they sit
            // in the list.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private String badge(String item) {
        // The menu item's icon must be a LayerDrawable whose ic_badge layer is a BadgeDrawable;
        // any other shape would throw ClassCastException.
        LayerDrawable icon = (LayerDrawable) ((ActionMenuItemView) phone.find(item)).getItemData().getIcon();
        return ((BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge)).getCountText();
    }

    @Test
    public void theListShowsSavedNotificationsNewestFirstAndTheBadgeCountsTheUnreadOnes() throws Exception {
        String email = Accounts.newEmail("inbox");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        // The 1.2 s wait makes the second push newer, so newest-first order puts "Rate the app" on
        // top.
        phone.push(stored("Weekend challenge", "challenges")).waitSeconds(1.2);
        phone.push(stored("Rate the app", "rating"));

        phone.tap("home_program_notification");
        phone.top(NotificationListActivity.class);
        assertEquals("[Rate the app, Weekend challenge]", rows().toString());

        phone.tap("Weekend challenge").waitSeconds(1);
        phone.top(HomeActivity.class);
        // Opening one of the two notifications leaves one unread, shown as "1"; a third push then
        // makes "2".
        assertEquals("1", badge("action_notifications"));
        phone.push(stored("New post", "blog")).waitSeconds(1);
        assertEquals("2", badge("action_notifications"));

        phone.tap("action_notifications");
        // The DAO now holds three entries. The test pins only the read state of the entries at
        // positions 2 and 1.
        assertTrue(LocalNotificationsDao.getNotificationList().get(2).isRead);
        assertFalse(LocalNotificationsDao.getNotificationList().get(1).isRead);
        // Swiping removes "New post", the newest row, leaving the two older rows and two stored
        // entries.
        phone.swipe("parentView", "left").waitSeconds(1);
        assertEquals("[Rate the app, Weekend challenge]", rows().toString());
        assertEquals(2, LocalNotificationsDao.getNotificationList().size());

        // Clear all empties both the list and the DAO.
        phone.tap("action_clear_all").waitSeconds(1);
        assertEquals("[]", rows().toString());
        assertEquals(0, LocalNotificationsDao.getNotificationList().size());
    }
}
