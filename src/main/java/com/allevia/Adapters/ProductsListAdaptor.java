/*
 * Fills a list of product menu rows, each showing a product name and a rounded icon loaded by
 * Glide. getView reuses the recycled row when one is passed in and inflates a new one otherwise.
 * Tapping any row opens the subscriptions screen from the given activity, whichever product that
 * row shows.
 */
package com.allevia.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.allevia.Activities.Subscriptions;
import com.allevia.Models.Product;
import com.allevia.R;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.List;

public class ProductsListAdaptor extends ArrayAdapter<Product> {

    List<Product> productsList;
    Context mCtx;
    Activity activity;
    ActivitySwitcher switcher;

    public ProductsListAdaptor(@NonNull Context context, Activity activity, int resource, @NonNull List<Product> objects) {
        // Passes 0 as the layout resource because getView inflates product_menu_list itself and
        // never falls back on ArrayAdapter's default view.
        super(context, 0, objects);
        this.mCtx = context;
        this.activity = activity;
        switcher = new ActivitySwitcher();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Product product = getItem(position);
        // convertView is null only when there is no recycled row to reuse, so inflation happens
        // only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.product_menu_list, parent, false);
        }
        LinearLayout menuLayout = convertView.findViewById(R.id.product_list_row);
        TextView productName = convertView.findViewById(R.id.product_name);
        ImageView productIcon = convertView.findViewById(R.id.product_icon);

        productName.setText(product.getProductName());
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(16));
        // Glide ties the load to this ImageView and replaces any request started for the product
        // the row showed before.
        Glide.with(mCtx)
                .load(product.getProductIcon())
                .apply(requestOptions)
                .into(productIcon);

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets slide_out_left as both the enter and the exit animation before the
                // subscriptions screen opens.
                activity.overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
                switcher.openSubscription(activity, Subscriptions.class);
            }
        });


        return convertView;
    }
}
