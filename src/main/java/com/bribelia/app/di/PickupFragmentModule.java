package com.bribelia.app.di;

import com.bribelia.app.controller.driversearch.PickupFragment;

// Injector definition for PickupFragment.
public abstract class PickupFragmentModule {
   /**
    * The target is PickupFragment, which lives in the driversearch package, not in activity.
    */
   public interface PickupFragmentSubcomponent extends b.a.b_2<PickupFragment> {
      abstract class PickupFragmentSubcomponentBuilder extends b.a.b_2.a_2<PickupFragment> {
      }
   }
}
