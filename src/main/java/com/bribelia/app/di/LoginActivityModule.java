package com.bribelia.app.di;

import com.bribelia.app.controller.activity.LoginActivity;

// Injector definition for LoginActivity.
public abstract class LoginActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface LoginActivitySubcomponent extends dagger.android.AndroidInjector<LoginActivity> {
      abstract class LoginActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<LoginActivity> {
      }
   }
}
