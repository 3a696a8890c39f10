/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here. Anonymous sign-in
 * gives a new random uid; with the system property firebase.auth.anonymous=disabled (the provider
 * switched off for the project) it fails.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        // Kept only in memory; Firebase restores a signed-in user across app restarts.
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.call(() -> {
            if ("disabled".equals(System.getProperty("firebase.auth.anonymous"))) {
                throw new IllegalStateException("This operation is not allowed: anonymous sign-in is disabled");
            }
            // Every call makes a fresh user with a new uid, unlike Firebase, which returns the
            // anonymous user already signed in.
            currentUser = new FirebaseUser(UUID.randomUUID().toString());
            for (AuthStateListener listener : new ArrayList<>(listeners)) {
                listener.onAuthStateChanged(this);
            }
            return new AuthResult() { };
        });
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }
}
