// Stand-in for Firebase Remote Config (not served here): one parameter's active value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    /** An unknown key reads as the empty string, as the SDK's static default. */
    public String asString() {
        return value == null ? "" : value;
    }
}
