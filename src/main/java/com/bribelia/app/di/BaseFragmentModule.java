/*
 * Declares an AndroidInjector subcomponent for BaseFragment, with a builder that takes the
 * fragment. The abstract outer class only holds these nested types.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.base.BaseFragment;

// Injector definition for BaseFragment.
public abstract class BaseFragmentModule {
   /**
    * The type argument is BaseFragment, so this injector targets that base type.
    */
   public interface BaseFragmentSubcomponent extends dagger.android.AndroidInjector<BaseFragment> {
      abstract class BaseFragmentSubcomponentBuilder extends dagger.android.AndroidInjector.Builder<BaseFragment> {
      }
   }
}
