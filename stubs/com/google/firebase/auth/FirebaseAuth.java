// Stand-in for Firebase Auth (not served here; a sign-in service): accounts of this process with
// email and password, phone codes and Facebook tokens, and the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    /** Accounts by uid. */
    static final Map<String, FirebaseUser> accounts = new LinkedHashMap<>();
    /** Addresses a verification mail was sent to, in order. */
    static final List<String> verificationMails = new ArrayList<>();

    /**
     * Kept only in memory, unlike the library, which keeps the signed-in user across app restarts.
     */
    private FirebaseUser currentUser;
    private String languageCode;

    /** The host's side: the user opens the link of the verification mail sent to email. */
    public static void openVerificationLink(String email) {
        if (!verificationMails.contains(email)) throw new IllegalStateException("No verification mail was sent to " + email);
        FirebaseUser user = find(u -> email.equalsIgnoreCase(u.email));
        if (user != null) user.emailVerified = true;
    }

    public static FirebaseAuth getInstance() {
        return FirebaseApp.getInstance().get(FirebaseAuth.class);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Each result is a task that is already complete, unlike the library, whose tasks finish after
     * a server round trip.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = find(u -> email != null && email.equalsIgnoreCase(u.email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record for this email."));
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signedIn(user);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            // The library uses FirebaseAuthWeakPasswordException here and
            // FirebaseAuthUserCollisionException for an address in use; this stub fails both with
            // plain FirebaseAuthException.
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        }
        if (find(u -> email.equalsIgnoreCase(u.email)) != null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        FirebaseUser user = newAccount("password");
        user.email = email;
        user.password = password;
        return signedIn(user);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            PhoneAuthProvider.Verification verification = PhoneAuthProvider.verifications.get(phone.secret);
            if (verification == null || !verification.code.equals(phone.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS verification code is invalid."));
            }
            FirebaseUser user = find(u -> verification.phoneNumber.equals(u.phoneNumber));
            if (user == null) {
                user = newAccount(PhoneAuthProvider.PROVIDER_ID);
                user.phoneNumber = verification.phoneNumber;
            }
            return signedIn(user);
        }
        if (FacebookAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            if (credential.secret == null || credential.secret.isEmpty()) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The Facebook access token is empty."));
            }
            // Any non-empty token is accepted and the token itself keys the account, so the same
            // person with a fresh token gets a new account; the library checks the token with
            // Facebook.
            FirebaseUser user = find(u -> credential.secret.equals(u.password) && u.providers.contains(FacebookAuthProvider.PROVIDER_ID));
            if (user == null) {
                user = newAccount(FacebookAuthProvider.PROVIDER_ID);
                user.password = credential.secret;
            }
            return signedIn(user);
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unknown credential."));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static FirebaseUser newAccount(String provider) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), provider);
        accounts.put(user.uid, user);
        return user;
    }

    private static FirebaseUser find(java.util.function.Predicate<FirebaseUser> test) {
        for (FirebaseUser user : accounts.values()) {
            if (test.test(user)) return user;
        }
        return null;
    }
}
