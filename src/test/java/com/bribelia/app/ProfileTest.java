/*
 * Covers registration by password and by phone, profile editing, the push-id update with a stale
 * token, and logout, all against the test backend and FirebaseAuth. Screens are filled by setting
 * EditText text directly and pressing buttons. Results are read from the latest dialog's
 * txtContent, the backend's user record, UserManager and the next started screen. Image picking is
 * answered by writing a small JPEG to the cache and feeding the crop screen's result back to the
 * asking screen.
 */
package com.bribelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.bribelia.app.config.UserManager;
import com.bribelia.app.controller.activity.LoginActivity;
import com.bribelia.app.controller.activity.MainActivity;
import com.bribelia.app.controller.activity.OTPActivity;
import com.bribelia.app.controller.activity.RegisterActivity;
import com.bribelia.app.controller.activity.UpdateProfileActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.pickup.app.passenger.R;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Registering a new user and updating the profile. */
public class ProfileTest extends AppTest {
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Every dialog asserted this way must carry a txtContent view, or this fails with an
        // exception.
        return ((TextView) dialog.findViewById(R.id.txtContent)).getText().toString();
    }

    /** The crop screen's part: it saves the cropped picture and answers with its file. */
    private static void answerCrop(Activity screen) throws Exception {
        File file = new File(screen.getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8×8 bitmap compressed at quality 90 yields a real JPEG file to upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Takes the intent the screen started for cropping, so this must run right after the tap
        // that opens the crop screen.
        Intent cropScreen = shadowOf(screen).getNextStartedActivity();
        // Delivers RESULT_OK with the data CropImage.answer builds around the file's Uri, as if
        // the crop screen had returned.
        shadowOf(screen).receiveResult(cropScreen, Activity.RESULT_OK, CropImage.answer(Uri.fromFile(file)));
    }

    private static Activity signUpWithPassword(String email) {
        Activity register = Host.start(RegisterActivity.class);
        type(register, R.id.etName, "Chenda Meas");
        type(register, R.id.etPhone, "012999000");
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, "password1");
        register.findViewById(R.id.btnRegister).performClick();
        // Settles so the sign-up's network calls and dialogs complete before the caller asserts.
        Host.settle();
        return register;
    }

    @Test
    public void passwordSignUpCreatesTheUserAndAsksToVerifyTheEmail() {
        Activity register = signUpWithPassword("chenda@example.com");
        // Compared against the string resource, so the check holds for any translation.
        assertEquals(register.getString(R.string.verify_your_email), latestDialogText());
        // The backend keys users by the FirebaseAuth uid that the sign-up produced.
        JsonObject user = backend.user(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Chenda Meas", user.get("name").getAsString());
        assertEquals("chenda@example.com", user.get("email").getAsString());
        // After three seconds of clock time the screen is expected to have asked for the login
        // screen.
        Host.wait(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class, Host.follow(register).getClass());
    }

    @Test
    public void phoneSignUpWithPhotoReachesMainWithTheUserStored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // follow starts the screen OTPActivity asked for; the phone extra must come through into
        // the register screen's etPhone.
        Activity register = Host.follow(Host.start(OTPActivity.class, new Intent().putExtra("phone", "012444333")));
        assertEquals(RegisterActivity.class, register.getClass());
        assertEquals("012444333", ((EditText) register.findViewById(R.id.etPhone)).getText().toString());
        type(register, R.id.etName, "Rithy Sok");
        register.findViewById(R.id.lytFemale).performClick();
        register.findViewById(R.id.imgProfile).performClick();
        answerCrop(register);
        register.findViewById(R.id.btnRegister).performClick();
        Host.settle();
        assertEquals(MainActivity.class, Host.follow(register).getClass());
        JsonObject user = backend.user(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Female", user.get("gender").getAsString());
        // The uploaded photo comes back as a URL whose path contains /images/.
        assertTrue(user.get("photo").getAsString().contains("/images/"));
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("Rithy Sok", UserManager.INSTANCE.getName());
    }

    @Test
    public void passwordSignUpWithoutATokenShowsAnErrorAndEndsTheLoading() {
        // With the device offline no token is obtained, so the screen must show the generic error
        // and hide its loading view.
        setOnline(false);
        Activity register = signUpWithPassword("offline@example.com");
        assertEquals(register.getString(R.string.something_wrong), latestDialogText());
        assertTrue(register.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void tooShortNameIsRefused() {
        Activity register = Host.start(RegisterActivity.class);
        type(register, R.id.etName, "Kim");
        register.findViewById(R.id.btnRegister).performClick();
        // The three-letter name is refused on the field itself, and no next screen is started.
        assertEquals(register.getString(R.string.invalid_name), ((EditText) register.findViewById(R.id.etName)).getError().toString());
        assertNull(Host.follow(register));
    }

    /** A user signed in with email and stored as logged in, as after an email login. */
    private JsonObject signedInUser(String email) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "password1");
        String uid = auth.getCurrentUser().getUid();
        JsonObject user = backend.addUser(uid, "Old Name", email, "012111222", "password");
        // Set before the copy, so UserManager and the backend agree on the gender, and the save
        // must keep it.
        user.addProperty("gender", "Male");
        JsonObject stored = user.deepCopy();
        stored.addProperty("authToken", backend.tokenFor(uid));
        UserManager.INSTANCE.fillFromUserObject(new com.google.gson.Gson().fromJson(stored, com.bribelia.app.model.UserData.class));
        return user;
    }

    @Test
    public void profileSaveSendsTheNewNameAndPhotoAndShowsWhatTheBackendSaved() throws Exception {
        JsonObject user = signedInUser("dara@example.com");
        Activity profile = Host.start(UpdateProfileActivity.class);
        assertEquals("Old Name", ((EditText) profile.findViewById(R.id.etName)).getText().toString());
        assertTrue(!profile.findViewById(R.id.etEmail).isEnabled());

        type(profile, R.id.etName, "New Name");
        profile.findViewById(R.id.imgProfile).performClick();
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing before the crop result and resuming after it mimics leaving for the crop screen;
        // the typed name must survive the resume.
        device.callActivityOnPause(profile);
        answerCrop(profile);
        device.callActivityOnResume(profile);
        Host.settle();
        assertEquals("New Name", ((EditText) profile.findViewById(R.id.etName)).getText().toString());
        profile.findViewById(R.id.btnSave).performClick();
        Host.settle();
        assertEquals(profile.getString(R.string.success__update_profile), latestDialogText());
        // Waits for the screen's follow-up after the success dialog before checking what the
        // backend saved.
        Host.wait(Duration.ofSeconds(3));

        // user is the backend's record, so these assertions read what the save sent.
        assertEquals("New Name", user.get("name").getAsString());
        assertEquals("Male", user.get("gender").getAsString());
        assertTrue(user.get("photo").getAsString().contains("/images/"));
        assertEquals("New Name", ((EditText) profile.findViewById(R.id.etName)).getText().toString());
        // UserManager must hold the photo URL the backend stored, not the local file.
        assertEquals(user.get("photo").getAsString(), UserManager.INSTANCE.getPhoto());
    }

    @Test
    public void aRefusedPushIdUpdateKeepsTheUserSignedIn() {
        // nanoTime keeps this uid distinct from other tests' users.
        JsonObject user = backend.addUser("push-" + System.nanoTime(), "Sina", null, "012333444", "phone");
        // With an expired token the push-id update is refused, yet the user must stay logged in
        // and reach the main screen.
        user.addProperty("authToken", "expired-token");
        UserManager.INSTANCE.fillFromUserObject(new com.google.gson.Gson().fromJson(user, com.bribelia.app.model.UserData.class));
        Activity launcher = Host.start(com.bribelia.app.controller.activity.LauncherActivity.class);
        Host.wait(Duration.ofMillis(200));
        assertEquals(MainActivity.class, Host.follow(launcher).getClass());
        Host.wait(Duration.ofSeconds(1));
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("Sina", UserManager.INSTANCE.getDefaultUser().getName());
    }

    @Test
    public void logoutAfterConfirmationReturnsToLoginWithNoStoredUser() {
        signedInUser("leak@example.com");
        Activity profile = Host.start(UpdateProfileActivity.class);
        profile.findViewById(R.id.btnLogout).performClick();
        // Confirming logs out: UserManager must be cleared, FirebaseAuth signed out, and the
        // default user's id must be 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Host.settle();
        assertEquals(LoginActivity.class, Host.follow(profile).getClass());
        assertTrue(!UserManager.INSTANCE.isLoggedIn());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, UserManager.INSTANCE.getDefaultUser().getId());
    }
}
