/*
 * Android Application subclass that builds the app's Dagger injector and initializes Firebase when
 * the process starts, then keeps itself in a static field. Code without a Context can reach it
 * through getInstance() or Companion.getInstance(), and both read that same field.
 */
package com.bribelia.app;


import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import com.google.firebase.FirebaseApp;
import com.bribelia.app.component.DaggerAppComponent;

public final class BaseApplication extends DaggerApplication {
  public static BaseApplication instance;
  public static final BaseApplication.Companion Companion = new BaseApplication.Companion();

  public static final BaseApplication getInstance() {
    return BaseApplication.instance;
  }

  @Override
  protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
    // DaggerApplication asks for this injector and uses the generated component to inject the
    // application and the Android components it hosts.
    return DaggerAppComponent.builder().create(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    FirebaseApp.initializeApp(this);
    // Set after super.onCreate() and FirebaseApp.initializeApp, so getInstance() returns null while those run.
    BaseApplication.instance = this;
  }

  public static final class Companion {
    public final BaseApplication getInstance() {
      return BaseApplication.getInstance();
    }

    private Companion() {
    }
  }
}
