package com.bribelia.app.di;

import com.bribelia.app.controller.base.BaseFragment;

// Injector definition for BaseFragment.
public abstract class BookingControllerModule {
   /**
    * The type argument is BaseFragment, so this injector targets that base type.
    */
   public interface BookingControllerSubcomponent extends b.a.b_2<BaseFragment> {
      abstract class BookingControllerSubcomponentBuilder extends b.a.b_2.a_2<BaseFragment> {
      }
   }
}
