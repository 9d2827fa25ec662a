// Stand-in for Firebase Realtime Database (not served here): a value that does not fit its class.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
