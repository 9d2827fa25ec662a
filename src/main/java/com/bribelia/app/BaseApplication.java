package com.bribelia.app;

import android.content.Context;

import b.a.a.d_2;
import b.a.b_2;

import com.google.firebase.c_2;
import com.bribelia.app.di.component.DaggerAppComponent;

public final class BaseApplication extends d_2 {
  /**
   * Assigned only in onCreate and null before that.
   */
  public static BaseApplication instance;
  public static final BaseApplication.Companion Companion = new BaseApplication.Companion();

  public static final BaseApplication getInstance() {
    return BaseApplication.instance;
  }

  @Override
  protected b_2<? extends d_2> a() {
    b_2<BaseApplication> injector = DaggerAppComponent.builder().create(this);
    return injector;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    c_2.a((Context)this);
    // Set after super.onCreate() and c_2.a, so getInstance() returns null while those run.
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
