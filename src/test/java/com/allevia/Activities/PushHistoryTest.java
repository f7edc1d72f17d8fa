/*
 * Stores two received pushes in the local history table, opens FCMHistoryList and checks their
 * order, then opens one row's detail popup. The popup is built from the intent the row click
 * started, and the stored count is checked again afterwards to show that opening a push from the
 * history adds no copy.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushHistoryTest {

    private final DatabaseHandler db = RemindmeApplication.getInstance().databaseInstance();

    @Test
    public void historyListsStoredPushesNewestFirstAndRowOpensItsDetail() {
        // Adds the application's default rows before the pushes are stored.
        RemindmeApplication.getInstance().runOnlyOnce();
        db.addFCMPushHistory(push("Tea", "5 May 2024"));
        // Stored second, and with the later received time, this row is expected at the top of the
        // list.
        db.addFCMPushHistory(push("Walk", "6 May 2024"));

        FCMHistoryList list = Robolectric.buildActivity(FCMHistoryList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.fcm_history_list);
        assertEquals(2, rows.getChildCount());
        // Row 0 is the later-stored push; row 1, the earlier one, is checked by its date text.
        assertEquals("Walk", text(rows.getChildAt(0), R.id.fcm_row_title));
        assertEquals("5 May 2024", text(rows.getChildAt(1), R.id.fcm_row_date));

        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        FCMDetailPopup popup = Robolectric.buildActivity(FCMDetailPopup.class, opened).setup().get();
        // FCMDetailPopup's views are looked up through its window's decor view.
        assertEquals("Tea", text(popup.getWindow().getDecorView(), R.id.suggestion_title));
        assertEquals("Tea message", text(popup.getWindow().getDecorView(), R.id.suggestion_description));
        // Opened from the history, the push is not stored a second time.
        assertEquals(2, db.getFCMPushHistory().size());
    }

    private static FCMPushHistoryModel push(String title, String time) {
        // The message is the title plus " message", which gives the "Tea message" the detail check
        // expects; the image is a local resource URI.
        FCMPushHistoryModel push = new FCMPushHistoryModel();
        push.setFcmPushHistoryTitle(title);
        push.setFcmPushHistoryMessage(title + " message");
        push.setFcmPushHistoryRecievedTime(time);
        push.setFcmPushHistoryImageUrl("android.resource://com.allevia/drawable/check");
        return push;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
