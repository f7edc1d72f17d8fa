/*
 * Stand-in for FirebaseAuth of Firebase Authentication (com.google.firebase:firebase-auth, which no
 * registry here serves). A plain in-process sign-in service: signInWithCredential signs in the user
 * that the Google account's id token names. There is one instance per app (the process's
 * Application), as Firebase keeps one per app; under Robolectric every test runs a new Application
 * and so starts signed out.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FirebaseAuth {
    private static final Map<Context, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    /** Every uid that has signed in on this instance, to tell a new user from a returning one. */
    private final Set<String> knownUids = new HashSet<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        Context app = ActivityThread.currentApplication();
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth();
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    /** The signed-in user, or null before a sign-in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the user named by the credential's id token. The task fails when the token is not a
     * JWT or names no user. The token's signature is not checked: no Google key server is reached.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        try {
            user = FirebaseUser.fromIdToken(credential.idToken);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        boolean isNewUser;
        synchronized (this) {
            isNewUser = knownUids.add(user.getUid());
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult(new AdditionalUserInfo(isNewUser)));
    }
}
