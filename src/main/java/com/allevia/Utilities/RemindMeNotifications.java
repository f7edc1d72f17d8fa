/*
 * Builds and posts a high-priority expandable text notification on the app's notification channel.
 * pushNotification makes a tap open SplashScreen, while pushNotificationWithClick uses a
 * PendingIntent supplied by the caller; apart from that, both set up the builder the same way.
 * Both post under notification ID 1, so each call replaces the notification already shown instead
 * of adding another.
 */
package com.allevia.Utilities;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.allevia.Activities.SplashScreen;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

public class RemindMeNotifications {
    public static void pushNotification(Context context, String title, String message,String bigMessage) {
        Intent _intent = new Intent(context, SplashScreen.class);
        // REORDER_TO_FRONT brings an existing SplashScreen forward instead of stacking another.
        // Request code 0 with the same intent makes repeated calls resolve to the same
        // PendingIntent.
        _intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0,
                _intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, RemindmeApplication.REMINDME_NOTIFICATION_CHANNELID);
        builder.setContentTitle(title);
        builder.setContentText(message);

        // The collapsed notification shows message, and the expanded one shows bigMessage.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigMessage));
        // Priority only matters below Android 8.0; from 8.0 on, the channel's importance decides
        // how the notification appears.
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(notificationPendingIntent);

        // Tapping the notification also dismisses it.
        builder.setAutoCancel(true);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        // Because the ID is fixed, two calls in a row leave one notification showing the second
        // call's text, and pushNotificationWithClick replaces it the same way.
        managerCompat.notify(1, builder.build());

    }

    public static void pushNotificationWithClick(Context context, String title, String message,String bigMessage, PendingIntent contentIntent) {
        System.out.println("Push recieve notification=>");
        Intent _intent = new Intent(context, SplashScreen.class);
        _intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, RemindmeApplication.REMINDME_NOTIFICATION_CHANNELID);
        builder.setContentTitle(title);
        builder.setContentText(message);

        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigMessage));
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent);

        builder.setAutoCancel(true);
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        managerCompat.notify(1, builder.build());

    }
}
