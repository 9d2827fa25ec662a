/*
 * Verifies a phone number by one-time code. Firebase is asked to text a code to the number from
 * the "phone" extra, and the six-digit code is typed into the pin view or filled in by an SMS
 * receiver. That code signs in with Firebase, and the resulting ID token is posted to the backend
 * login call, whose reply opens the main screen, opens registration for an unknown number, or
 * shows an error dialog. A two-minute countdown drives a read-only seek bar and a remaining-time
 * label, and reveals a resend button when it ends; several failure paths restart it. onCreate
 * fixes the order: layout, setupViews (first code request), setupListeners (first countdown), then
 * loadData (resend button, SMS receiver and code watcher).
 */
package com.bribelia.app.controller.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.SeekBar;

import com.chaos.view.PinView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken;
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppButton;
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.model.UserData;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.response.OrderResponse;
import com.bribelia.app.service.api.UserService;
import com.bribelia.app.service.receiver.SMSReceiver;
import com.bribelia.app.dialog.DialogHelper;
import com.bribelia.app.dialog.FilePartFactory;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OTPActivity extends BaseActivity {

    private FirebaseAuth firebaseAuth;
    /**
     * Set by onCodeSent and paired with the typed code to build a credential, so a complete code
     * entered before it arrives is not submitted.
     */
    private String verificationId;
    /**
     * Token from the last onCodeSent, handed back by requestOtp(true) so Firebase treats that
     * request as a resend.
     */
    private ForceResendingToken resendToken;
    /**
     * Local number without the country prefix; setupViews replaces it with the "phone" extra,
     * which may be null. It is saved to UserManager when the backend reports the number as
     * unknown.
     */
    private String phone = "";
    /**
     * Only one timer runs at a time: startCountdown cancels the previous one before replacing it,
     * and onDestroy cancels the last.
     */
    private CountDownTimer countDownTimer;
    /**
     * Registered in loadData and unregistered in onDestroy.
     */
    private SMSReceiver smsReceiver;

    /*
    API
     */
    public UserService userService;

    /**
     * Phone Auth call backs
     */
    private OnVerificationStateChangedCallbacks phoneCallbacks = new OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
        }

        // Fires once Firebase has sent the SMS; the id and token stored here feed the credential
        // built in onTextChanged and the resend request.
        @Override
        public void onCodeSent(String s, ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            verificationId = s;
            resendToken = forceResendingToken;
        }
    };

    /**
     * Length of each countdown; with the 1000 ms interval used in startCountdown, the label counts
     * down by seconds from about 02:00.
     */
    private final int timeoutMillis = 120000;//2 min

    /**
     * On success, fetches a fresh ID token, stores it in UserManager and posts it to the backend.
     * An invalid-code failure shows a retry dialog and restarts the countdown once the dialog is
     * dismissed. A failed token fetch restarts the countdown behind an error dialog. Any other
     * failure is only logged.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        // The listener is scoped to this activity, so the Task API drops it when the activity
        // stops.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            DialogHelper.INSTANCE.logClick("signInWithCredential:success");
                            AuthResult result = task.getResult();
                            FirebaseUser firebaseUser = (result != null) ? result.getUser() : null;
                            if (firebaseUser != null) {
                                // Passing true forces a fresh token instead of a cached one. A
                                // null user or null task ends the flow here with no message.
                                Task<GetTokenResult> tokenTask = firebaseUser.getIdToken(true);
                                if (tokenTask != null) {
                                    tokenTask.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(Task<GetTokenResult> task) {
                                            if (task.isSuccessful()) {
                                                GetTokenResult tokenResult = task.getResult();
                                                // The token goes through UserManager first, and
                                                // postLogin sends the value read back from it.
                                                UserManager.INSTANCE.setIdToken((tokenResult != null) ? tokenResult.getToken() : null);
                                                String idToken = UserManager.INSTANCE.getIdToken();
                                                postLogin(idToken);
                                            } else {
                                                // Restarting also hides the spinner and clears the
                                                // pin view, so the user can enter a code again.
                                                OTPActivity.this.restartCountdown();
                                                ViewExtensionsKt.showUnexpectedErrorDialog(OTPActivity.this);
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            DialogHelper.INSTANCE.logClick("signInWithCredential:failure" + task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The countdown restarts when the dialog is dismissed, not when it
                                // opens, so the cleared pin view and new timer appear only after
                                // the message has been closed.
                                DialogHelper.INSTANCE.showErrorDialog(OTPActivity.this, "", OTPActivity.this.getString(R.string.wrong_otp), OTPActivity.this.getString(R.string.retry), null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        OTPActivity.this.restartCountdown();
                                    }
                                });
                            }
                        }
                    }

                });
    }


    /**
     * Same as startCountdown; used by the retry paths after a failed sign-in, token fetch, login
     * call or a resend click.
     */
    private void restartCountdown() {
        startCountdown();
    }

    /**
     * Exchanges the Firebase ID token for the app user through userService.login and routes by
     * HTTP status: 200 with success opens MainActivity, and 202 with message NOT_EXIST opens
     * registration. Any other 202 does nothing, and every other status shows an error dialog.
     */
    private void postLogin(final String idToken) {
        userService.login(idToken).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onFailure(Call<OrderResponse> call, Throwable th) {
                // A network or conversion failure resets the countdown and the pin view, with no
                // dialog.
                OTPActivity.this.restartCountdown();
                th.printStackTrace();
            }

            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                DialogHelper.INSTANCE.logClick("" + response.toString());
                if (response.code() == 200) {
                    DialogHelper dialogHelper;
                    Context context;
                    String message;
                    OrderResponse body = response.body();
                    // On success, the token from the response is copied onto the user before
                    // UserManager stores it. The return skips the shared error dialog at the end
                    // of this branch.
                    if (body == null || body.getSuccess()) {
                        try {
                            UserData result = body.getResult();
                            DialogHelper.INSTANCE.logClick(result.getName());
                            result.setAuthToken(body.getToken());
                            UserManager.INSTANCE.fillFromUserObject(result);
                            ViewExtensionsKt.startActivityFrom(OTPActivity.this, MainActivity.class);
                            return;
                        } catch (Exception e) {
                            String localClassName = OTPActivity.this.getLocalClassName();
                            FormatUtils.logError(e, localClassName, "postLogin>On Response");
                            dialogHelper = DialogHelper.INSTANCE;
                            context = OTPActivity.this;
                            message = OTPActivity.this.getString(R.string.bad_response);
                        }
                    } else {
                        dialogHelper = DialogHelper.INSTANCE;
                        context = OTPActivity.this;
                        // A failed response with no message still shows a dialog, with empty text.
                        if ((message = body.getMessage()) == null) {
                            message = "";
                        }
                    }
                    // Reached from both the caught exception and the success=false case, with
                    // message set by whichever branch ran.
                    dialogHelper.showErrorDialog(context, "", message, null, null);
                } else if (response.code() == 202) {
                    OrderResponse body = response.body();
                    // The constant is on the left, so a null message compares false instead of
                    // throwing.
                    if ("NOT_EXIST".equals(body != null ? body.getMessage() : null)) {
                        // Saves the number and the phone login type in UserManager, then replaces
                        // this screen with RegisterActivity.
                        UserManager.INSTANCE.setPhone(OTPActivity.this.phone);
                        UserManager.INSTANCE.setProvider(FilePartFactory.LoginType.INSTANCE.getPhoneType());
                        OTPActivity.this.finish();
                        ViewExtensionsKt.startActivityFrom(OTPActivity.this, RegisterActivity.class);
                    }
                } else {
                    OrderResponse body = response.body();
                    String message;
                    // Shows the body's message, or empty text when the body or its message is
                    // null.
                    if (body == null || (message = body.getMessage()) == null) {
                        message = "";
                    }
                    DialogHelper.INSTANCE.showErrorDialog(OTPActivity.this, "", message, null, null);
                }
            }
        });
    }

    /**
     * Request firebase server to send OTP request
     *
     * @param requestAgain True to resend old request
     */
    private void requestOtp(boolean requestAgain) {
        // Prefixes the fixed country calling code to the stored local number, e.g. phone "123456"
        // becomes "+855123456". The 60 seconds is how long Firebase waits for automatic code
        // retrieval. The resend token is passed only when requestAgain is true, so the first
        // request is a plain send.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+855" + phone, 60L, TimeUnit.SECONDS, this,
                phoneCallbacks, requestAgain ? resendToken : null);
    }


    /**
     * Lazily created id-to-view cache behind findCachedView.
     */
    private HashMap<Integer, View> viewCache;


    @Override protected void setupViews() {
        this.firebaseAuth = FirebaseAuth.getInstance();
        // Sets the language Firebase uses for its verification messages before any request is
        // made.
        this.firebaseAuth.setLanguageCode("km");
        Intent intent = getIntent();
        String phone = null;
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            phone = extras.getString("phone");
        }
        this.phone = phone;
        // With an empty or missing number, no code is requested here.
        if (!TextUtils.isEmpty(phone)) {
            requestOtp(false);
        }
    }

    @Override protected void setupToolbar() {

    }

    /**
     * Resets the screen for a fresh attempt. It hides the resend button and spinner and empties
     * the pin view; the watcher ignores the length-0 text. It then fills the seek bar to 100 and
     * starts a new timer in place of any running one.
     */
    private void startCountdown() {
        AppButton appButton = (AppButton) findCachedView(AppIds.ViewIds.btnResendCode);
        appButton.setVisibility(View.INVISIBLE);
        SpinKitView spinKitView = (SpinKitView) findCachedView(AppIds.ViewIds.loading);
        spinKitView.setVisibility(View.INVISIBLE);
        ((PinView) findCachedView(AppIds.ViewIds.pinView)).setText("");

        /*
        Count Down Timer
        */
        final Ref.IntRef progress = new Ref.IntRef();
        progress.element = 100;
        ((SeekBar) findCachedView(AppIds.ViewIds.seekbar)).setProgress(progress.element);

        // Cancelling first keeps an older timer from also updating the same views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(timeoutMillis, 1000L) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // One step down per tick, starting from 100.
                progress.element--;
                // UI work is posted to the main looper so the views are touched on the main
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The animated setProgress overload exists only from API 24 (N).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((SeekBar) findCachedView(AppIds.ViewIds.seekbar)).setProgress(progress.element, true);
                    } else {
                        ((SeekBar) findCachedView(AppIds.ViewIds.seekbar)).setProgress(progress.element);
                    }

                    // Worked example: 95000 ms left is 95 s, giving minutes 1 and secs 35, shown
                    // as "01:35".
                    final long minutes = (millisUntilFinished / 1000) / 60;
                    final long secs = (millisUntilFinished / 1000) % 60;
                    try {
                        // Zero time left shows the "now" string instead of "00:00".
                        if (minutes == 0 && secs == 0) {
                            ((AppTextView) findCachedView(AppIds.ViewIds.txtRemaining)).setText(getString(R.string.now));
                        } else {
                            ((AppTextView) findCachedView(AppIds.ViewIds.txtRemaining)).setText(String.format("%02d:%02d", minutes, secs));
                        }
                    } catch (Exception e) {
                        FormatUtils.logException(e);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Ends the attempt: the resend button animates into view, the label shows "now",
                // the spinner is hidden and the bar is emptied.
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        // The transition starts before the visibility change so that the change is
                        // animated.
                        TransitionManager.beginDelayedTransition((CoordinatorLayout) findCachedView(AppIds.ViewIds.mainView));

                        findCachedView(AppIds.ViewIds.btnResendCode).setVisibility(View.VISIBLE);
                        ((AppTextView) findCachedView(AppIds.ViewIds.txtRemaining)).setText(getString(R.string.now));

                        findCachedView(AppIds.ViewIds.loading).setVisibility(View.INVISIBLE);
                        progress.element--;
                        ((SeekBar) findCachedView(AppIds.ViewIds.seekbar)).setProgress(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        };
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override protected void setupListeners() {
        Drawable drawable = ((SeekBar) findCachedView(AppIds.ViewIds.seekbar)).getThumb();
        // mutate() gives this seek bar its own drawable state, so the alpha change does not affect
        // other views sharing the drawable.
        drawable = drawable.mutate();
        // With the thumb invisible and every touch consumed by ConsumeTouchListener, the seek bar
        // only displays progress.
        drawable.setAlpha(0);
        ((SeekBar) findCachedView(AppIds.ViewIds.seekbar))
                .setOnTouchListener(ConsumeTouchListener.INSTANCE);

        // The first countdown starts here, after setupViews has requested the code.
        startCountdown();
    }

    @Override protected void loadData() {
        ((AppButton) findCachedView(AppIds.ViewIds.btnResendCode))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        //Request OTP Again
                        requestOtp(true);
                        // Resend sends the request with the saved resend token and resets the
                        // timer and pin view right away.
                        restartCountdown();
                    }
                });
        /*
         SMS Reader
        */
        smsReceiver = new SMSReceiver();
        // Listens at runtime for incoming SMS broadcasts. The listener sets the pin view text,
        // which then goes through the same six-character check as typed input.
        final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(this.smsReceiver, intentFilter);
        smsReceiver.setOtpListener(new SMSReceiver.OtpListener() {

            @Override
            public void onOtpReceived(String code) {
                ((PinView) findCachedView(AppIds.ViewIds.pinView)).setText(code);
            }
        });

        /*
        Watch for Text of Length 6, Then fire Event
        */
        ((PinView) findCachedView(AppIds.ViewIds.pinView)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    // Exactly six characters submits the code, whether typed or filled from SMS;
                    // any other length does nothing.
                    if (charSequence.length() == 6) {
                        /*
                        Show Loading
                        */
                        SpinKitView spinKitView = (SpinKitView) findCachedView(AppIds.ViewIds.loading);
                        spinKitView.setVisibility(View.VISIBLE);
                        // The spinner stays visible until a retry path calls startCountdown or the
                        // countdown ends.
                        DialogHelper.INSTANCE.hideKeyboard(OTPActivity.this);
                        /*
                        Request For logging in
                        */
                        if (verificationId != null) {
                            // Pairs the typed code with the verificationId stored by onCodeSent.
                            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, charSequence.toString());
                            signInWithCredential(credential);
                        }
                    }
                }
            }
        });
    }

    /**
     * Initialize Views
     */
    @Override protected void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the value is in place when BaseActivity.onCreate runs.
        setLocationEnabled(false);
        super.onCreate(bundle);
        // The layout must be set before any findCachedView call in the steps below.
        setContentView(R.layout.activity_otp);
        showNoInternetSheet();
        setupViews();
        setupBackButton();
        setupListeners();
        loadData();
    }

    @Override
    public void showNoInternetSheet() {
    }

    /**
     * An id with no view caches null; the next get returns null again, so such ids are looked up
     * on every call.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in loadData. Cancelling the timer stops further ticks
        // against the finished screen.
        unregisterReceiver(this.smsReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
