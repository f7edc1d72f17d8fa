/*
 * Stand-in for AdditionalUserInfo of Firebase Authentication (not served here): tells whether a
 * sign-in by the FirebaseAuth stand-in was that user's first.
 */
package com.google.firebase.auth;

public class AdditionalUserInfo {
    private final boolean newUser;

    AdditionalUserInfo(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
