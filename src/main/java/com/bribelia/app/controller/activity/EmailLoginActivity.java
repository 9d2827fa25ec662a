/*
 * Drives an email-and-password sign-in in two stages. The form is checked locally, then Firebase
 * authenticates the credentials, and a freshly fetched Firebase ID token is sent to the app's own
 * login endpoint through userService. The login button's click handler, wired by loadData from
 * onCreate, disables the button and shows the spinner before calling signIn. Every callback
 * outcome in signIn and requestLogin re-enables the button and hides the spinner before showing
 * its result. Only a signed-in user with a verified email gets as far as the token request, and
 * only a successful backend reply stores the user and opens MainActivity.
 */
package com.bribelia.app.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppButton;
import com.bribelia.app.custom_ui.widget.AppEditText;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.response.OrderResponse;
import com.bribelia.app.service.api.UserService;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EmailLoginActivity extends BaseActivity {
   /**
    * Lazily created map from view id to the view findViewById returned for it; findCachedView
    * fills it and it lives as long as the activity.
    */
   private HashMap<Integer, View> viewCache;
   /**
    * Never assigned in this class; requestLogin dereferences it, so it must be set from outside
    * before a login reaches the backend, or that call throws a NullPointerException.
    */
   public UserService userService;
   /**
    * Assigned in onCreate before loadData wires the login button, whose handler leads to signIn
    * using it.
    */
   public FirebaseAuth firebaseAuth;

   /**
    * Posts the ID token to the backend asynchronously. The token is whatever UserManager holds,
    * which is null if Firebase returned no token result. The Retrofit callback then either shows
    * an error or stores the user and moves on.
    */
   private final void requestLogin(String token) {
      userService.login(token).enqueue(new Callback<OrderResponse>() {
         @Override
         public void onFailure(Call<OrderResponse> call, Throwable t) {
            // Retrofit reports network and conversion failures here rather than in onResponse, so
            // the button is restored so the user can try again.
            AppButton loginButton = (AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin);
            loginButton.setEnabled(true);
            SpinKitView loading = (SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading);
            // The spinner keeps its layout space.
            loading.setVisibility(View.INVISIBLE);
            String title = EmailLoginActivity.this.getString(R.string.failure);
            String message = t.getLocalizedMessage();
            // getLocalizedMessage may return null; the empty string keeps null out of the dialog.
            if (message == null) {
               message = "";
            }

            DialogHelper.INSTANCE.showWarningDialog(EmailLoginActivity.this, title, message, null, null);
            t.printStackTrace();
         }

         @Override
         public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
            // onResponse runs for every HTTP status, so the UI is reset first, whatever the
            // outcome.
            AppButton loginButton = (AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin);
            loginButton.setEnabled(true);
            SpinKitView loading = (SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading);
            loading.setVisibility(View.INVISIBLE);
            DialogHelper.INSTANCE.logClick(response.toString());
            String message;
            // Only exactly 200 takes this branch; other 2xx codes such as 201 fall to the else
            // branch below.
            if (response.code() == 200) {
               OrderResponse body = response.body();
               // A 200 whose body says success false is an application-level rejection, shown with
               // the body's message. A null body skips this check, and response.body().getResult()
               // in the try then throws, ending in the bad_response dialog.
               if (body != null && !body.getSuccess()) {
                  OrderResponse failedBody = response.body();
                  message = "";
                  if (failedBody != null) {
                     String bodyMessage = failedBody.getMessage();
                     if (bodyMessage != null) {
                        message = bodyMessage;
                     }
                  }
                  DialogHelper.INSTANCE.showErrorDialog(EmailLoginActivity.this, "", message, null, null);
                  return;
               }

               try {
                  String name = response.body().getResult().getName();
                  DialogHelper.INSTANCE.logClick(name);
                  OrderResponse loginResponse = response.body();
                  // The token arrives on the envelope, not on the user object, so it is copied
                  // into the result before UserManager stores it. The stored user therefore
                  // carries its auth token.
                  loginResponse.getResult().setAuthToken(loginResponse.getToken());
                  UserManager.INSTANCE.fillFromUserObject(response.body().getResult());
                  ViewExtensionsKt.startActivityOf(EmailLoginActivity.this, MainActivity.class);
                  // Finishing removes the login screen, so Back from MainActivity does not return
                  // here.
                  EmailLoginActivity.this.finish();
               } catch (Exception e) {
                  // Any exception while unpacking, such as a null result, is logged with the class
                  // name and a tag, then shown as the generic bad_response message.
                  String className = EmailLoginActivity.this.getLocalClassName();
                  FormatUtils.logError(e, className, "postLogin>On Response");
                  message = EmailLoginActivity.this.getString(R.string.bad_response);
                  DialogHelper.INSTANCE.showErrorDialog(EmailLoginActivity.this, "", message, null, null);
               }
            } else {
               // For non-2xx statuses Retrofit leaves body() null, so the dialog then shows an
               // empty message; only a 2xx code other than 200 can supply one here.
               OrderResponse errorBody = response.body();
               message = "";
               if (errorBody != null) {
                  String bodyMessage = errorBody.getMessage();
                  if (bodyMessage != null) {
                     message = bodyMessage;
                  }
               }

               DialogHelper.INSTANCE.showErrorDialog(EmailLoginActivity.this, "", message, null, null);
            }

         }
      });
   }

   private final boolean validateForm() {
      AppEditText emailField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
      boolean valid;
      if (!TextUtils.isEmpty(emailField.getText().toString())) {
         Pattern emailPattern = Patterns.EMAIL_ADDRESS;
         AppEditText emailInput = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
         if (emailPattern.matcher(emailInput.getText().toString()).matches()) {
            EditText passwordField = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
            if (!TextUtils.isEmpty(passwordField.getText().toString())) {
               EditText passwordInput = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
               // Length is counted on the raw text; the password is not trimmed, so spaces count
               // toward the 8.
               if (passwordInput.getText().toString().length() >= 8) {
                  valid = true;
                  return valid;
               }
            }

            // Reached when the password is empty or shorter than 8 characters.
            EditText passwordError = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
            passwordError.setError(this.getString(R.string.error_invalid_password));
            ((EditText)this.findCachedView(AppIds.ViewIds.etPassword)).requestFocus();
            valid = false;
            return valid;
         }
      }

      // Reached when the email is empty or does not match the pattern.
      emailField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
      emailField.setError(this.getString(R.string.invalid_email));
      ((AppEditText)this.findCachedView(AppIds.ViewIds.etEmail)).requestFocus();
      valid = false;
      return valid;
   }

   /**
    * Sends the untrimmed field text to Firebase. Firebase Task listeners added without an executor
    * run on the main thread, so the callbacks below can touch views directly.
    */
   private final void signIn() {
      FirebaseAuth auth = this.firebaseAuth;
      AppEditText emailField = (AppEditText)this.findCachedView(AppIds.ViewIds.etEmail);
      String email = emailField.getText().toString();
      EditText passwordField = (EditText)this.findCachedView(AppIds.ViewIds.etPassword);
      Task<AuthResult> task = auth.signInWithEmailAndPassword(email, passwordField.getText().toString());
      task.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
         @Override
         public final void onComplete(Task<AuthResult> it) {
            if (it.isSuccessful()) {
               AuthResult authResult = it.getResult();
               FirebaseUser user = authResult != null ? authResult.getUser() : null;
               // A null user or an unverified email stops here with a verify-your-email prompt.
               // Nothing in this branch signs the user back out of Firebase.
               if (user != null && user.isEmailVerified()) {
                  // Passing true forces a token refresh instead of reusing a cached token, so the
                  // backend receives a current one.
                  user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                     @Override
                     public final void onComplete(Task<GetTokenResult> tokenResult) {
                        if (tokenResult.isSuccessful()) {
                           GetTokenResult result = tokenResult.getResult();
                           // The token is stored in UserManager first and read back for the
                           // request, so requestLogin sends exactly what UserManager now holds.
                           UserManager.INSTANCE.setIdToken(result != null ? result.getToken() : null);
                           String idToken = UserManager.INSTANCE.getIdToken();
                           EmailLoginActivity.this.requestLogin(idToken);
                        } else {
                           ((AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin)).setEnabled(true);
                           ((SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading)).setVisibility(View.INVISIBLE);
                           DialogHelper.INSTANCE.showWarningDialog(EmailLoginActivity.this, EmailLoginActivity.this.getString(R.string.failure), EmailLoginActivity.this.getString(R.string.something_wrong), null, null);
                        }

                     }
                  });
               } else {
                  AppButton loginButton = (AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin);
                  loginButton.setEnabled(true);
                  SpinKitView loading = (SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading);
                  loading.setVisibility(View.INVISIBLE);
                  String title = EmailLoginActivity.this.getString(R.string.success);
                  String message = EmailLoginActivity.this.getString(R.string.verify_your_email);
                  DialogHelper.INSTANCE.showWarningDialog(EmailLoginActivity.this, title, message, null, null);
               }
            } else {
               // Firebase rejected the sign-in, for example wrong credentials or no network; its
               // exception message is shown, or an empty one if there is none.
               AppButton loginButton = (AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin);
               loginButton.setEnabled(true);
               SpinKitView loading = (SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading);
               loading.setVisibility(View.INVISIBLE);
               String title = EmailLoginActivity.this.getString(R.string.failure);
               Exception exception = it.getException();
               String message = "";
               if (exception != null) {
                  String localizedMessage = exception.getLocalizedMessage();
                  if (localizedMessage != null) {
                     message = localizedMessage;
                  }
               }

               DialogHelper.INSTANCE.showWarningDialog(EmailLoginActivity.this, title, message, null, null);
            }

         }
      });
   }

   /**
    * No setup is needed in these hooks; onCreate calls setupBackButton and loadData itself.
    */
   @Override
   protected void setupViews() {
   }

   @Override
   protected void setupToolbar() {
   }

   @Override
   protected void setupListeners() {
   }

   /**
    * Must run after setContentView, because the listeners are attached to views found through
    * findCachedView.
    */
   @Override
   protected void loadData() {
      ((AppButton)this.findCachedView(AppIds.ViewIds.btnLogin)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The button is disabled before sign-in starts, so a second tap cannot launch a
            // parallel attempt; each callback outcome re-enables it.
            if (EmailLoginActivity.this.validateForm()) {
               AppButton loginButton = (AppButton)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.btnLogin);
               loginButton.setEnabled(false);
               SpinKitView loading = (SpinKitView)EmailLoginActivity.this.findCachedView(AppIds.ViewIds.loading);
               loading.setVisibility(View.VISIBLE);
               EmailLoginActivity.this.signIn();
            }

         }
      });
      ((AppButton)this.findCachedView(AppIds.ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Finishing before starting RegisterActivity takes the login screen off the back
            // stack.
            EmailLoginActivity.this.finish();
            ViewExtensionsKt.startActivityOf(EmailLoginActivity.this, RegisterActivity.class);
         }
      });
   }

   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      // A null entry counts as a miss, so a view that findViewById did not find is looked up again
      // on the next call rather than staying null.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Set before super.onCreate, so the flag is already in place while the base class's onCreate
      // runs.
      this.setLocationEnabled(false);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_email_login);
      // Must be set before loadData, because the button handler wired there leads to signIn, which
      // uses it.
      this.firebaseAuth = FirebaseAuth.getInstance();
      this.setupBackButton();
      this.loadData();
   }
}
