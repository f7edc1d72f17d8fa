/*
 * Shows the main menu: a themed header, buttons that open profile, settings, family, holidays and
 * suggestion-history screens through ActivitySwitcher, and a list of subscription products. On
 * every resume it asks RemindmeFirebase for products when a network is connected and shows a
 * progress bar until remindMeSubscriptionProductsFromFirebase delivers the list and builds the
 * adapter. The billing-related callbacks of the interface do nothing here. An overlay image is
 * shown while paused and hidden again on resume.
 */
package com.allevia.Activities;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.allevia.Adapters.ProductsListAdaptor;
import com.allevia.Interfaces.SubscriptionProductDetails;
import com.allevia.Models.Product;
import com.allevia.Models.RemindMeAdModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements SubscriptionProductDetails to receive the product list; here only the Firebase
 * product callback has a body.
 */
public class RemindmeMenu extends AppCompatActivity implements SubscriptionProductDetails{
RelativeLayout logoLayout;
    RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    ProductsListAdaptor productsListAdaptor;
    List<Product> productsList;
    ListView productsListView;
    ProgressBar progressBar;
    ActivitySwitcher switcher;
    RemindmeFirebase remindmeFirebase;
    RemindMeAdModel remindmeAdData;
    ImageView overlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindme_menu);
        logoLayout=(RelativeLayout)findViewById(R.id.remindMeMenuLogo);
        overlay=(ImageView)findViewById(R.id.menu_overlay);
        productsListView=(ListView)findViewById(R.id.products_list);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        mApplication=RemindmeApplication.getInstance();
        remindmeFirebase=new RemindmeFirebase(this);
        currentTheme=mApplication.getCurrentTheme();
       String[]themeColour=RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(),this);
        StatusBarColor.set(getWindow(), Color.parseColor(themeColour[5]));
        // Colour index 5 sets the status bar and index 7 the logo header background.
        logoLayout.setBackgroundColor(Color.parseColor(themeColour[7]));
        switcher=new ActivitySwitcher();
        // Starts empty and is replaced wholesale by the list the callback delivers.
        productsList=new ArrayList<>();

    }

    public void goToUserProfile(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(RemindmeMenu.this, RemindmeUserProfile.class);
    }

    public void openSetting(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(RemindmeMenu.this, Settings.class);
    }

    @Override
    public void onBackPressed() {
        closeWithAnim();
    }

    private void closeWithAnim() {
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
    }

    public void addFamilyConnects(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(RemindmeMenu.this, Family.class);
    }

    public void openPublicHolidays(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(RemindmeMenu.this, UserPublicHoliday.class);
    }

    public void openSuggestionHistory(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(RemindmeMenu.this, FCMHistoryList.class);
    }
    @Override
    protected void onResume() {
        super.onResume();
        overlay.setVisibility(View.GONE);
        // The spinner shows and the list stays hidden until the product callback arrives; fetching
        // again on every resume refreshes the products after returning from any opened screen.
        progressBar.setVisibility(View.VISIBLE);
        productsListView.setVisibility(View.GONE);
        if(isNetworkAvailable())
        {
            remindmeFirebase.getProductsFromFirebase(this);
        }else{
            // Offline, both the spinner and the list are hidden, and nothing retries until the
            // next resume.
            progressBar.setVisibility(View.GONE);
            productsListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Shows the overlay while the activity is paused; onResume hides it again.
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void remindMeSubscriptionProductsFromFirebase(List<Product> productsList) {
        System.out.println("get products successfully");
        progressBar.setVisibility(View.GONE);
        productsListView.setVisibility(View.VISIBLE);
        this.productsList=productsList;
        productsListAdaptor=new ProductsListAdaptor(this,RemindmeMenu.this,R.layout.product_menu_list,this.productsList);
        productsListView.setAdapter(productsListAdaptor);
    }

    @Override
    public void remindMeSubscriptionProducts(List<Product> productsList, BillingClient billingClient) {

    }

    @Override
    public void onPurchaseUpdate(List<Purchase> purchaseList) {

    }

    @Override
    public void onBillingClientSetupFinished(boolean isSetupFinished) {

    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
