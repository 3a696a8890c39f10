/*
 * Stand-in for Firebase Remote Config (Firebase is not served here): a small working replacement. The
 * server's parameters are the JSON object in the file named by the system property firebase.remoteconfig.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private String activeParameters;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the parameters, makes them the active ones, and completes with whether they changed. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(() -> {
            String name = System.getProperty("firebase.remoteconfig");
            if (name == null) {
                throw new IllegalStateException("No remote config server is set (firebase.remoteconfig)");
            }
            // Reads the file on every call, unlike Firebase, which serves cached values within its
            // minimum fetch interval, twelve hours by default.
            String fetched = new JSONObject(Files.readString(new File(name).toPath())).toString();
            boolean changed = !fetched.equals(activeParameters);
            activeParameters = fetched;
            return changed;
        });
    }
}
