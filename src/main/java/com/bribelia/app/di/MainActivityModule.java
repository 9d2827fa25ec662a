package com.bribelia.app.di;

import com.bribelia.app.controller.activity.MainActivity;

// Injector definition for MainActivity.
public abstract class MainActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {
      abstract class MainActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<MainActivity> {
      }
   }
}
