/*
 * Returns Glide's request manager for a context, cast to the app's GlideRequestManager so typed
 * GlideRequest builders come back.
 */
package com.bribelia.app.di;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideRequestUtils
{
  public static GlideRequestManager with(Context context)
  {
    return (GlideRequestManager)Glide.with(context);
  }
}
