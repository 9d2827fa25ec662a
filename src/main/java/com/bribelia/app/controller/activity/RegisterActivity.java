/*
 * Runs a registration screen that collects name, email, phone, gender, password and an optional
 * cropped profile photo, checks them, and registers the user with the backend. The register button
 * runs validateForm and then takes one of two paths. If UserManager already holds an ID token, it
 * calls registerUser directly. Otherwise createFirebaseUser creates a Firebase email/password
 * account, fetches a fresh token and sends a verification mail, then calls registerUser. The
 * UserManager singleton's provider decides which fields are shown and checked and what happens
 * after a successful response. The gender, photoChanged and imageFile fields carry state from UI
 * callbacks into registerUser.
 */
package com.bribelia.app.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.listener.BooleanListener;
import com.bribelia.app.custom_ui.widget.AppButton;
import com.bribelia.app.custom_ui.widget.AppEditText;
import com.bribelia.app.custom_ui.widget.AppImageButton;
import com.bribelia.app.custom_ui.widget.CircleImageView;
import com.bribelia.app.custom_ui.widget.GenderToggleView;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.dialog.ExifRotator;
import com.bribelia.app.dialog.FilePartFactory;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.RequestBodyUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.bribelia.app.model.UserData;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.response.OrderResultResponse;
import com.bribelia.app.response.ResponseCallback;
import com.bribelia.app.service.api.UserService;
import com.pickup.app.passenger.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Screen whose views must exist before any lookup: onCreate sets the layout, then loadData wires
 * listeners, then setupToolbar prefills fields.
 */
public final class RegisterActivity extends BaseActivity {

    /**
     * Cache from view id to view, built lazily by findCachedView so repeated lookups of the same
     * field skip findViewById.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Set true only in handleCropResult when the cropped file exists. registerUser then uploads
     * imageFile and skips the social photo URL.
     */
    private boolean photoChanged;

    /**
     * Chooses which contact field validateForm checks: email when true, phone when false. Nothing
     * in this class assigns it, so it keeps its default false and the phone check runs.
     */
    private boolean isEmailSignup;

    /**
     * Assigned in onCreate from FirebaseAuth.getInstance(); createFirebaseUser throws an
     * uninitialized-property exception if it is still null.
     */
    public FirebaseAuth firebaseAuth;
    /**
     * Read by registerUser and getUserService, both of which throw an uninitialized-property
     * exception while it is null; this class never assigns it itself.
     */
    public UserService userService;

    /**
     * Cropped and orientation-corrected photo file; it is read only when photoChanged is true.
     */
    public File imageFile;

    /**
     * Left empty; view wiring happens in loadData and setupToolbar, which onCreate calls in that
     * order.
     */
    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupListeners() {
    }

