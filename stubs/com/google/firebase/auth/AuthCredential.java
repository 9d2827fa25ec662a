// Stand-in for Firebase Auth (not served here): what a provider hands to signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String secret;

    AuthCredential(String provider, String secret) {
        this.provider = provider;
        this.secret = secret;
    }

    public String getProvider() {
        return provider;
    }
}
