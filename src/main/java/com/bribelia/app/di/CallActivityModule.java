package com.bribelia.app.di;

import com.bribelia.app.controller.activity.CallActivity;

// Injector definition for CallActivity.
public abstract class CallActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface CallActivitySubcomponent extends dagger.android.AndroidInjector<CallActivity> {
      abstract class CallActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<CallActivity> {
      }
   }
}
