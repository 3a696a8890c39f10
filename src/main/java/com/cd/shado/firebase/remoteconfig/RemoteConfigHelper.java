/*
 * Keeps one shared instance whose fetch starts a Remote Config fetch-and-activate and logs the
 * outcome under tag TAG, with the exception on failure.
 */
package com.cd.shado.firebase.remoteconfig;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Fetches the app's remote config and makes it the active one. */
public class RemoteConfigHelper {
    private static final RemoteConfigHelper INSTANCE = new RemoteConfigHelper();

    public static RemoteConfigHelper get() {
        return INSTANCE;
    }

    public void fetch() {
        // Returns at once; the listener runs later on the main thread when the task completes.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(task -> {
            Log.d("TAG", "RemoteConfig fetchAndActivate : " + task.isSuccessful());
            if (!task.isSuccessful()) {
                Log.w("TAG", "Failed : ", task.getException());
            }
        });
    }
}
