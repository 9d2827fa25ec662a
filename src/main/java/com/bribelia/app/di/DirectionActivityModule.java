package com.bribelia.app.di;

import com.bribelia.app.controller.activity.DirectionActivity;

// Injector definition for DirectionActivity.
public abstract class DirectionActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface DirectionActivitySubcomponent extends dagger.android.AndroidInjector<DirectionActivity> {
      abstract class DirectionActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<DirectionActivity> {
      }
   }
}
