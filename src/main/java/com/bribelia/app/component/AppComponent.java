/*
 * Root Dagger injector for BaseApplication, created through the abstract Builder that Dagger fills
 * in.
 */
package com.bribelia.app.component;

import com.bribelia.app.BaseApplication;

import dagger.android.AndroidInjector;

public abstract interface AppComponent
  extends AndroidInjector<BaseApplication>
{
  public static abstract class Builder
    extends AndroidInjector.Builder<BaseApplication>
  {}
}
