package com.bribelia.app.di;

import com.bribelia.app.controller.activity.LegalActivity;

// Injector definition for LegalActivity.
public abstract class LegalActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface LegalActivitySubcomponent extends dagger.android.AndroidInjector<LegalActivity> {
      abstract class LegalActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<LegalActivity> {
      }
   }
}
