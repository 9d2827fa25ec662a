package com.bribelia.app.di;

import com.bribelia.app.controller.activity.NewsActivity;

// Injector definition for NewsActivity.
public abstract class NewsActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The builder adds no members.
    */
   public interface NewsActivitySubcomponent extends dagger.android.AndroidInjector<NewsActivity> {
      abstract class NewsActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<NewsActivity> {
      }
   }
}
