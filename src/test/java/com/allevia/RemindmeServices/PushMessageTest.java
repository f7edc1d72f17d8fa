/*
 * Drives FCMService with RemoteMessage objects built in the test and follows their effects. These
 * are the posted notification, the popup it opens and the push-history row the popup leaves, and
 * the token kept in shared data that reaches the user's document at sign-in. runOnlyOnce runs
 * before each test so the screens find their settings.
 */
package com.allevia.RemindmeServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.allevia.Activities.FCMDetailPopup;
import com.allevia.Activities.SplashScreen;
import com.allevia.GoogleAccountResult;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The push itself is JSON placed in the message's "data" entry; its title, message and
     * received-time fields are what the popup shows and the history row keeps.
     */
    private static final String PUSH = "{\"fcmPushHistoryTitle\":\"Tea\",\"fcmPushHistoryMessage\":\"Time for tea\","
            + "\"fcmPushHistoryRecievedTime\":\"5 May 2024\",\"fcmPushHistoryImageUrl\":\"android.resource://com.allevia/drawable/check\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RemindmeApplication remindme = RemindmeApplication.getInstance();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void appOpenedOnce() {
        // The first start of the main screen seeds the settings that the screens read.
        remindme.runOnlyOnce();
    }

    @Test
    public void pushWithNotificationIsPostedAndOpeningItShowsAndStoresIt() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // An earlier push's notification is replaced by the later one, which opens its own push.
        service.onMessageReceived(withNotification(PUSH.replace("Tea", "Coffee")));
        service.onMessageReceived(withNotification(PUSH));

        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // The shown text comes from the notification body ("Hi" from gcm.n.body), not from the
        // message inside the JSON.
        assertEquals("Hi", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent yields the intent wrapped in the PendingIntent, and starting the popup
        // with it stands for the user's tap.
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        FCMDetailPopup popup = Robolectric.buildActivity(FCMDetailPopup.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tea", text(popup, R.id.suggestion_title));
        assertEquals("Time for tea", text(popup, R.id.suggestion_description));
        assertEquals("5 May 2024", text(popup, R.id.suggestion_date));
        // Two pushes arrived, but only the opened one appears in the history, as a single row.
        List<FCMPushHistoryModel> history = remindme.databaseInstance().getFCMPushHistory();
        assertEquals(1, history.size());
        assertEquals("Tea", history.get(0).getFcmPushHistoryTitle());
        assertEquals("5 May 2024", history.get(0).getFcmPushHistoryRecievedTime());
    }

    @Test
    public void pushWithDataOnlyPostsNothing() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // Without gcm.n.* keys the message has no notification part, so nothing is posted even
        // though the data holds a full push.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("data", PUSH).build());

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenIsKeptAndReachesTheNewUsersDocumentAtSignIn() {
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onNewToken("abc");
        // The empty token must leave the saved "abc" in place.
        service.onNewToken("");
        assertEquals("abc", remindme.getSharedDataInstance().getGeneralSaveSession(SharedData.FCM_TOKEN));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The click starts an account chooser, and receiveResult hands account u1 back as if it
        // were picked; draining the looper then lets the user document write complete.
        splash.findViewById(R.id.sign_in_button).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(chooser, Activity.RESULT_OK, GoogleAccountResult.of("u1", "Ann", "ann@example.com"));
        shadowOf(Looper.getMainLooper()).idle();

        DocumentSnapshot user = FirebaseFirestore.getInstance()
                .collection(app.getString(R.string.remindmeUserDataFirebaseCollectionKey)).document("u1").get().getResult();
        // The token saved before sign-in is written into the new user's document.
        assertEquals("abc", user.getData().get("fcmToken"));
    }

    private static RemoteMessage withNotification(String push) {
        Bundle message = new Bundle();
        // gcm.n.e and gcm.n.body give the message a notification part with body "Hi", while type
        // and data stay ordinary data entries.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Hi");
        message.putString("type", "suggestion");
        message.putString("data", push);
        return new RemoteMessage(message);
    }

    /**
     * The view id must exist and be a TextView, or the cast or call throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
