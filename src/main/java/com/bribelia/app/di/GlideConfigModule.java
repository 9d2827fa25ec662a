/*
 * Glide app module that turns off reading Glide modules from the manifest.
 */
package com.bribelia.app.di;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideConfigModule
  extends AppGlideModule
{
  @Override
  public boolean isManifestParsingEnabled()
  {
    return false;
  }
}
