package com.bribelia.app.di;

import com.bribelia.app.controller.activity.MyBookingActivity;

// Injector definition for MyBookingActivity.
public abstract class MyBookingActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface MyBookingActivitySubcomponent extends dagger.android.AndroidInjector<MyBookingActivity> {
      abstract class MyBookingActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<MyBookingActivity> {
      }
   }
}
