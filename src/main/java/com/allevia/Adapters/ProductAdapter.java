/*
 * Shows subscription products as theme-colored cards, each with a title, short description, price
 * and buy button. When a product's status equals the active-product string, its buy button is
 * hidden and an already-purchased label is shown in the theme color. Pressing buy builds a
 * Subscription around the Subscriptions activity. It then queries the purchase for that row's
 * product through the activity's billing client.
 */
package com.allevia.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Activities.Subscriptions;
import com.allevia.Models.Product;
import com.allevia.R;
import com.allevia.RemindMeBilling.Subscription;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context mCtx;
    private List<Product> productList;
    String themeColor;
    /**
     * The hosting activity, used both for the three arguments passed to Subscription and as the
     * owner of the billing client.
     */
    Subscriptions subscriptions;


    public ProductAdapter(Context mCtx, List<Product> productList, String themeColor, Subscriptions subscriptions) {
        this.mCtx = mCtx;
        this.productList = productList;
        System.out.println("Product length  = " + productList.size());
        this.themeColor = themeColor;
        this.subscriptions = subscriptions;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.subscription_card, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        final Product product = productList.get(position);

        System.out.println("Product status  = " + product.getStatus());
        // The status is compared only against the remindMeActiveProduct string. A null status
        // makes equals throw a NullPointerException.
        if (product.getStatus().equals(mCtx.getString(R.string.remindMeActiveProduct))) {
            holder.buyNow.setVisibility(View.GONE);
            holder.alreadyPurchased.setVisibility(View.VISIBLE);
            holder.alreadyPurchased.setTextColor(Color.parseColor(themeColor));
            System.out.println("Product status111  = " + product.getStatus());
        }
        //binding the data with the viewholder views
        holder.textViewTitle.setText(product.getTitle());
        holder.textViewShortDesc.setText(product.getShortdesc());
        holder.textViewPrice.setText(product.getPrice());

        // themeColor must be a color string that Color.parseColor accepts, otherwise binding
        // throws IllegalArgumentException.
        holder.productCard.setCardBackgroundColor(Color.parseColor(themeColor));
        holder.buyNow.setTextColor(Color.parseColor(themeColor));

        // Tapping the card only logs its position and starts no purchase.
        holder.productCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("jhsvhqdweqd  = " + position);
            }
        });

        holder.buyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same Subscriptions object fills all three constructor arguments. A new
                // Subscription is created on every tap and queries the billing client for this
                // row's product.
                new Subscription(subscriptions, subscriptions, subscriptions).queryPurchase(subscriptions.remindmeBillingClient, product);
                System.out.println("jhsvhqdweqd button = " + position);
            }
        });

        holder.textViewPrice.setText(String.valueOf(product.getPrice()));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewPrice, textViewShortDesc, alreadyPurchased;
        ImageView imageView;
        Button buyNow;

        CardView productCard;

        /**
         * Resolves the card's views once per holder, so each bind only sets text, colors and
         * listeners.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.product_heading);
            productCard = itemView.findViewById(R.id.productBuy);

            buyNow = itemView.findViewById(R.id.buyNow);

            textViewPrice = itemView.findViewById(R.id.product_price);

            alreadyPurchased = itemView.findViewById(R.id.alreadyPurchased);
            textViewShortDesc = itemView.findViewById(R.id.product_des);
        }
    }
}
