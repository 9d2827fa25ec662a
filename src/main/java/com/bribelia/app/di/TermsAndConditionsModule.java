/*
 * Declares the Dagger subcomponent that injects TermsAndConditionsActivity, created through the
 * abstract Builder that Dagger fills in.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.activity.TermsAndConditionsActivity;

import dagger.android.AndroidInjector;

public abstract class TermsAndConditionsModule
{
  public abstract interface TermsAndConditionsSubcomponent
    extends AndroidInjector<TermsAndConditionsActivity>
  {
    public static abstract class Builder
      extends AndroidInjector.Builder<TermsAndConditionsActivity>
    {}
  }
}
