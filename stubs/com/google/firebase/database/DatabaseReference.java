/*
 * Stand-in for the Firebase Realtime Database client: a path in the database. Each listener gets the
 * snapshot of the file named by firebase.database as it is when the listener is attached; no setting
 * or no file is an empty database, a file that can't be read or parsed cancels the listener.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Runnable delivery;
        try {
            DataSnapshot snapshot = new DataSnapshot(readServer()).child(path);
            delivery = () -> listener.onDataChange(snapshot);
        } catch (IOException | JSONException e) {
            DatabaseError error = new DatabaseError(e.toString());
            delivery = () -> listener.onCancelled(error);
        }
        // Delivers one snapshot; Firebase keeps the listener and calls it again on each later
        // change until it is removed.
        new Handler(Looper.getMainLooper()).post(delivery);
        return listener;
    }

    private static JSONObject readServer() throws IOException, JSONException {
        String name = System.getProperty("firebase.database");
        if (name == null || !new File(name).exists()) {
            return null;
        }
        return new JSONObject(Files.readString(new File(name).toPath()));
    }
}
