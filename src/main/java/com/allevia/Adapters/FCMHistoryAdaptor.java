/*
 * Shows a list of received push notification history entries, each row with title, message,
 * received time and a rounded thumbnail loaded by Glide. The constructor reads the app's current
 * theme map and list color array once, so every row bound later uses those colors even if the
 * theme setting changes afterwards. onCreateViewHolder inflates a row and caches its views in
 * FCMHistoryViewHolder. onBindViewHolder then fills those views from the model at the given
 * position. Tapping a row hands that same model to the switcher, which opens the detail popup from
 * the list activity.
 */
package com.allevia.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.allevia.Activities.FCMDetailPopup;
import com.allevia.Activities.FCMHistoryList;
import com.allevia.Activities.RemindmeUserProfile;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.List;
import java.util.Map;

public class FCMHistoryAdaptor extends RecyclerView.Adapter<FCMHistoryAdaptor.FCMHistoryViewHolder> {

    /**
     * Backing list, read by position in onBindViewHolder and counted by getItemCount. The field
     * holds the caller's list reference, so later changes to that list show only after a notify
     * call.
     */
    List<FCMPushHistoryModel> fcmDataList;
    Context mCtx;
    /**
     * The hosting activity, which the switcher uses as the screen that launches the detail popup.
     */
    FCMHistoryList fcmHistoryListActivity;
    RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    String listColor[];
    ActivitySwitcher activitySwitcher;

    public FCMHistoryAdaptor(Context mCtx, List<FCMPushHistoryModel> fcmDataList, FCMHistoryList activity) {
        this.fcmDataList = fcmDataList;
        this.mCtx = mCtx;
        this.fcmHistoryListActivity = activity;
        mApplication = RemindmeApplication.getInstance();
        currentTheme = mApplication.getCurrentTheme();
        // Theme color strings chosen from the theme setting at construction. onBindViewHolder
        // tints each row with element 7, so the array must hold at least eight entries.
        listColor = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), mCtx);
        activitySwitcher = new ActivitySwitcher();
    }

    @NonNull
    @Override
    public FCMHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's layout params be resolved against the list.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.fcm_list_row, parent, false);
        return new FCMHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FCMHistoryViewHolder holder, int position) {
        FCMPushHistoryModel fcmPushHistoryModel = fcmDataList.get(position);
        System.out.println("new Gson().toJson(fcmPushHistoryModel)=>  " + new Gson().toJson(fcmPushHistoryModel));
        holder.title.setText(fcmPushHistoryModel.getFcmPushHistoryTitle());
        holder.description.setText(fcmPushHistoryModel.getFcmPushHistoryMessage());
        holder.date.setText(fcmPushHistoryModel.getFcmPushHistoryRecievedTime());

        // SRC_ATOP paints the color only over the background drawable's drawn pixels, so the
        // drawable keeps its shape. Color.parseColor throws IllegalArgumentException if the string
        // is not a valid color.
        holder.rowLayout.getBackground().setColorFilter(Color.parseColor(listColor[7]), PorterDuff.Mode.SRC_ATOP);
        // The theme map holds boxed Integers, so a missing THEME_TEXT_COLOR entry would throw a
        // NullPointerException when unboxed here.
        holder.title.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        holder.description.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        holder.date.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        // The image is center-cropped first and then given corners with a 16 pixel radius, so the
        // rounding applies to the already cropped image.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(),
                        new RoundedCorners(16));
        // Glide clears any earlier request on this ImageView, so a recycled row does not end up
        // showing the previous item's image.
        Glide.with(mCtx)
                .load(fcmPushHistoryModel.getFcmPushHistoryImageUrl())
                .apply(requestOptions)
                .into(holder.fcmListImage);
        // A new listener is set on every bind, so a click always refers to the model this holder
        // currently shows.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activitySwitcher.openActivityWithBottomToUpAnimForFCMHistiryDetail(fcmHistoryListActivity, FCMDetailPopup.class, fcmPushHistoryModel);
            }
        });


    }

    private void getImageBitmap(ImageView fcmListImage, FCMPushHistoryModel fcmPushHistoryModel) {
        if (fcmPushHistoryModel.getFcmPushImageBitMap() != null) {
            fcmListImage.setImageBitmap(fcmPushHistoryModel.getFcmPushImageBitMap());
        } else {
            new Thread() {
                public void run() {
                    try {
                        final Bitmap btmp = new RemindmeUserProfile().fireUrlGetBitmap(fcmPushHistoryModel.getFcmPushHistoryImageUrl());
                        fcmHistoryListActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (btmp != null) {
                                    System.out.println("loadDrawersw111");
                                    fcmPushHistoryModel.setFcmPushImageBitMap(btmp);
                                    fcmListImage.setImageBitmap(btmp);
                                }
                            }
                        });
                    } catch (Exception e) {
                        System.out.println("image path error = " + e);
                    }
                }
            }.start();
        }
    }

    @Override
    public int getItemCount() {
        return fcmDataList.size();
    }

    public class FCMHistoryViewHolder extends RecyclerView.ViewHolder {

        ImageView fcmListImage;
        TextView title;
        TextView description;
        TextView date;
        LinearLayout rowLayout;

        /**
         * Looks up the row views once per holder, so each bind only sets text, colors and the
         * image.
         */
        public FCMHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            fcmListImage = itemView.findViewById(R.id.fcm_image_row);
            title = itemView.findViewById(R.id.fcm_row_title);
            description = itemView.findViewById(R.id.fcm_row_desciption);
            date = itemView.findViewById(R.id.fcm_row_date);
            rowLayout = itemView.findViewById(R.id.fcm_row_layout);

        }
    }
}
