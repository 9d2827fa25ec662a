package com.bribelia.app.di;

import com.bribelia.app.controller.activity.NewsDetailActivity;

// Injector definition for NewsDetailActivity.
public abstract class NewsDetailActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The nested builder declares no members of its own.
    */
   public interface NewsDetailActivitySubcomponent extends dagger.android.AndroidInjector<NewsDetailActivity> {
      abstract class NewsDetailActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<NewsDetailActivity> {
      }
   }
}
