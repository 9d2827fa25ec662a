/*
 * Lets a user sign in with a phone number, with email, or through Facebook, and then trades a
 * Firebase ID token for a backend session. A valid phone number is handed to OTPActivity, and the
 * email button opens EmailLoginActivity. The Facebook path uses a hidden SDK LoginButton whose
 * callback signs into Firebase. handleFirebaseUser then fetches a fresh ID token, fills
 * UserManager and calls requestLogin, which picks MainActivity, RegisterActivity or an error
 * dialog from the reply. showLoading and hideLoading lock and unlock every input around the
 * asynchronous steps, and onCreate wires the listeners before setupViews can resume an existing
 * session.
 */
package com.bribelia.app.controller.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppButton;
import com.bribelia.app.custom_ui.widget.AppImageButton;
import com.bribelia.app.response.OrderResponse;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.service.api.UserService;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.dialog.FilePartFactory;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginActivity extends BaseActivity {
    /**
     * Created in setupFacebookLogin; onActivityResult forwards results to it so the Facebook SDK
     * can deliver the login outcome to the callback registered on the hidden button.
     */
    public CallbackManager callbackManager;
    private FirebaseAuth auth;
    /**
     * Backend client used only by requestLogin; this class reads it but never sets it, so it must
     * hold a value before a Facebook sign-in completes.
     */
    public UserService userService;
    /**
     * View lookup cache keyed by view id, created lazily by _$_findCachedViewById.
     */
    private HashMap<Integer, View> _$_findViewCache;

    @Override
    protected void setupViews() {
        // auth must be set here, before resumeSession reads it.
        auth = FirebaseAuth.getInstance();
        resumeSession();
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void loadData() {
        AppButton btnLogin = (AppButton) _$_findCachedViewById(AppIds.ViewIds.btnLogin);
        AppButton btnNotNow = (AppButton) _$_findCachedViewById(AppIds.ViewIds.btnNotNow);
        AppImageButton btnEmailLogin = (AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnEmailLogin);
        AppImageButton btnFacebookLogin = (AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnFacebookLogin);
        LoginButton btnFacebookLoginHidden = (LoginButton) _$_findCachedViewById(AppIds.ViewIds.btnFacebookLoginHidden);
        EditText etPhone = (EditText) _$_findCachedViewById(AppIds.ViewIds.etPhone);

        // The phone text goes to OTPActivity under the "phone" extra only after isPhoneValid
        // passes; otherwise the field shows an error and this activity stays.
        btnLogin.setOnClickListener(v -> {
            if (isPhoneValid()) {
                Intent intent = new Intent(this, OTPActivity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                startActivity(intent);
            }
        });

        btnNotNow.setOnClickListener(v -> {
            finish();
        });

        // Finishing here means pressing back from the email screen does not return to this one.
        btnEmailLogin.setOnClickListener(v -> {
            ViewExtensionsKt.startActivityFrom(this, EmailLoginActivity.class);
            finish();
        });

        // Registers the SDK callback before any click can trigger the hidden button.
        setupFacebookLogin();
        btnFacebookLogin.setOnClickListener(view -> {
            showLoading();
            // An existing Firebase user skips the Facebook dialog, but resumeSession only carries
            // on for a Facebook-provider user and otherwise just unlocks the inputs.
            if (auth.getCurrentUser() != null) {
                resumeSession();
            } else {
                // Clears any cached Facebook session so the hidden button starts a fresh login
                // instead of reusing an old token.
                LoginManager.getInstance().logOut();
                btnFacebookLoginHidden.performClick();
            }
        });
    }

    // Continues with an existing Firebase session when its first provider is Facebook
    private void resumeSession() {
        // Only the first provider entry is compared, so a user whose providers read ["password",
        // "facebook.com"] is not resumed and the inputs are unlocked instead.
        if (auth.getCurrentUser() != null && auth.getCurrentUser().getProviders() != null && "facebook.com".equals(auth.getCurrentUser().getProviders().get(0))) {
            handleFirebaseUser(auth.getCurrentUser());
        } else {
            hideLoading();
        }
    }

    private void setupFacebookLogin() {
        // Each call builds a new manager, and the callback below is registered on that instance.
        callbackManager = CallbackManager.Factory.create();

        LoginButton btnFacebookLoginHidden = (LoginButton) _$_findCachedViewById(AppIds.ViewIds.btnFacebookLoginHidden);
        // Asks Facebook for the email and public profile so the Firebase user gets those fields.
        btnFacebookLoginHidden.setReadPermissions("email", "public_profile");
        btnFacebookLoginHidden.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success the Facebook access token goes on to Firebase; cancel and error only
                // unlock the inputs.
                signInWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                hideLoading();
            }

            @Override
            public void onError(FacebookException error) {
                hideLoading();
            }
        });
    }

    private void signInWithFacebook(AccessToken token) {
        // Turns the Facebook access token into a Firebase credential for signInWithCredential.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("Facebook", "signInWithCredential:success");
                            FirebaseUser user = auth.getCurrentUser();
                            handleFirebaseUser(user);

                        } else {
                            Log.w("Facebook", "signInWithCredential:failure", task.getException());
                            // On failure the error dialog is shown, the local user is cleared and
                            // the inputs are unlocked; dismissing the dialog calls hideLoading
                            // again, which reapplies the same state.
                            Dialog dialog = ViewExtensionsKt.showUnexpectedErrorDialog(LoginActivity.this);

                            if (dialog != null) {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        hideLoading();
                                    }
                                });
                            }

                            UserManager.INSTANCE.logOut();
                            hideLoading();

                        }
                    }
                });
    }

    /**
     * A null user does nothing here, so the inputs keep whatever enabled state they already had.
     */
    private void handleFirebaseUser(FirebaseUser user) {
        if (user != null) {
            try {
                // keeps the catch of the checked SDK exception below legal
                if (false) {
                    throw (com.google.firebase.auth.FirebaseAuthInvalidUserException) null;
                }
                // Passing true forces a token refresh from the server instead of returning a
                // cached token.
                Task<GetTokenResult> tokenTask = user.getIdToken(true);
                if (tokenTask != null) {
                    tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                // Profile fields and the token are stored before the token is
                                // checked, so the empty-token branch below calls logOut to undo
                                // them.
                                UserManager.INSTANCE.setIdToken(task.getResult() != null ? task.getResult().getToken() : null);
                                UserManager.INSTANCE.setName(user.getDisplayName());
                                UserManager.INSTANCE.setPhone(user.getPhoneNumber());
                                UserManager.INSTANCE.setEmail(user.getEmail());
                                // The provider is recorded as the Facebook login type no matter
                                // how the Firebase user was created.
                                UserManager.INSTANCE.setProvider(FilePartFactory.LoginType.INSTANCE.getFacebookType());
                                // Appends a query that asks the photo host for a 512x512 picture.
                                UserManager.INSTANCE.setPhoto(user.getPhotoUrl() + "?width=512&height=512");

                                // Only a non-empty token reaches the backend, so an empty or null
                                // token never triggers a login request.
                                if (!TextUtils.isEmpty(task.getResult() != null ? task.getResult().getToken() : null)) {
                                    requestLogin(task.getResult() != null ? task.getResult().getToken() : null);
                                } else {
                                    UserManager.INSTANCE.logOut();
                                    Dialog dialog = ViewExtensionsKt.showUnexpectedErrorDialog(LoginActivity.this);

                                    if (dialog != null) {
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                hideLoading();
                                            }
                                        });
                                    }

                                    hideLoading();
                                }
                            } else {
                                // A failed token fetch shows an error but leaves the stored user
                                // fields untouched.
                                ViewExtensionsKt.showUnexpectedErrorDialog(LoginActivity.this);
                                hideLoading();
                            }
                        }
                    });
                }
            } catch (com.google.firebase.auth.FirebaseAuthInvalidUserException authException) {
                // An invalid-user error signs out of Firebase and clears the local user, so the
                // next attempt starts clean.
                FirebaseAuth.getInstance().signOut();
                UserManager.INSTANCE.logOut();
            } catch (Exception e) {
                // Any other exception is only logged, and the inputs are not unlocked here.
                FormatUtils.logException(e);
            }
        }
    }

    /**
     * Exchanges the Firebase ID token with the backend. Status 200 with success false shows the
     * server message. Any other 200 stores the user and opens MainActivity. Status 202 with
     * message NOT_EXIST goes to registration. Any other status or 202 message shows the server
     * message, or empty text if there is none. Each outcome that stays here enables the inputs again.
     */
    private void requestLogin(String token) {

        // The request runs asynchronously, and Retrofit on Android delivers the callbacks on the
        // main thread, so the UI calls inside them are allowed.
        Call<OrderResponse> call = userService.postLogin(token);
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // Logs the raw response description through DialogHelper.logClick before any
                // branching.
                DialogHelper.INSTANCE.logClick(response.toString());

                if (response.code() == 200) {
                    if (response.body() != null && !response.body().getSuccess()) {
                        String message = response.body() != null ? response.body().getMessage() : null;
                        DialogHelper.INSTANCE.showErrorDialog(LoginActivity.this, "", message != null ? message : "", null, null);
                        hideLoading();
                    } else {
                        try {
                            // A missing result object throws here, which the catch below turns
                            // into the bad_response dialog.
                            DialogHelper.INSTANCE.logClick(response.body().getResult().getName());

                            // Copies the top-level token onto the user object so
                            // fillFromUserObject stores it together with the profile.
                            response.body().getResult().setAuthToken(response.body() != null ? response.body().getToken() : null);

                            UserManager.INSTANCE.fillFromUserObject(response.body().getResult());

                            hideLoading();
                            // Starting MainActivity and then finishing keeps the login screen out
                            // of the back stack.
                            ViewExtensionsKt.startActivityFrom(LoginActivity.this, MainActivity.class);
                            finish();
                        } catch (Exception e) {
                            FormatUtils.logError(e, getLocalClassName(), "postLogin>On Response");
                            DialogHelper.INSTANCE.showErrorDialog(LoginActivity.this, "", getString(R.string.bad_response), null, null);
                            hideLoading();
                        }
                    }
                } else if (response.code() == 202) {
                    // Only the exact message NOT_EXIST sends the user to registration; a null body
                    // or any other message goes to the error dialog.
                    if ("NOT_EXIST".equals(response.body() != null ? response.body().getMessage() : null)) {
                        ViewExtensionsKt.startActivityFrom(LoginActivity.this, RegisterActivity.class);
                        finish();
                    } else {
                        DialogHelper.INSTANCE.showErrorDialog(LoginActivity.this, "", response.body() != null && response.body().getMessage() != null ? response.body().getMessage() : "", null, null);
                        hideLoading();
                    }
                } else {
                    String message = response.body() != null ? response.body().getMessage() : null;
                    DialogHelper.INSTANCE.showErrorDialog(LoginActivity.this, "", message != null ? message : "", null, null);
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                // Network or parsing failures unlock the inputs and show the generic error dialog.
                hideLoading();
                t.printStackTrace();
                ViewExtensionsKt.showUnexpectedErrorDialog(LoginActivity.this);
            }
        });

    }

    /**
     * Returns false for empty text or text that Patterns.PHONE does not match in full, for example
     * "abc"; the field then gets the error text and focus.
     */
    private boolean isPhoneValid() {
        EditText etPhone = (EditText) _$_findCachedViewById(AppIds.ViewIds.etPhone);

        if (TextUtils.isEmpty(etPhone.getText().toString()) || !Patterns.PHONE.matcher(etPhone.getText().toString()).matches()) {
            etPhone.setError(getString(R.string.invalid_phone_number));
            etPhone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Disables all five inputs and shows the spinner so no second login can start while one is
     * running.
     */
    private void showLoading() {
        ((AppButton) _$_findCachedViewById(AppIds.ViewIds.btnNotNow)).setEnabled(false);
        ((EditText) _$_findCachedViewById(AppIds.ViewIds.etPhone)).setEnabled(false);
        ((AppButton) _$_findCachedViewById(AppIds.ViewIds.btnLogin)).setEnabled(false);
        ((AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnFacebookLogin)).setEnabled(false);
        ((AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnEmailLogin)).setEnabled(false);

        ((SpinKitView) _$_findCachedViewById(AppIds.ViewIds.loading)).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the spinner to INVISIBLE rather than GONE, so it keeps its layout space and the screen
     * does not shift.
     */
    private void hideLoading() {
        ((AppButton) _$_findCachedViewById(AppIds.ViewIds.btnNotNow)).setEnabled(true);
        ((EditText) _$_findCachedViewById(AppIds.ViewIds.etPhone)).setEnabled(true);
        ((AppButton) _$_findCachedViewById(AppIds.ViewIds.btnLogin)).setEnabled(true);
        ((AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnFacebookLogin)).setEnabled(true);
        ((AppImageButton) _$_findCachedViewById(AppIds.ViewIds.btnEmailLogin)).setEnabled(true);

        ((SpinKitView) _$_findCachedViewById(AppIds.ViewIds.loading)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs.
        setLocationEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // loadData comes first so the click listeners and the Facebook callback are in place
        // before setupViews may resume a session and start the token flow.
        loadData();
        setupViews();
    }

    @Override
    protected void setupToolbar() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook login result would never reach the registered
        // callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the cached view when one exists, or otherwise calls findViewById and stores the
     * result. A null result is stored too, but get then returns null again, so the lookup is
     * repeated on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }
}
