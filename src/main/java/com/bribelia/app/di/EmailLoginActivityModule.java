package com.bribelia.app.di;

import com.bribelia.app.controller.activity.EmailLoginActivity;

// Injector definition for EmailLoginActivity.
public abstract class EmailLoginActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface EmailLoginActivitySubcomponent extends dagger.android.AndroidInjector<EmailLoginActivity> {
      abstract class EmailLoginActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<EmailLoginActivity> {
      }
   }
}
