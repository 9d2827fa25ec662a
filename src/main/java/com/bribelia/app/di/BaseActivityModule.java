/*
 * Declares an AndroidInjector subcomponent for BaseActivity, with a builder that takes the
 * activity. The abstract outer class only holds these nested types.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.base.BaseActivity;

// Injector definition for BaseActivity.
public abstract class BaseActivityModule {
   /**
    * The type argument is BaseActivity, so this injector targets that base type.
    */
   public interface BaseActivitySubcomponent extends dagger.android.AndroidInjector<BaseActivity> {
      abstract class BaseActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<BaseActivity> {
      }
   }
}
