package com.bribelia.app.di;

import com.bribelia.app.controller.activity.PickupActivity;

// Injector definition for PickupActivity.
public abstract class PickupActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The builder adds no members.
    */
   public interface PickupActivitySubcomponent extends b.a.b_2<PickupActivity> {
      abstract class PickupActivitySubcomponentBuilder extends b.a.b_2.a_2<PickupActivity> {
      }
   }
}
