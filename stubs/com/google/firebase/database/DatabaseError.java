// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database). The in-memory
// database has no access rules and no network, so it never cancels a listener and never makes one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error");
    }
}
