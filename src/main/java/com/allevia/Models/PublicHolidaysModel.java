package com.allevia.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A holiday, entered by the user or fetched from the national holiday calendar. It travels back
 * from AddPublicHoliday as a Parcelable and goes to Firestore as part of a list.
 */
public class PublicHolidaysModel implements Parcelable {
    private String name;
    private String date;
    private String country;

    public PublicHolidaysModel() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected PublicHolidaysModel(Parcel in) {
        name = in.readString();
        date = in.readString();
        country = in.readString();
    }

    public static final Creator<PublicHolidaysModel> CREATOR = new Creator<PublicHolidaysModel>() {
        @Override
        public PublicHolidaysModel createFromParcel(Parcel in) {
            return new PublicHolidaysModel(in);
        }

        @Override
        public PublicHolidaysModel[] newArray(int size) {
            return new PublicHolidaysModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(country);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
