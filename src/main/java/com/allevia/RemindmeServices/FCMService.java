package com.allevia.RemindmeServices;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.allevia.Activities.FCMDetailPopup;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Utilities.RemindMeNotifications;

public class FCMService extends FirebaseMessagingService {


    public static final String INTENT_FILTER = "INTENT_FILTER";
    private SharedData remindmeSharedData;
    RemindmeApplication mApplication;

    /**
     * Reads the application singleton here, relying on Application.onCreate having already run.
     */
    public FCMService() {
        System.out.println("firebase service start");
        mApplication = RemindmeApplication.getInstance();
        remindmeSharedData = mApplication.getSharedDataInstance();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            System.out.println("Message data payload: " + remoteMessage.getData());
            String dataPhrase = remoteMessage.getData().get("data");
            String type = remoteMessage.getData().get("type");
            // The "data" key is expected to hold FCMPushHistoryModel as JSON. If it is missing,
            // Gson returns null and the bundle carries null.
            FCMPushHistoryModel fcmPushHistoryModel = new Gson().fromJson(dataPhrase, FCMPushHistoryModel.class);
            //initialize intent to navigate to the FCM detail popup
            Intent intent = new Intent(RemindmeApplication.getInstance(), FCMDetailPopup.class);
            Bundle bundle = new Bundle();
            System.out.println("push type=>" + type);
            // this bundle contains the FCM data, and it is sent to the FCM detail popup
            intent.putExtra(getString(R.string.fcm_push_type_key), getString(R.string.fcm_push_type_suggestion));
            bundle.putParcelable(getString(R.string.fcm_history_row_data), fcmPushHistoryModel);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtras(bundle);
            // no activity may be in the foreground, so the application context is used. Every push
            // asks for the same PendingIntent, so its extras are updated to this push's.
            PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A notification is shown only when the message has both a data payload and a
            // notification payload. The body fills both text arguments.
            if (remoteMessage.getNotification() != null) {
                RemindMeNotifications.pushNotificationWithClick(mApplication, "Remind Me", remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getBody(), pendingIntent);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            System.out.println("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        System.out.println("Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    // stores the token locally
    private void sendRegistrationToServer(String token) {
        // Empty tokens are ignored, so a stored token is never overwritten with a blank one.
        if (!TextUtils.isEmpty(token)) {
            remindmeSharedData.setGeneralSaveSession(SharedData.FCM_TOKEN, token);
        }
    }

}
