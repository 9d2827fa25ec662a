package com.bribelia.app.di;

import com.bribelia.app.controller.activity.BookingDetailActivity;

// Injector definition for BookingDetailActivity.
public abstract class BookingDetailActivityModule {
   /**
    * All behaviour comes from b.a.b_2. The nested builder declares no members of its own.
    */
   public interface BookingDetailActivitySubcomponent extends b.a.b_2<BookingDetailActivity> {
      abstract class BookingDetailActivitySubcomponentBuilder extends b.a.b_2.a_2<BookingDetailActivity> {
      }
   }
}
