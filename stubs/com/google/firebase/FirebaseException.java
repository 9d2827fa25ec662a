// Stand-in for Firebase (not served here): the base of the Firebase SDK's checked exceptions.
package com.google.firebase;

public class FirebaseException extends Exception {
    /**
     * Any message is accepted, unlike the library, which rejects an empty one.
     */
    public FirebaseException(String message) {
        super(message);
    }
}
