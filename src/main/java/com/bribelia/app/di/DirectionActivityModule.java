package com.bribelia.app.di;

import com.bribelia.app.controller.activity.DirectionActivity;

// Injector definition for DirectionActivity.
public abstract class DirectionActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The nested builder declares no members of its own.
    */
   public interface DirectionActivitySubcomponent extends b.a.b_2<DirectionActivity> {
      abstract class DirectionActivitySubcomponentBuilder extends b.a.b_2.a_2<DirectionActivity> {
      }
   }
}
