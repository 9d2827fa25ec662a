package com.bribelia.app.di;

import com.bribelia.app.controller.activity.BookingDetailActivity;

// Injector definition for BookingDetailActivity.
public abstract class BookingDetailActivityModule {
   /**
    * All behaviour comes from AndroidInjector. The nested builder declares no members of its own.
    */
   public interface BookingDetailActivitySubcomponent extends dagger.android.AndroidInjector<BookingDetailActivity> {
      abstract class BookingDetailActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Builder<BookingDetailActivity> {
      }
   }
}
