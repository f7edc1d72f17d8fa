package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenuJobTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInUser() {
        RemindmeApplication application = RemindmeApplication.getInstance();
        new LoginSession().saveUser(application.databaseInstance(), "uid1", "Ann", "ann@example.com", "");
        application.runOnlyOnce();
    }

    @Test
    public void eachEntryOpensItsScreenAndProductsOpenSubscriptions() {
        Map<String, Object> product = new HashMap<>();
        product.put("productId", "com.allevia.adfreeandtts");
        product.put("productName", "Ad free and speech");
        FirebaseFirestore.getInstance().collection(app.getString(R.string.remindmeSubscriptionKey)).document("adfree").set(product);

        RemindmeMenu menu = open();
        String[] entries = {"My Profile", "Settings", "Family Connects", "Public Holidays", "Suggestion History"};
        Class<?>[] screens = {RemindmeUserProfile.class, Settings.class, Family.class, UserPublicHoliday.class, FCMHistoryList.class};
        for (int i = 0; i < entries.length; i++) {
            withText(menu, entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        ListView products = menu.findViewById(R.id.products_list);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.progress_bar).getVisibility());
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("Ad free and speech", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        row.findViewById(R.id.product_list_row).performClick();
        assertEquals(Subscriptions.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    private RemindmeMenu open() {
        Intent intent = new Intent(app, RemindmeMenu.class).putExtra(app.getString(R.string.isActivityEdit), "no");
        RemindmeMenu menu = Robolectric.buildActivity(RemindmeMenu.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
