/* Stand-in for Firebase's Realtime Database client: see FirebaseDatabase.java. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
