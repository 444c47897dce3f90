/* Stand-in for Firebase's Realtime Database client: see FirebaseDatabase.java. */
package com.google.firebase.database;

public class DatabaseReference {
    private final String path;
    private final Object value = null; // nothing is stored at any path: no server is reached

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(path, value));
        return listener;
    }
}
