/*
 * Starts the SubscriptionDetail screen under Robolectric and checks that the first view of its
 * layout is a TextView reading "Subscription details".
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDetailTest {

    @Test
    public void showsItsLayoutWhenStarted() {
        SubscriptionDetail detail = Robolectric.buildActivity(SubscriptionDetail.class).setup().get();
        ViewGroup content = detail.findViewById(android.R.id.content);
        // android.R.id.content holds whatever setContentView installed, so its first child is the
        // layout's root; the casts assume that root is a ViewGroup whose first child is a
        // TextView.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        assertEquals("Subscription details", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
