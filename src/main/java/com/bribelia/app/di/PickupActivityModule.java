package com.bribelia.app.di;

import com.bribelia.app.controller.activity.PickupActivity;

// Injector definition for PickupActivity.
public abstract class PickupActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface PickupActivitySubcomponent extends dagger.android.AndroidInjector<PickupActivity> {
      abstract class PickupActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<PickupActivity> {
      }
   }
}
