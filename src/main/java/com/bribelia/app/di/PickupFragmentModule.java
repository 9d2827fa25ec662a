/*
 * Declares the Dagger Android injector subcomponent that performs members injection into
 * PickupFragment.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.driversearch.PickupFragment;

// Injector definition for PickupFragment.
public abstract class PickupFragmentModule {
   public interface PickupFragmentSubcomponent extends dagger.android.AndroidInjector<PickupFragment> {
      /**
       * Empty builder; the inherited AndroidInjector.Builder contract does all the work.
       */
      abstract class PickupFragmentSubcomponentBuilder extends dagger.android.AndroidInjector.Builder<PickupFragment> {
      }
   }
}
