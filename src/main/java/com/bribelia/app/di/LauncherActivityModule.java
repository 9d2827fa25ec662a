package com.bribelia.app.di;

import com.bribelia.app.controller.activity.LauncherActivity;

// Injector definition for LauncherActivity.
public abstract class LauncherActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface LauncherActivitySubcomponent extends dagger.android.AndroidInjector<LauncherActivity> {
      abstract class LauncherActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<LauncherActivity> {
      }
   }
}
