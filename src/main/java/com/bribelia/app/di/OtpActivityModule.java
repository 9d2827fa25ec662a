/*
 * Declares the Dagger Android injector subcomponent for OTPActivity.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.activity.OTPActivity;

// Injector definition for OTPActivity.
public abstract class OtpActivityModule {
   public interface OtpActivitySubcomponent extends dagger.android.AndroidInjector<OTPActivity> {
      /**
       * Empty builder; AndroidInjector.Builder supplies seeding the instance and building the
       * injector.
       */
      abstract class OtpActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<OTPActivity> {
      }
   }
}
