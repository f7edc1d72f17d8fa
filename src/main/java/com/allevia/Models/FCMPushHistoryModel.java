/*
 * Holds one push history record, made of seven strings and an optional Bitmap, and can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order. CREATOR is the hook Android uses to rebuild instances from a
 * Parcel.
 */
package com.allevia.Models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class FCMPushHistoryModel implements Parcelable {
    private String fcmPushHistoryId;
    private String firebaseId;
    private String fcmPushHistoryTitle;
    private String fcmPushHistoryRecievedTime;
    private String fcmPushHistoryMessage;
    private String fcmPushHistoryImageUrl;
    private String fcmPushHistoryImageActionUrl;
    /**
     * Optional image; when it is null, null is written to the parcel and null is read back.
     */
    private Bitmap fcmPushImageBitMap;
    /**
     * Reads fields in exactly the order that writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected FCMPushHistoryModel(Parcel in) {
        fcmPushHistoryId = in.readString();
        firebaseId = in.readString();
        fcmPushHistoryTitle = in.readString();
        fcmPushHistoryRecievedTime = in.readString();
        fcmPushHistoryMessage = in.readString();
        fcmPushHistoryImageUrl = in.readString();
        fcmPushHistoryImageActionUrl = in.readString();
        // Bitmap is itself Parcelable, and its class loader is passed so that the nested object
        // can be recreated.
        fcmPushImageBitMap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Empty constructor for building a record field by field through the setters.
     */
    public FCMPushHistoryModel(){

    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel instances and to
     * allocate typed arrays.
     */
    public static final Creator<FCMPushHistoryModel> CREATOR = new Creator<FCMPushHistoryModel>() {
        @Override
        public FCMPushHistoryModel createFromParcel(Parcel in) {
            return new FCMPushHistoryModel(in);
        }

        @Override
        public FCMPushHistoryModel[] newArray(int size) {
            return new FCMPushHistoryModel[size];
        }
    };

    public Bitmap getFcmPushImageBitMap() {
        return fcmPushImageBitMap;
    }

    public void setFcmPushImageBitMap(Bitmap fcmPushImageBitMap) {
        this.fcmPushImageBitMap = fcmPushImageBitMap;
    }

    public String getFcmPushHistoryId() {
        return fcmPushHistoryId;
    }

    public void setFcmPushHistoryId(String fcmPushHistoryId) {
        this.fcmPushHistoryId = fcmPushHistoryId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getFcmPushHistoryTitle() {
        return fcmPushHistoryTitle;
    }

    public void setFcmPushHistoryTitle(String fcmPushHistoryTitle) {
        this.fcmPushHistoryTitle = fcmPushHistoryTitle;
    }

    public String getFcmPushHistoryRecievedTime() {
        return fcmPushHistoryRecievedTime;
    }

    public void setFcmPushHistoryRecievedTime(String fcmPushHistoryRecievedTime) {
        this.fcmPushHistoryRecievedTime = fcmPushHistoryRecievedTime;
    }

    public String getFcmPushHistoryMessage() {
        return fcmPushHistoryMessage;
    }

    public void setFcmPushHistoryMessage(String fcmPushHistoryMessage) {
        this.fcmPushHistoryMessage = fcmPushHistoryMessage;
    }

    public String getFcmPushHistoryImageUrl() {
        return fcmPushHistoryImageUrl;
    }

    public void setFcmPushHistoryImageUrl(String fcmPushHistoryImageUrl) {
        this.fcmPushHistoryImageUrl = fcmPushHistoryImageUrl;
    }

    public String getFcmPushHistoryImageActionUrl() {
        return fcmPushHistoryImageActionUrl;
    }

    public void setFcmPushHistoryImageActionUrl(String fcmPushHistoryImageActionUrl) {
        this.fcmPushHistoryImageActionUrl = fcmPushHistoryImageActionUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fcmPushHistoryId);
        dest.writeString(firebaseId);
        dest.writeString(fcmPushHistoryTitle);
        dest.writeString(fcmPushHistoryRecievedTime);
        dest.writeString(fcmPushHistoryMessage);
        dest.writeString(fcmPushHistoryImageUrl);
        dest.writeString(fcmPushHistoryImageActionUrl);
        // Writes the Bitmap's pixel data into the parcel, so the parcel grows with the image size.
        dest.writeParcelable(fcmPushImageBitMap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
