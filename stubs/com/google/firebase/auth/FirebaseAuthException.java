// Stand-in for Firebase Auth (not served here): a failed sign-in, with the SDK's error code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    /** errorCode names the failure as the SDK's codes do; the message is what the screens show. */
    public FirebaseAuthException(String errorCode, String message) {
        // The error code is dropped, so it cannot be read back later, unlike Firebase, whose
        // exception keeps it for getErrorCode.
        super(message);
    }
}
