package com.bribelia.app.di;

import com.bribelia.app.controller.activity.LoginActivity;

// Injector definition for LoginActivity.
public abstract class LoginActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The builder adds no members.
    */
   public interface LoginActivitySubcomponent extends b.a.b_2<LoginActivity> {
      abstract class LoginActivitySubcomponentBuilder extends b.a.b_2.a_2<LoginActivity> {
      }
   }
}
