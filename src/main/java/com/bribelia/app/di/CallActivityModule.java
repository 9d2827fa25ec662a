package com.bribelia.app.di;

import com.bribelia.app.controller.activity.CallActivity;

// Injector definition for CallActivity.
public abstract class CallActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The builder adds no members.
    */
   public interface CallActivitySubcomponent extends b.a.b_2<CallActivity> {
      abstract class CallActivitySubcomponentBuilder extends b.a.b_2.a_2<CallActivity> {
      }
   }
}
