/*
 * Declares the Dagger subcomponent that injects RegisterActivity, created through the abstract
 * Builder that Dagger fills in.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.activity.RegisterActivity;

import dagger.android.AndroidInjector;

public abstract class RegisterActivityModule
{
  public abstract interface RegisterActivitySubcomponent
    extends AndroidInjector<RegisterActivity>
  {
    public static abstract class Builder
      extends AndroidInjector.Builder<RegisterActivity>
    {}
  }
}
