package com.bribelia.app.di;

import com.bribelia.app.controller.activity.AboutUsActivity;

// Injector definition for AboutUsActivity.
public abstract class AboutUsActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The builder adds no members.
    */
   public interface AboutUsActivitySubcomponent extends b.a.b_2<AboutUsActivity> {
      abstract class AboutUsActivitySubcomponentBuilder extends b.a.b_2.a_2<AboutUsActivity> {
      }
   }
}
