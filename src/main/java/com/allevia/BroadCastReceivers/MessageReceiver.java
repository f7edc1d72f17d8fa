/*
 * Handles incoming SMS broadcasts by rebuilding each PDU from the "pdus" extra and launching
 * CallActivity with the sender, current time and type "msg". Any failure while parsing or
 * launching is logged and dropped.
 */
package com.allevia.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.allevia.Activities.CallActivity;

import manage.GetTime;

public class MessageReceiver extends BroadcastReceiver {

	/**
	 * Static, so shared across receiver instances; time is overwritten on each message, and
	 * phone_number is only logged here.
	 */
	private static String phone_number = "";
	private static String time = "";
	final SmsManager sms = SmsManager.getDefault();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("phone_number", phone_number);
		final Bundle bundle = intent.getExtras();
		if (null != bundle) {
			try {
				// If the extra is missing, pdus is null and pdus.length throws, which lands in the
				// catch below.
				final Object[] pdus = (Object[]) bundle.get("pdus");

				for (int i = 0; i < pdus.length; i++) {
					final SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);

					String senderNumber = sms.getDisplayOriginatingAddress();
					time = GetTime.getCurrentTimeInSpecificFormat();
					Log.d("SmsReceiver", "senderNum: " + senderNumber + "; message: " + sms.getDisplayMessageBody());

					// open incoming call screen from here.
					Intent smsFrom= new Intent(context, CallActivity.class);
					smsFrom.putExtra("number", senderNumber);
					smsFrom.putExtra("callTime", time);
					smsFrom.putExtra("type", "msg");

					// NEW_TASK is needed to start an activity from a receiver context, and
					// CLEAR_TASK clears that task on each launch. For a multi-PDU broadcast, the
					// launch for the last PDU is the one that remains.
					smsFrom.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					smsFrom.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					context.startActivity(smsFrom);


					

				}
			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" +e);
			}
		}
	}
}
