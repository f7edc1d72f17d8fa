/*
 * Shows the app's AlertDialogs on a given Activity: a plain OK message, a request that sends the
 * user to the system write-settings screen, and a message whose OK finishes the activity. Each
 * method builds and shows its dialog at once and keeps no state, so the caller's Activity must
 * still be alive when it is called.
 */
package com.allevia.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's message dialogs.
 */
public class RemindMePopup {

    /**
     * OK has a null listener, so it only dismisses the dialog; the dialog is left cancelable, so
     * back or an outside tap also closes it.
     */
    public static void showPopup(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Setting the alarm tone needs the WRITE_SETTINGS grant, which only the system screen gives:
     * OK opens that screen for this app.
     */
    public static void askWriteSetting(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Remind Me")
                .setMessage("Please allow Remind Me to modify system settings, so that it can set the alarm tone.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens the settings screen at this app's own entry
                        // rather than at the list of all apps.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Its button closes the calling screen.
     */
    public static void userDataUpdatedSuccesfullyDialogWithAction(final Activity activity, String title, String message) {
        // Not cancelable, so back and outside taps do nothing: OK is the only way out, and it
        // always finishes the activity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
