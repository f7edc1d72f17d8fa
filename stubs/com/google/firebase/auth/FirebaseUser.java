/*
 * Stand-in for FirebaseUser of Firebase Authentication (not served here): the signed-in user, made
 * by the FirebaseAuth stand-in from the claims of a Google id token.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final String phoneNumber;
    private final String photoUrl;

    private FirebaseUser(String uid, String displayName, String email, String phoneNumber, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    /**
     * Reads the id token as a JWT (header.payload.signature, the payload base64url JSON): uid from
     * "sub", name from "name", email from "email", photo from "picture", phone from "phone_number".
     */
    static FirebaseUser fromIdToken(String idToken) throws JSONException {
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.", -1);
        if (parts.length != 3) {
            throw new IllegalArgumentException("The id token is not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        String uid = claim(claims, "sub");
        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("The id token names no user (no \"sub\" claim)");
        }
        return new FirebaseUser(uid, claim(claims, "name"), claim(claims, "email"),
                claim(claims, "phone_number"), claim(claims, "picture"));
    }

    private static String claim(JSONObject claims, String name) {
        return claims.isNull(name) ? null : claims.optString(name);
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
