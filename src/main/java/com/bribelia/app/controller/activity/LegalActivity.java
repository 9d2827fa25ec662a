/*
 * Screen that opens the terms-and-conditions and privacy-policy activities, and only stays open
 * while a user is logged in. onCreate wires the back button and both item listeners. onResume
 * calls setupViews, which finishes the screen and opens LoginActivity when UserManager reports no
 * login. The check therefore repeats each time the screen comes back to the foreground.
 */
package com.bribelia.app.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.HashMap;

public final class LegalActivity extends BaseActivity {
   private HashMap<Integer, View> viewCache;

   @Override
   protected void setupViews() {
      // Runs from onResume rather than onCreate, so a logout that happened while another screen
      // was on top is caught on return.
      if (!UserManager.INSTANCE.isLoggedIn()) {
         this.finish();
         ViewExtensionsKt.startActivityOf(this, LoginActivity.class);
      }

   }

   @Override
   protected void setupToolbar() {
   }

   @Override
   protected void setupListeners() {
      this.setupBackButton();
   }

   /**
    * Neither item finishes this screen, so Back from either document returns here.
    */
   @Override
   protected void loadData() {
      ((LinearLayout)this.findCachedView(AppIds.ViewIds.itemTermAndConditions)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ViewExtensionsKt.startActivityOf(LegalActivity.this, TermsAndConditionsActivity.class);
         }
      });
      ((LinearLayout)this.findCachedView(AppIds.ViewIds.itemPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ViewExtensionsKt.startActivityOf(LegalActivity.this, PrivacyPolicyActivity.class);
         }
      });
   }

   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = this.viewCache.get(id);
      // A null result is not treated as cached, so a missing view is searched for again on the
      // next call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      this.setLocationEnabled(false);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_legal);
      this.setupListeners();
      this.loadData();
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.setupViews();
   }
}
