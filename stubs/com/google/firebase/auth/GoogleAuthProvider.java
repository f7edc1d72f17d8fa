/*
 * Stand-in for GoogleAuthProvider of Firebase Authentication (not served here): turns a Google
 * account's id token into a credential for the FirebaseAuth stand-in.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** The access token is not used: the id token alone names the user. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
