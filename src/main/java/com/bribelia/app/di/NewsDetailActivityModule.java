package com.bribelia.app.di;

import com.bribelia.app.controller.activity.NewsDetailActivity;

// Injector definition for NewsDetailActivity.
public abstract class NewsDetailActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The nested builder declares no members of its own.
    */
   public interface NewsDetailActivitySubcomponent extends b.a.b_2<NewsDetailActivity> {
      abstract class NewsDetailActivitySubcomponentBuilder extends b.a.b_2.a_2<NewsDetailActivity> {
      }
   }
}
