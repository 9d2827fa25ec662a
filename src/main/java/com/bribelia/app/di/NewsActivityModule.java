package com.bribelia.app.di;

import com.bribelia.app.controller.activity.NewsActivity;

// Injector definition for NewsActivity.
public abstract class NewsActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The builder adds no members.
    */
   public interface NewsActivitySubcomponent extends b.a.b_2<NewsActivity> {
      abstract class NewsActivitySubcomponentBuilder extends b.a.b_2.a_2<NewsActivity> {
      }
   }
}
