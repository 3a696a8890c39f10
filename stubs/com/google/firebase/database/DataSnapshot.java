/* Stand-in for the Firebase Realtime Database client: the value at one path, null when missing. */
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
        }
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> type) {
        // Mismatched types throw ClassCastException here; Firebase converts or throws
        // DatabaseException.
        return value == null || value == JSONObject.NULL ? null : type.cast(value);
    }
}
