package com.bribelia.app.di;

import com.bribelia.app.controller.activity.NewsDetailActivity;

// Injector definition for NewsDetailActivity.
public abstract class NewsDetailActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface NewsDetailActivitySubcomponent extends dagger.android.AndroidInjector<NewsDetailActivity> {
      abstract class NewsDetailActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<NewsDetailActivity> {
      }
   }
}
