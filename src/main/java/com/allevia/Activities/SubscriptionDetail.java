/*
 * Displays the activity_subscription_details layout and has no other behaviour.
 */
package com.allevia.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.R;

public class SubscriptionDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
    }
}
