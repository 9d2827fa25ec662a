package com.bribelia.app.di;

import com.bribelia.app.controller.base.BaseFragment;

// Injector definition for BaseFragment.
public abstract class BookingControllerModule {
   /**
    * The type argument is BaseFragment, so this injector targets that base type.
    */
   public interface BookingControllerSubcomponent extends dagger.android.AndroidInjector<BaseFragment> {
      abstract class BookingControllerSubcomponentBuilder extends dagger.android.AndroidInjector.Builder<BaseFragment> {
      }
   }
}
