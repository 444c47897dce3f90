/*
 * Stand-in for Firebase's Realtime Database client (com.google.firebase:firebase-database is not served by the
 * registries here, and its server can't be had). A plain stand-in with only the members that
 * util/FirebaseHelperFunctions.kt calls: no server is reached, so a listener gets the (empty) value of its path once.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final Map<String, DatabaseReference> references = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public synchronized DatabaseReference getReference(String path) {
        return references.computeIfAbsent(path, DatabaseReference::new);
    }
}
