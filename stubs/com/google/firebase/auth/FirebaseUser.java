// Stand-in for Firebase Auth (not served here): an account of the sign-in service.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseUser {
    final String uid;
    String email;
    String password;
    String phoneNumber;
    String displayName;
    String photoUrl;
    boolean emailVerified;
    final List<String> providers = new ArrayList<>();

    FirebaseUser(String uid, String provider) {
        this.uid = uid;
        providers.add(provider);
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public List<String> getProviders() {
        return new ArrayList<>(providers);
    }

    public Task<Void> reload() {
        return FirebaseAuth.accounts.containsValue(this) ? Tasks.forResult(null)
                : Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record for this account."));
    }

    public Task<Void> sendEmailVerification() {
        if (email == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_MISSING_EMAIL", "The account has no email address."));
        }
        FirebaseAuth.verificationMails.add(email);
        return Tasks.forResult(null);
    }

    /**
     * The ID token is the account's claims as Base64 JSON, the form the backend reads to know who
     * calls it. A forced refresh asks the sign-in service, so it fails while the device is offline.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) com.google.firebase.FirebaseApp.getInstance().get(android.content.Context.class)
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (forceRefresh && (network == null || !network.isConnected())) {
            return Tasks.forException(new com.google.firebase.FirebaseException("A network error has occurred."));
        }
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("uid", uid);
        claims.put("email", email);
        claims.put("phone_number", phoneNumber);
        claims.put("name", displayName);
        claims.put("picture", photoUrl);
        claims.put("provider", providers.get(0));
        claims.put("iat", System.currentTimeMillis());
        // This builds a fresh unsigned Base64 JSON map on every call, with iat in milliseconds.
        // Firebase instead returns a cached signed JWT (header, payload and signature, with iat in
        // seconds) until it nears expiry.
        String token = Base64.encodeToString(new Gson().toJson(claims).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        return Tasks.forResult(new GetTokenResult(token));
    }
}
