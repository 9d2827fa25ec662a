/*
 * Drives the phone-code, email and Facebook login screens and checks which screen follows each
 * answer from the backend. An account with no backend user leads to registration, a registered
 * account reaches MainActivity, and a blocked user, a failed network call or an unverified email
 * leaves the user on the login screen with a dialog. Each test first prepares sign-in accounts and
 * backend users, then signs out where the screen must start signed out. The helpers read the
 * result: the screen followed to, the user stored in preferences, and the latest dialog's text.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.activity.EmailLoginActivity;
import com.bribelia.app.controller.activity.LoginActivity;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.controller.activity.OTPActivity;
import com.bribelia.app.controller.activity.RegisterActivity;
import com.facebook.login.FacebookLoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.pickup.app.passenger.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Phone code, email and Facebook sign-in, routed by the backend's answer. */
public class SignInTest extends AppTest {
    /**
     * The steps run in this order: fill the field, click, settle, then follow. Following before
     * settling would miss a screen that opens only after asynchronous work. The result is null
     * when no screen opened, which the failure cases assert.
     */
    private static Activity typeAndClick(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        Host.settle();
        return Host.follow(screen);
    }

    private static String storedUser() {
        // The signed-in user is expected under the key "user" in the default shared preferences;
        // the result is null when nothing was stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("user", null);
    }

    private static String latestDialogText() {
        // If no dialog was ever shown, getLatestDialog gives null and this line throws, which also
        // fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void phoneCodeFromSmsRoutesNewPhoneToRegisterAndRegisteredPhoneToMain() {
        // No code is typed in this test. With RECEIVE_SMS granted, the OTP screen is expected to
        // move on by itself, to RegisterActivity, because no backend user exists for the account
        // yet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Activity login = Host.start(LoginActivity.class);
        Activity otp = typeAndClick(login, R.id.etPhone, "012777888", R.id.btnLogin);
        assertEquals(OTPActivity.class, otp.getClass());
        Activity register = Host.follow(otp);
        assertEquals(RegisterActivity.class, register.getClass());
        // UserManager keeps the phone as it was typed, without a country prefix.
        assertEquals("012777888", UserManager.INSTANCE.getPhone());

        // The backend user is added for the uid that the first half signed in with. A fresh OTP
        // screen for the same phone must then go straight to MainActivity.
        backend.addUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), "Sokha", null, "+855012777888", "phone");
        Activity main = Host.follow(Host.start(OTPActivity.class, new Intent().putExtra("phone", "012777888")));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        // The stored user JSON must contain the registered name, so the login was persisted and
        // not only kept in memory.
        assertTrue(storedUser().contains("Sokha"));
    }

    @Test
    public void wrongCodeShowsTheWrongCodeDialog() {
        Activity otp = Host.start(OTPActivity.class, new Intent().putExtra("phone", "012555666"));
        ((EditText) otp.findViewById(R.id.pinView)).setText("000000");
        Host.settle();
        assertEquals(otp.getString(R.string.wrong_otp), latestDialogText());
        assertEquals(null, Host.follow(otp));
    }

    @Test
    public void emailLoginOfVerifiedAccountReachesMainAndUnverifiedIsAskedToVerify() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Two accounts are prepared. The first has a verification mail sent and a backend user;
        // the second has neither. Creating an account signs in as it, so signOut at the end leaves
        // no one signed in.
        auth.createUserWithEmailAndPassword("vanna@example.com", "secret-pass");
        auth.getCurrentUser().sendEmailVerification();
        backend.addUser(auth.getCurrentUser().getUid(), "Vanna", "vanna@example.com", null, "password");
        auth.createUserWithEmailAndPassword("later@example.com", "secret-pass");
        auth.signOut();

        Activity unverified = Host.start(EmailLoginActivity.class);
        ((EditText) unverified.findViewById(R.id.etEmail)).setText("later@example.com");
        // The second account was never verified, so its login opens no screen and asks for
        // verification instead.
        assertEquals(null, typeAndClick(unverified, R.id.etPassword, "secret-pass", R.id.btnLogin));
        assertEquals(unverified.getString(R.string.verify_your_email), latestDialogText());

        // The first account's email becomes verified only here, right before its login, so up to
        // this point both accounts were unverified.
        FirebaseAuth.openVerificationLink("vanna@example.com");
        Activity screen = Host.start(EmailLoginActivity.class);
        ((EditText) screen.findViewById(R.id.etEmail)).setText("vanna@example.com");
        assertEquals(MainActivity.class, typeAndClick(screen, R.id.etPassword, "secret-pass", R.id.btnLogin).getClass());
        assertEquals("Vanna", UserManager.INSTANCE.getName());
    }

    @Test
    public void failedLoginsLeaveTheLoginScreensUsable() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signing in with this Facebook credential creates the account that the backend user is
        // tied to. The user is then blocked, and the backend answers 403 BLOCKED when a blocked
        // user logs in.
        auth.signInWithCredential(FacebookAuthProvider.getCredential("fb-token-2"));
        backend.addUser(auth.getCurrentUser().getUid(), "Dane", "dane@example.com", null, "facebook");
        backend.setBlocked(auth.getCurrentUser().getUid(), true);
        auth.signOut();
        Activity login = Host.start(LoginActivity.class);
        login.findViewById(R.id.btnFacebookLogin).performClick();
        // The Facebook login screen's answer is fed back as the result of the activity that the
        // button click started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, FacebookLoginResult.loggedIn("fb-token-2", "fb-user-2"));
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the failure the email login button must stay enabled, so the screen can be used
        // again.
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());

        // Offline, the Facebook click alone must end in the generic error, even though no Facebook
        // result is fed this time.
        setOnline(false);
        login.findViewById(R.id.btnFacebookLogin).performClick();
        Host.settle();
        assertEquals(login.getString(R.string.something_wrong), latestDialogText());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());

        // The device is still offline from above, so even this verified email account gets the
        // generic error rather than the verify dialog.
        auth.createUserWithEmailAndPassword("kosal@example.com", "secret-pass");
        auth.getCurrentUser().sendEmailVerification();
        FirebaseAuth.openVerificationLink("kosal@example.com");
        auth.signOut();
        Activity email = Host.start(EmailLoginActivity.class);
        ((EditText) email.findViewById(R.id.etEmail)).setText("kosal@example.com");
        assertEquals(null, typeAndClick(email, R.id.etPassword, "secret-pass", R.id.btnLogin));
        assertEquals(email.getString(R.string.something_wrong), latestDialogText());
        assertTrue(email.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void facebookLoginReachesMain() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The credential creates the sign-in account with a uid that the backend user can be
        // attached to. signOut then makes the login screen start signed out.
        auth.signInWithCredential(FacebookAuthProvider.getCredential("fb-token-1"));
        backend.addUser(auth.getCurrentUser().getUid(), "Bopha", "bopha@example.com", null, "facebook");
        auth.signOut();

        Activity login = Host.start(LoginActivity.class);
        login.findViewById(R.id.btnFacebookLogin).performClick();
        Intent facebookScreen = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(facebookScreen, Activity.RESULT_OK, FacebookLoginResult.loggedIn("fb-token-1", "fb-user-1"));
        Host.settle();
        // The backend knows this uid, so after the Facebook result the login goes through to
        // MainActivity, with the registered name loaded into UserManager.
        assertEquals(MainActivity.class, Host.follow(login).getClass());
        assertEquals("Bopha", UserManager.INSTANCE.getName());
    }
}
