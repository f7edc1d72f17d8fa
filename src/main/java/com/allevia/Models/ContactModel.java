/*
 * Holds one contact entry and moves it between components. writeToParcel flattens the five fields
 * in a fixed order, the Parcel constructor reads them back in that same order, and CREATOR lets
 * Android rebuild single items and arrays from a Parcel. The no-argument constructor and the
 * setters fill an instance field by field. The three-argument constructor leaves contactId at 0
 * and firebaseId null until they are set.
 */
package com.allevia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A phone number or email address with its owner's name and type label (Home, Mobile, Work, or
 * "Custom" for a typed one). Lists of it travel in Bundles as Parcelables, and inside the
 * Serializable ReminderModel.
 */
public class ContactModel implements Parcelable, Serializable {
    /**
     * Stays 0 until setContactId is called.
     */
    private int contactId;
    /**
     * Null until it is set. Parcel.writeString and readString carry null through, so a contact
     * without this id still survives a Bundle round trip.
     */
    private String firebaseId;
    private String contactName;
    private String contact;
    private String contactType;

    public ContactModel() {
    }

    public ContactModel(String contactName, String contact, String contactType) {
        this.contactName = contactName;
        this.contact = contact;
        this.contactType = contactType;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected ContactModel(Parcel in) {
        // A mismatch does not fail loudly, because each read takes the next value in sequence. For
        // example, swapping the reads of contact and contactType would put the type label into
        // contact.
        contactId = in.readInt();
        firebaseId = in.readString();
        contactName = in.readString();
        contact = in.readString();
        contactType = in.readString();
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contactId);
        dest.writeString(firebaseId);
        dest.writeString(contactName);
        dest.writeString(contact);
        dest.writeString(contactType);
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