    /**
     * Chains three asynchronous Firebase steps: create the account, fetch a fresh ID token, send
     * the verification mail. Only after all three succeed does it call registerUser, so the
     * backend never sees a user without a token. The register click shows the loading indicator
     * before this runs; only the account-creation failure branch hides it again.
     */
    private final void createFirebaseUser() {
        FirebaseAuth auth = this.firebaseAuth;
        if(auth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
        }

        AppEditText emailField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
        Intrinsics.checkExpressionValueIsNotNull(emailField, "etEmail");
        String email = emailField.getText().toString();
        EditText passwordField = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
        Intrinsics.checkExpressionValueIsNotNull(passwordField, "etPassword");
        // Email and password are taken as typed, with no trimming, so stray spaces become part of
        // the credentials.
        auth.createUserWithEmailAndPassword(email, passwordField.getText().toString()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public final void onComplete(Task<AuthResult> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Profile values are copied into UserManager before the token request, because
                // registerUser and later screens read them from there.
                if(it.isSuccessful()) {
                    UserManager userManager = UserManager.INSTANCE;
                    AppEditText textField = (AppEditText)RegisterActivity.this.findCachedView(AppIds.ViewIds.etName);
                    Intrinsics.checkExpressionValueIsNotNull(textField, "etName");
                    userManager.setName(textField.getText().toString());
                    userManager = UserManager.INSTANCE;
                    textField = (AppEditText)RegisterActivity.this.findCachedView(AppIds.ViewIds.etEmail);
                    Intrinsics.checkExpressionValueIsNotNull(textField, "etEmail");
                    userManager.setEmail(textField.getText().toString());
                    userManager = UserManager.INSTANCE;
                    RegisterActivity activity;
                    int genderRes;
                    // Stores the localized text of the male or female string resource, not the
                    // enum name.
                    if(RegisterActivity.this.getGender() == GenderToggleView.Gender.Male) {
                        activity = RegisterActivity.this;
                        genderRes = R.string.male;
                    } else {
                        activity = RegisterActivity.this;
                        genderRes = R.string.female;
                    }

                    userManager.setGender(activity.getString(genderRes));
                    // Marks the provider as the password type, which later sends the successful
                    // backend response down the verify-your-email path in registerUser's callback.
                    UserManager.INSTANCE.setProvider(FilePartFactory.LoginType.INSTANCE.getPasswordType());
                    AuthResult authResult = it.getResult();
                    final FirebaseUser firebaseUser;
                    if(authResult != null) {
                        firebaseUser = authResult.getUser();
                    } else {
                        firebaseUser = null;
                    }

                    // The token request starts only when the result carries a user.
                    if(firebaseUser != null) {
                        FirebaseUser user = firebaseUser;
                        // Passing true forces Firebase to fetch a fresh token from the server
                        // instead of returning a cached one.
                        firebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                            @Override
                            public final void onComplete(Task<GetTokenResult> tokenTask) {
                                Intrinsics.checkParameterIsNotNull(tokenTask, "it");
                                if(tokenTask.isSuccessful()) {
                                    UserManager userManager = UserManager.INSTANCE;
                                    GetTokenResult tokenResult = tokenTask.getResult();
                                    // The stored token may be null when the result has no token;
                                    // the verification step reads it back from UserManager.
                                    userManager.setIdToken(tokenResult != null?tokenResult.getToken():null);
                                    // The verification mail is sent before the backend
                                    // registration, and registerUser runs only if sending
                                    // succeeded.
                                    user.sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public final void onComplete(Task<Void> it) {
                                            Intrinsics.checkParameterIsNotNull(it, "it");
                                            if(it.isSuccessful()) {
                                                DialogHelper.INSTANCE.logClick("IDToken received");
                                                String idToken = UserManager.INSTANCE.getIdToken();
                                                // Throws a NullPointerException when no token was
                                                // stored, so registerUser never receives null.
                                                if(idToken == null) {
                                                    Intrinsics.throwNpe();
                                                }

                                                registerUser(idToken);
                                            } else {
                                                ViewExtensionsKt.showUnexpectedErrorDialog(RegisterActivity.this);
                                            }

                                        }
                                    });
                                } else {
                                    ViewExtensionsKt.showUnexpectedErrorDialog(RegisterActivity.this);
                                }

                            }
                        });
                    }
                } else {
                    // Account creation failed, for example on an email already in use. Loading is
                    // hidden and Firebase's localized message is shown, or an empty message when
                    // the exception or its text is missing.
                    ViewExtensionsKt.hideLoading(RegisterActivity.this);
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context = RegisterActivity.this;
                    String title = RegisterActivity.this.getString(R.string.failure);
                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.failure)");
                    Exception e = it.getException();
                    String message;
                    if(e == null || (message = e.getLocalizedMessage()) == null) {
                        message = "";
                    }

                    dialogHelper.showWarningDialog(context, title, message, null, null);
                }

            }
        });
    }

    /**
     * Checks fields in a fixed order: name, then phone or email depending on isEmailSignup, then
     * password unless the provider is the Facebook or phone type. The first failure sets an error
     * on that field, focuses it and returns false, so only one error shows at a time. For example,
     * the name "Ann" has 3 characters and fails with invalid_name, while "Anna" passes on to the
     * contact check.
     */
    private final boolean validateForm() {
        Pattern phonePattern = Patterns.PHONE;

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AppEditText textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etName);
        Intrinsics.checkExpressionValueIsNotNull(textField, "etName");
        // An empty name, or one shorter than 4 characters, skips the whole block and reaches the
        // invalid_name error at the end.
        if(!TextUtils.isEmpty(textField.getText())) {
            textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etName);
            Intrinsics.checkExpressionValueIsNotNull(textField, "etName");
            if(textField.getText().length() >= 4) {
                EditText editText;
                // Breaking out of this labeled block is the success path; falling through reaches
                // the phone error. Email sign-ups skip the block entirely.
                phoneValid: {
                    if(!this.isEmailSignup) {
                        editText = (EditText)this.findCachedView(AppIds.ViewIds.etPhone);
                        Intrinsics.checkExpressionValueIsNotNull(editText, "etPhone");
                        if(!TextUtils.isEmpty(editText.getText().toString())) {
                            editText = (EditText)this.findCachedView(AppIds.ViewIds.etPhone);
                            Intrinsics.checkExpressionValueIsNotNull(editText, "etPhone");
                            // Patterns.PHONE must match the whole text, not just a substring, for
                            // the phone to pass.
                            if(phonePattern.matcher(editText.getText().toString()).matches()) {
                                break phoneValid;
                            }
                        }

                        editText = (EditText)this.findCachedView(AppIds.ViewIds.etPhone);
                        Intrinsics.checkExpressionValueIsNotNull(editText, "etPhone");
                        editText.setError(this.getString(R.string.invalid_phone_number));
                        ((EditText)this.findCachedView(AppIds.ViewIds.etPhone)).requestFocus();
                        return false;
                    }
                }

                // Same scheme as the phone block: break means valid, falling through sets the
                // invalid_email error. Phone sign-ups skip it.
                emailValid: {
                    if(this.isEmailSignup) {
                        textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
                        Intrinsics.checkExpressionValueIsNotNull(textField, "etEmail");
                        if(!TextUtils.isEmpty(textField.getText().toString())) {
                            textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
                            Intrinsics.checkExpressionValueIsNotNull(textField, "etEmail");
                            if(emailPattern.matcher(textField.getText().toString()).matches()) {
                                break emailValid;
                            }
                        }

                        textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
                        Intrinsics.checkExpressionValueIsNotNull(textField, "etEmail");
                        textField.setError(this.getString(R.string.invalid_email));
                        ((AppEditText)this.findCachedView(AppIds.ViewIds.etEmail)).requestFocus();
                        return false;
                    }
                }

                // Social and phone sign-ups have no password field to check
                if(!Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getFacebookType()) && !Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getPhoneType())) {
                    editText = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
                    Intrinsics.checkExpressionValueIsNotNull(editText, "etPassword");
                    if(!TextUtils.isEmpty(editText.getText().toString())) {
                        editText = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
                        Intrinsics.checkExpressionValueIsNotNull(editText, "etPassword");
                        // The minimum is 8 characters: "abcdefg" (7) fails with
                        // error_invalid_password and "abcdefgh" (8) passes.
                        if(editText.getText().toString().length() >= 8) {
                            return true;
                        }
                    }

                    editText = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
                    Intrinsics.checkExpressionValueIsNotNull(editText, "etPassword");
                    editText.setError(this.getString(R.string.error_invalid_password));
                    ((EditText)this.findCachedView(AppIds.ViewIds.etPassword)).requestFocus();
                    return false;
                }

                // Reached by Facebook-type and phone-type sign-ups after the name and contact
                // checks pass, since they have no password to check.
                return true;
            }
        }

        // Reached only when the name is empty or shorter than 4 characters.
        textField = (AppEditText)this.findCachedView(AppIds.ViewIds.etName);
        Intrinsics.checkExpressionValueIsNotNull(textField, "etName");
        textField.setError(this.getString(R.string.invalid_name));
        ((AppEditText)this.findCachedView(AppIds.ViewIds.etName)).requestFocus();
        return false;
    }

    /**
     * Called by the gender toggle listener. The value is later read by createFirebaseUser, which
     * picks the string resource, and by registerUser, which sends the form field.
     */
    public final void setGender(GenderToggleView.Gender gender) {
        Intrinsics.checkParameterIsNotNull(gender, "<set-?>");
        this.gender = gender;
    }

    /**
     * Looks the id up in the cache first and calls findViewById only on a miss. A null lookup is
     * cached as null, so the next call misses again and retries findViewById.
     */
    @Override
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if(view == null) {
            View foundView = this.findViewById(id);
            this.viewCache.put(id, foundView);
            view = foundView;
        }

        return view;
    }

    /**
     * Wires the back, photo, gender and register controls. It runs from onCreate after
     * setContentView, so every findCachedView here finds an inflated view.
     */
    @Override
    protected void loadData() {
        ((AppImageButton)this.findCachedView(AppIds.ViewIds.btnBackToLogin)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closes this screen and opens the login screen in its place.
                RegisterActivity.this.finish();
                ViewExtensionsKt.startActivityFrom(RegisterActivity.this, LoginActivity.class);
            }
        });
        ((CircleImageView)this.findCachedView(AppIds.ViewIds.imgProfile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the cropper with guidelines shown. The cropped image comes back through
                // onActivityResult under CropImage's request code.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start((Activity)RegisterActivity.this);
            }
        });
        ((GenderToggleView)this.findCachedView(AppIds.ViewIds.gtvGender)).setOnGenderToggle((BooleanListener)(new BooleanListener() {
            @Override
            public void onEnabledChanged(boolean isOn) {
                // The two toggle callbacks map to genders: onEnabledChanged selects Male and
                // onVisibilityChanged selects Female. The boolean argument is ignored in both.
                RegisterActivity.this.setGender(GenderToggleView.Gender.Male);
            }

            @Override
            public void onVisibilityChanged(boolean isOn) {
                RegisterActivity.this.setGender(GenderToggleView.Gender.Female);
            }
        }));
        ((AppButton)this.findCachedView(AppIds.ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Validation must pass before anything else happens. The loading indicator is
                // shown before the branch, so each later failure or success path is responsible
                // for hiding it.
                if(validateForm()) {
                    ViewExtensionsKt.setLoadingVisible(RegisterActivity.this, true);
                    // A token already in UserManager skips Firebase account creation and goes
                    // straight to backend registration.
                    if(UserManager.INSTANCE.getIdToken() != null) {
                        String idToken = UserManager.INSTANCE.getIdToken();
                        if(idToken == null) {
                            Intrinsics.throwNpe();
                        }

                        registerUser(idToken);
                    } else {
                        createFirebaseUser();
                    }
                }

            }
        });
    }

    /**
     * Adjusts the form to the provider stored in UserManager. Phone sign-ups get the password
     * section hidden and the stored phone filled in. Facebook-type sign-ups also get the stored
     * photo, name, email, phone and gender prefilled.
     */
    @Override
    protected void setupToolbar() {
        if(Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getPhoneType())) {
            LinearLayout passwordLayout = (LinearLayout)this.findCachedView(AppIds.ViewIds.lytPassword);
            Intrinsics.checkExpressionValueIsNotNull(passwordLayout, "lytPassword");
            // The hidden section takes no space in the layout.
            passwordLayout.setVisibility(View.GONE);
            ((EditText)this.findCachedView(AppIds.ViewIds.etPhone)).setText(UserManager.INSTANCE.getPhone());
        }

        // Hides the password section, loads the stored photo URL if there is one, and fills the
        // text fields from UserManager. The toggle is set to Female only when the stored gender
        // equals Female's toString; any other value, including null, selects Male.
        if(Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getFacebookType())) {
            LinearLayout passwordLayout = (LinearLayout)this.findCachedView(AppIds.ViewIds.lytPassword);
            Intrinsics.checkExpressionValueIsNotNull(passwordLayout, "lytPassword");
            passwordLayout.setVisibility(View.GONE);
            if(UserManager.INSTANCE.getPhoto() != null) {
                CircleImageView profileImage = (CircleImageView)this.findCachedView(AppIds.ViewIds.imgProfile);
                Intrinsics.checkExpressionValueIsNotNull(profileImage, "imgProfile");
                ImageView imageView = (ImageView)profileImage;
                String photo = UserManager.INSTANCE.getPhoto();
                if(photo == null) {
                    Intrinsics.throwNpe();
                }

                ViewExtensionsKt.loadImageUrl(imageView, photo);
            }

            ((AppEditText)this.findCachedView(AppIds.ViewIds.etName)).setText(UserManager.INSTANCE.getName());
            ((AppEditText)this.findCachedView(AppIds.ViewIds.etEmail)).setText(UserManager.INSTANCE.getEmail());
            ((EditText)this.findCachedView(AppIds.ViewIds.etPhone)).setText(UserManager.INSTANCE.getPhone());
            ((GenderToggleView)this.findCachedView(AppIds.ViewIds.gtvGender)).setGender(Intrinsics.areEqual(UserManager.INSTANCE.getGender(), GenderToggleView.Gender.Female.toString())?GenderToggleView.Gender.Female:GenderToggleView.Gender.Male);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The other branches below only react to CropImage's request code; any other request code
        // is left to the base class call above.
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage's request code, used when started from the profile image click. 204 is
        // its error result code.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A successful crop goes to handleCropResult, which stores and previews the file.
            if(resultCode == Activity.RESULT_OK) {
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                this.handleCropResult(result);
            } else if(resultCode == 204) {
                // The cropper's error result shows a warning dialog with the error's localized
                // message.
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                Exception error = result.getError();
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                Context context = this;
                String title = this.getString(R.string.error);
                Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.error)");
                Intrinsics.checkExpressionValueIsNotNull(error, "error");
                String message = error.getLocalizedMessage();
                Intrinsics.checkExpressionValueIsNotNull(message, "error.localizedMessage");
                dialogHelper.showWarningDialog(context, title, message, null, null);
            }
        }

    }

    /**
     * Converts the result URI's path to a File. When the file exists, it corrects the rotation
     * from the EXIF data in place, stores the file and sets photoChanged. Any exception in that
     * part is only logged. The preview is set from the URI either way, so a missing file still
     * shows in the circle but is not uploaded.
     */
    private final void handleCropResult(CropImage.ActivityResult result) {

        Uri uri;
        try {
            uri = result.getUri();
            Intrinsics.checkExpressionValueIsNotNull(uri, "result.uri");
            File file = new File(uri.getPath());
            if(file.exists()) {
                ExifRotator rotator = new ExifRotator(this);
                rotator.fixOrientation(this, file);
                this.imageFile = file;
                this.photoChanged = true;
            }
        } catch (Exception e) {
            FormatUtils.logException(e);
        }

        CircleImageView profileImage = (CircleImageView)this.findCachedView(AppIds.ViewIds.imgProfile);
        uri = result.getUri();
        Intrinsics.checkExpressionValueIsNotNull(uri, "result.uri");
        profileImage.setImageURI(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        this.setLocationEnabled(false);
        super.onCreate(savedInstanceState);
        // The layout must be inflated before loadData and setupToolbar, because both look up views
        // by id.
        this.setContentView(R.layout.activity_register);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(auth, "FirebaseAuth.getInstance()");
        this.firebaseAuth = auth;
        this.setupBackButton();
        this.loadData();
        this.setupToolbar();
    }

    /**
     * Builds one form-field body each for name, email, phone, gender and token, plus two optional
     * parts that stay null unless set. avatarBody holds the social photo URL and imagePart holds
     * the cropped file. It then enqueues the call asynchronously. Any exception thrown while
     * building or enqueuing, such as an unset userService or imageFile, is caught, logged and
     * shown as a generic error dialog.
     */
    private final void registerUser(String idToken) {
        try {
            UserService service = this.userService;
            if (service == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userService");
            }

            AppEditText textField = (AppEditText) this.findCachedView(AppIds.ViewIds.etName);
            Intrinsics.checkExpressionValueIsNotNull(textField, "etName");
            RequestBody nameBody = RequestBodyUtils.toFormBody(textField.getText());

            textField = (AppEditText) this.findCachedView(AppIds.ViewIds.etEmail);
            Intrinsics.checkExpressionValueIsNotNull(textField, "etEmail");
            RequestBody emailBody = RequestBodyUtils.toFormBody(textField.getText());

            EditText phoneField = (EditText) this.findCachedView(AppIds.ViewIds.etPhone);
            Intrinsics.checkExpressionValueIsNotNull(phoneField, "etPhone");
            RequestBody phoneBody = RequestBodyUtils.toFormBody(phoneField.getText());


            // The gender enum itself is sent here, not the localized string that
            // createFirebaseUser stored in UserManager.
            RequestBody genderBody = RequestBodyUtils.toFormBody(gender);

            RequestBody idTokenBody =  RequestBodyUtils.toFormBody(idToken);

            RequestBody avatarBody = null;

            // Reuse the social profile photo unless the user picked a new one
            if (Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getFacebookType()) && !this.photoChanged) {
                String facePhoto = UserManager.INSTANCE.getPhoto();
                if (facePhoto != null) {
                    avatarBody = RequestBodyUtils.toFormBody(facePhoto);
                }
            }


            MultipartBody.Part imagePart = null;
            // The file part is built only after a successful crop. An unset imageFile throws here
            // and lands in the catch below.
            if (this.photoChanged) {
                FilePartFactory filePartFactory = FilePartFactory.INSTANCE;
                File file = this.imageFile;
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageFile");
                }

                imagePart =  filePartFactory.createPhotoPart(file);
            }

            // Retrofit's enqueue returns immediately. On Android its callbacks run on the main
            // thread, which lets them touch views and dialogs directly.
            service.register(nameBody, emailBody, phoneBody, genderBody, idTokenBody, avatarBody, imagePart).enqueue(new Callback<OrderResultResponse>() {
                @Override
                public void onFailure(Call<OrderResultResponse> call, Throwable t) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(t, "t");
                    t.printStackTrace();
                    ViewExtensionsKt.hideLoading(RegisterActivity.this);
                    ViewExtensionsKt.showUnexpectedErrorDialog(RegisterActivity.this);
                }

                @Override
                public void onResponse(Call<OrderResultResponse> call, Response<OrderResultResponse> response) {
                    Intrinsics.checkParameterIsNotNull(call, "call");
                    Intrinsics.checkParameterIsNotNull(response, "response");
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    String responseText = response.toString();
                    Intrinsics.checkExpressionValueIsNotNull(responseText, "response.toString()");
                    dialogHelper.logClick(responseText);
                    ViewExtensionsKt.hideLoading(RegisterActivity.this);
                    if(response.code() == 200) {
                        if(response.body() != null) {
                            OrderResultResponse body = response.body();
                            if(body == null) {
                                Intrinsics.throwNpe();
                            }

                            if(body.getSuccess()) {
                                // True for accounts created through createFirebaseUser, which sets
                                // the password-type provider. These users must verify their email
                                // before logging in.
                                boolean isPasswordSignup = Intrinsics.areEqual(UserManager.INSTANCE.getProvider(), FilePartFactory.LoginType.INSTANCE.getPasswordType());
                                String qbName = null;
                                if(isPasswordSignup) {
                                    OrderResultResponse msg = response.body();
                                    UserData userData;
                                    String resultQbName;
                                    if(msg != null && (userData = msg.getResult()) != null) {
                                        resultQbName = userData.getQbname();
                                    } else {
                                        resultQbName = null;
                                    }

                                    // A user record with a qbname is set up through createQBUser.
                                    // Its callback then pushes the user to the server through
                                    // getUserService, whatever its success flag says.
                                    if(resultQbName != null) {
                                        UserManager userManager = UserManager.INSTANCE;
                                        OrderResultResponse qbResponse = response.body();
                                        if(qbResponse != null) {
                                            UserData qbUserData = qbResponse.getResult();
                                            if(qbUserData != null) {
                                                qbName = qbUserData.getQbname();
                                            }
                                        }

                                        if(qbName == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        userManager.createQBUser(qbName, (ResponseCallback)(new ResponseCallback() {
                                            @Override
                                            public void onComplete(boolean success, Object object) {
                                                UserManager.INSTANCE.updateUserToServer(RegisterActivity.this.getUserService(), null);
                                            }
                                        }));
                                    }

                                    // The success dialog appears whether or not a qbname came
                                    // back. Navigation to login waits until the dialog is
                                    // dismissed.
                                    DialogHelper infoDialogHelper = DialogHelper.INSTANCE;
                                    Context context = RegisterActivity.this;
                                    String title = RegisterActivity.this.getString(R.string.success);
                                    Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.success)");
                                    String message = RegisterActivity.this.getString(R.string.verify_your_email);
                                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.verify_your_email)");
                                    infoDialogHelper.showInfoDialog(context, title, message, null, null, DialogHelper.DialogStyle.SUCCESS).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public final void onDismiss(DialogInterface it) {
                                            RegisterActivity.this.finish();
                                            ViewExtensionsKt.startActivityFrom(RegisterActivity.this, LoginActivity.class);
                                        }
                                    });
                                    return;
                                }

                                // Non-password providers are logged in at once. The name from the
                                // result is logged, and throwNpe fires if the body, result or name
                                // is missing.
                                DialogHelper logHelper = DialogHelper.INSTANCE;
                                StringBuilder builder = (new StringBuilder()).append("Register with phone: ");
                                OrderResultResponse nameResponse = response.body();
                                if(nameResponse == null) {
                                    Intrinsics.throwNpe();
                                }

                                UserData nameData = nameResponse.getResult();
                                if(nameData == null) {
                                    Intrinsics.throwNpe();
                                }

                                String name = nameData.getName();
                                if(name == null) {
                                    Intrinsics.throwNpe();
                                }

                                logHelper.logClick(builder.append(name).toString());
                                OrderResultResponse tokenResponse = response.body();
                                if(tokenResponse == null) {
                                    Intrinsics.throwNpe();
                                }

                                UserData userData = tokenResponse.getResult();
                                if(userData == null) {
                                    Intrinsics.throwNpe();
                                }

                                OrderResultResponse msg = response.body();
                                // The auth token sits on the top-level response, not inside the
                                // user record, so it is copied onto the UserData before
                                // UserManager is filled from it.
                                userData.setAuthToken(msg != null ? msg.getToken() : null);
                                UserManager userManager = UserManager.INSTANCE;
                                OrderResultResponse userResponse = response.body();
                                if(userResponse == null) {
                                    Intrinsics.throwNpe();
                                }

                                UserData registeredUser = userResponse.getResult();
                                if(registeredUser == null) {
                                    Intrinsics.throwNpe();
                                }

                                userManager.fillFromUserObject(registeredUser);
                                // This screen closes only after UserManager holds the registered
                                // user, and then the main screen opens.
                                RegisterActivity.this.finish();
                                ViewExtensionsKt.startActivityFrom(RegisterActivity.this, MainActivity.class);
                                return;
                            }
                        }

                        // Reached on HTTP 200 when the body is null or its success flag is false.
                        // The server's message is shown, or an empty string when there is none.
                        DialogHelper errorHelper = DialogHelper.INSTANCE;
                        Context context = RegisterActivity.this;
                        OrderResultResponse msg = response.body();
                        String message;
                        if(msg == null || (message = msg.getMessage()) == null) {
                            message = "";
                        }

                        errorHelper.showErrorDialog(context, "", message, null, null);
                    } else {
                        DialogHelper errorHelper = DialogHelper.INSTANCE;
                        Context context = RegisterActivity.this;
                        OrderResultResponse msg = response.body();
                        String message;
                        if(msg == null || (message = msg.getMessage()) == null) {
                            message = "";
                        }

                        errorHelper.showErrorDialog(context, "", message, null, null);
                    }

                }
            });
        } catch (Exception e) {
            // Loading stays as it was here; only a generic error dialog is shown.
            FormatUtils.logException(e);
            ViewExtensionsKt.showUnexpectedErrorDialog(this);
        }

    }

    /**
     * Used by the createQBUser callback to reach the service. It throws the same
     * uninitialized-property exception as registerUser when userService is unset.
     */
    public final UserService getUserService() {
        UserService service = this.userService;
        if(service == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userService");
        }

        return service;
    }

    public final GenderToggleView.Gender getGender() {
        return this.gender;
    }

    /**
     * Starts as Female until the toggle reports a change; this is the value registerUser sends if
     * the user never touches the toggle.
     */
    private GenderToggleView.Gender gender = GenderToggleView.Gender.Female;
}
