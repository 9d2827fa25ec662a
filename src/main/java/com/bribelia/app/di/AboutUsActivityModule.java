package com.bribelia.app.di;

import com.bribelia.app.controller.activity.AboutUsActivity;

// Injector definition for AboutUsActivity.
public abstract class AboutUsActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface AboutUsActivitySubcomponent extends dagger.android.AndroidInjector<AboutUsActivity> {
      abstract class AboutUsActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<AboutUsActivity> {
      }
   }
}
