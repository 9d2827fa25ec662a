/*
 * Declares the AndroidInjector subcomponent and builder for DriverSearchFragment. The abstract
 * outer class has no members of its own and only holds them.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.driversearch.DriverSearchFragment;

import dagger.android.AndroidInjector;

public abstract class DriverSearchFragmentModule
{
  /**
   * Dagger subcomponent that injects DriverSearchFragment. Its Builder receives the fragment
   * instance.
   */
  public abstract interface DriverSearchFragmentSubcomponent
    extends AndroidInjector<DriverSearchFragment>
  {
    public static abstract class Builder
      extends AndroidInjector.Builder<DriverSearchFragment>
    {}
  }
}
