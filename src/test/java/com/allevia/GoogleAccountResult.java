package com.allevia;

import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;

/**
 * The host's part of Google sign-in in tests: the result that Google's account chooser delivers
 * to the screen that asked, for an account the test makes. Its id token is a JWT whose claims name
 * the user, as Google's are.
 */
public final class GoogleAccountResult {

    private GoogleAccountResult() {
    }

    public static Intent of(String uid, String name, String email) {
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + email + "\"}";
        String idToken = part("{\"alg\":\"none\"}") + "." + part(claims) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa(uid, idToken, email, name, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, "account", new HashSet<Scope>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
