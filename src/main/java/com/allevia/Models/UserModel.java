/*
 * Holds the signed-in user's profile for both the local store and Firestore. The four-argument
 * constructor sets the fields known at sign-up, and the rest (userId, profile picture, city,
 * country) are filled later through setters. Each getter returns what was last stored, with no
 * checks.
 */
package com.allevia.Models;

/**
 * The signed-in user: the local row and the Firestore user document.
 */
public class UserModel {
    /**
     * Stays 0 until setUserId is called, because neither constructor sets it.
     */
    private int userId;
    private String firebaseId;
    private String userName;
    private String userEmail;
    private String userPhone;
    /**
     * userProfilePic, userCity and userCountry stay null until their setters run, so code reading
     * a freshly built user must handle null.
     */
    private String userProfilePic;
    private String userCity;
    private String userCountry;

    /**
     * Firestore needs this constructor to map a document back to the model.
     */
    public UserModel() {
    }

    public UserModel(String firebaseId, String userName, String userEmail, String userPhone) {
        this.firebaseId = firebaseId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }
}
