/*
 * Lists subscription products and marks the ones the user owns. onCreate starts billing setup; on
 * success the product list is loaded from Firebase and handed to subscription.getProduct. Its
 * details come back in remindMeSubscriptionProducts, which rebuilds productList, shows it and
 * queries purchases. onPurchaseUpdate then marks matching products active and redraws the list.
 * productList and themeColor are shared by these callbacks and the adapter.
 */
package com.allevia.Activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.allevia.Adapters.ProductAdapter;
import com.allevia.Interfaces.SubscriptionProductDetails;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.Product;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.RemindMeBilling.Subscription;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.ArrayList;
import java.util.List;

public class Subscriptions extends AppCompatActivity implements SubscriptionProductDetails {

    RecyclerView recyclerView;
    List<Product> productList;
    ProductAdapter adapter;
    Subscription subscription;
    CardView cardView;
    String themeColor;
    RemindmeFirebase remindmeFirebase;
    SharedData remindmeSharedData;
    RemindmeApplication mApplication;
    /**
     * Stored from remindMeSubscriptionProducts and public, so other code holding this activity can
     * reach the billing client.
     */
    public BillingClient remindmeBillingClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);

        recyclerView = findViewById(R.id.product_recycle);
        // The list size does not change the RecyclerView's own size, which allows layout
        // shortcuts.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subscription = new Subscription(this, this, this);
        subscription.initailizeBillingClient(this);
        remindmeFirebase = new RemindmeFirebase(this);

        mApplication = RemindmeApplication.getInstance();

        SettingModel userTheme = mApplication.getSettings();

        String[] colorCode = RemindmeTheme.getThemeColorForList(userTheme.getSettingTheme(), this);
        // The status bar uses entry 5 of the theme colour array. The list colour uses entry 7, or
        // entry 12 when the theme is white.
        StatusBarColor.set(getWindow(), Color.parseColor(colorCode[5]));

        themeColor = colorCode[7];
        if (userTheme.getSettingTheme().equals(getString(R.string.themeWhite))) {
            themeColor = colorCode[12];
        }
        // Starts empty, so a purchase update that arrives before the products matches nothing.
        productList = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onBillingClientSetupFinished(boolean isSetup) {
        if(isSetup){
             // Products are fetched from Firebase only after billing setup succeeds; otherwise the
             // list stays empty.
             remindmeFirebase.getProductsFromFirebase(this);
        }
    }

    @Override
    public void remindMeSubscriptionProducts(List<Product> product, BillingClient remindmeBillingClient) {
        System.out.println("get product rrrrrrrrrr2 = " + product.size());
        this.remindmeBillingClient = remindmeBillingClient;
        // A fresh list replaces the old one, so a repeated callback does not duplicate entries.
        productList = new ArrayList<>();
        for (int i = 0; i < product.size(); i++) {
            productList.add(product.get(i));
        }
        setProductAdaptor();
        // Purchases are queried after productList is filled, so onPurchaseUpdate has products to
        // match against.
        subscription.queryPurchases();
    }

    @Override
    public void remindMeSubscriptionProductsFromFirebase(List<Product> product) {
        // Passes the Firebase product list to the billing layer; the details return through
        // remindMeSubscriptionProducts.
        subscription.getProduct(product);
    }

    private void setProductAdaptor() {
        // A new adapter is built on every call, so status changes in productList appear without
        // change notifications.
        adapter = new ProductAdapter(this, productList, themeColor, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPurchaseUpdate( @Nullable List<Purchase> purchases) {
        System.out.println("purchased productno"+ purchases.size());
        // Each purchase is compared with each product; for example, 2 purchases and 3 products
        // make 6 checks. A product becomes active when its id equals a PURCHASED purchase's SKU,
        // and earlier statuses are never reset.
        for(int i=0; i<purchases.size(); i++){
            System.out.println("purchased productno"+ i +" "+ purchases.get(i).getSku());
            for(int j=0; j<productList.size(); j++){
                System.out.println("productList.get(j).getProductId()"+ productList.get(j).getProductId() +"   "+  purchases.get(i).getSku());

                if(purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && productList.get(j).getProductId().equals(purchases.get(i).getSku())){
                    productList.get(j).setStatus(getString(R.string.remindMeActiveProduct));
                }

            }
        }
        setProductAdaptor();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then push_down_out is used as both the enter and the exit
        // animation.
        finish();
        overridePendingTransition(R.anim.push_down_out,  R.anim.push_down_out);
    }
}
