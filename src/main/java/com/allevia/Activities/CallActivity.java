/*
 * Shows a caught call or message with its number, its time, and a label chosen by the type extra,
 * and offers two actions. onCreate strips the country code from numbers containing "+" and looks
 * the number up among the stored call contacts. If nothing matches, it falls back to one
 * placeholder contact, so the list passed on is never empty. The call button opens the dialer with
 * the number. The other button opens TextMessage for type "msg" and CallReminder otherwise,
 * handing over the contact list. The screen finishes whenever it is paused.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;

public class CallActivity extends AppCompatActivity {
    TextView mCallContact;

    TextView callTime, mNumber, lable;
    Button callButton, msgButton;
    String number, time, type;

    private DatabaseHandler remindeMeDatabase;
    private RemindmeApplication mApplication;
    ActivitySwitcher activitySwitcher;
    ContactModel contactModel;
    /**
     * Recipients handed to the next screen: either the matches from searchContact or one
     * placeholder built from the number.
     */
    ArrayList<ContactModel> contact;
    String namewithNumber;
    TextView mAddReminder, receiveType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_call);

        //get application instance
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();


        callTime = findViewById(R.id.callTimeTxt);
        mNumber = findViewById(R.id.callNumberTxt);
        lable = findViewById(R.id.callLable);
        callButton = findViewById(R.id.callBtn);
        msgButton = findViewById(R.id.msgBtn);
        activitySwitcher = new ActivitySwitcher();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The extras carry the keys "type", "number" and "callTime". Only type "msg" changes
            // the label and the second button's target.
            type = bundle.getString("type");
            number = bundle.getString("number");
            time = bundle.getString("callTime");

            // Any number containing "+" loses its country code, so "+911234567890" and
            // "+11234567890" both become "1234567890" before the lookup.
            if (number.contains("+")) {
                try {
                    number = PhoneNumberUtil.getInstance().getNationalSignificantNumber(PhoneNumberUtil.getInstance().parse(number, null));
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
            }

            contact = new ArrayList<ContactModel>(remindeMeDatabase.searchContact(getString(R.string.contact_type_value_call), number, this));

            System.out.println("contact  " + contact.size() + " " + remindeMeDatabase.searchContact(getString(R.string.contact_type_value_call), number, this).size());

            // No stored contact matches, so the bare number is wrapped in a ContactModel labelled
            // "Custom" and the reminder screen still gets one recipient.
            if (contact.size() == 0) {
                contactModel = new ContactModel(number, number, "Custom");
                contact.add(contactModel);
            }

            callTime.setText(time);
            mNumber.setText(number);
            if (type.equals("msg")) {
                lable.setText(R.string.call_lable_msg);
            } else {
                lable.setText(R.string.call_lable_call);
            }

        }

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callContact(number);
            }
        });

        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("msg")) {
                    activitySwitcher.openActivityWithBottomToUpAnimWithoutEditFromCallSmsCatch(CallActivity.this,
                            TextMessage.class,
                            contact);
                } else {
                    activitySwitcher.openActivityWithBottomToUpAnimWithoutEditFromCallSmsCatch(CallActivity.this,
                            CallReminder.class,
                            contact);
                }

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the activity finishes on pause, it does not remain in the back stack once the
        // dialer or a reminder screen covers it.
        this.finish();
    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still has to place the call. Any
     * failure to start the dialer is printed and otherwise ignored.
     */
    protected void callContact(String number) {
        try {
            String telUri = "tel:" + number;
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(telUri));
            startActivity(callIntent);
        } catch (Exception ex) {
            System.out.println("Problem ==" + ex);
        }
    }
}
