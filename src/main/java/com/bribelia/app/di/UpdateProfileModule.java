/*
 * Declares the Dagger subcomponent that injects UpdateProfileActivity, created through the
 * abstract Builder that Dagger fills in.
 */
package com.bribelia.app.di;

import com.bribelia.app.controller.activity.UpdateProfileActivity;

import dagger.android.AndroidInjector;

public abstract class UpdateProfileModule
{
  public abstract interface UpdateProfileSubcomponent
    extends AndroidInjector<UpdateProfileActivity>
  {
    public static abstract class Builder
      extends AndroidInjector.Builder<UpdateProfileActivity>
    {}
  }
}
