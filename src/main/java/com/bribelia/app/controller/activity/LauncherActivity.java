/*
 * Start-up screen that prepares shared services and then routes to MainActivity or LoginActivity,
 * depending on UserManager's login state. onCreate first initialises CallManager with the current
 * user and lets the window draw without layout limits. It then starts OneSignal and loads the
 * default user in a block passed to runOnSecondaryThread. After 100 ms it checks isLoggedIn on the
 * main thread. Nothing in onCreate waits for the background block to finish before that delayed
 * check runs.
 */
package com.bribelia.app.controller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.service.api.UserService;
import com.bribelia.app.service.call.CallManager;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.onesignal.OneSignal;
import com.pickup.app.passenger.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LauncherActivity extends BaseActivity {
   private HashMap<Integer, View> viewCache;
   /**
    * Not assigned in this class; the background block hands it to UserManager, so it must be set
    * before onCreate runs that block.
    */
   public UserService userService;

   public final UserService getUserService() {
      return this.userService;
   }

   @Override
   protected void setupViews() {
   }

   @Override
   protected void setupToolbar() {
   }

   @Override
   protected void setupListeners() {
      // Passed as both value and mask, so only that one window flag changes.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
   }

   @Override
   protected void loadData() {
   }

   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // CallManager is logged in with whatever user UserManager holds at this moment, before
      // getDefaultUser is called in the background block.
      CallManager.INSTANCE.init(this);
      CallManager.INSTANCE.login(UserManager.INSTANCE.getCurrentUser(), null);
      super.setLocationEnabled(false);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_launcher);
      this.setupListeners();
      // OneSignal is set to show in-focus pushes as notifications and to unsubscribe when
      // notifications are disabled. UserManager receives the service before getDefaultUser is
      // called.
      this.runOnSecondaryThread(0L, new Function0<Unit>() {
         @Override
         public Unit invoke() {
            OneSignal.startInit(LauncherActivity.this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
            UserManager.INSTANCE.setUserService(LauncherActivity.this.getUserService());
            UserManager.INSTANCE.getDefaultUser();
            return Unit.INSTANCE;
         }
      });
      // A main-looper Handler makes the activity launch run on the UI thread; the 100 ms delay is
      // fixed and does not depend on the background work.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            if (UserManager.INSTANCE.isLoggedIn()) {
               ViewExtensionsKt.startActivityOf(LauncherActivity.this, MainActivity.class);
            } else {
               ViewExtensionsKt.startActivityOf(LauncherActivity.this, LoginActivity.class);
            }

         }
      }, 100L);
   }
}
