// Stand-in for Firebase Auth (not served here): a phone verification id with the code typed in.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super(PhoneAuthProvider.PROVIDER_ID, verificationId);
        this.smsCode = smsCode;
    }
}
