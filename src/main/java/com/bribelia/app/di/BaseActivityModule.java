package com.bribelia.app.di;

import com.bribelia.app.controller.base.BaseActivity;

// Injector definition for BaseActivity.
public abstract class ProfileControllerModule {
   /**
    * The type argument is BaseActivity, so this injector targets that base type.
    */
   public interface ProfileControllerSubcomponent extends dagger.android.AndroidInjector<BaseActivity> {
      abstract class ProfileControllerSubcomponentBuilder extends dagger.android.AndroidInjector.Builder<BaseActivity> {
      }
   }
}
