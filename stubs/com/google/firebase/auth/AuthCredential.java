/*
 * Stand-in for AuthCredential of Firebase Authentication (not served here): the Google id token
 * that GoogleAuthProvider wraps for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
