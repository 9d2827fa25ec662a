package com.bribelia.app.di;

import com.bribelia.app.controller.activity.PrivacyPolicyActivity;

// Injector definition for PrivacyPolicyActivity.
public abstract class PrivacyPolicyActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface PrivacyPolicyActivitySubcomponent extends dagger.android.AndroidInjector<PrivacyPolicyActivity> {
      abstract class PrivacyPolicyActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<PrivacyPolicyActivity> {
      }
   }
}
