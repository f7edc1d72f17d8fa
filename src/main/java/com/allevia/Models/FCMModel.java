/*
 * Plain holder that pairs a token string with a firebase id. One constructor sets both values, and
 * the other leaves both null for setters to fill later.
 */
package com.allevia.Models;

public class FCMModel {
    private String fcmToken;
    private String firebaseId;

    public FCMModel(String fcmToken, String firebaseId) {
        this.fcmToken = fcmToken;
        this.firebaseId = firebaseId;
    }

    /**
     * Leaves both fields null until setFcmToken and setFirebaseId are called.
     */
    public FCMModel() {

    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }
}
