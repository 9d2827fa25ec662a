/*
 * RequestOptions subclass in which each override only calls the base method and casts the result
 * back to GlideRequestOptions. Chained option calls therefore keep this type, which GlideRequest
 * and GlideRequestManager rely on when they cast stored options.
 */
package com.bribelia.app.di;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions
  extends RequestOptions
  implements Cloneable
{
  @Override
  public final GlideRequestOptions clone()
  {
    // The cast holds because Object.clone keeps the runtime class of the copied object.
    return (GlideRequestOptions)super.clone();
  }
  
  @Override
  public final GlideRequestOptions sizeMultiplier(float multiplier)
  {
    return (GlideRequestOptions)super.sizeMultiplier(multiplier);
  }
  
  @Override
  public final GlideRequestOptions placeholder(int value)
  {
    // Takes a drawable resource id. GlideRequest.placeholder forwards its argument here.
    return (GlideRequestOptions)super.placeholder(value);
  }
  
  @Override
  public final GlideRequestOptions override(int width, int height)
  {
    // Fixes the target width and height, in pixels, that the image is decoded to.
    return (GlideRequestOptions)super.override(width, height);
  }
  
  @Override
  public final GlideRequestOptions downsample(DownsampleStrategy strategy)
  {
    return (GlideRequestOptions)super.downsample(strategy);
  }
  
  @Override
  public final <T> GlideRequestOptions set(Option<T> option, T value)
  {
    // Generic over the option's value type, so the value must match the Option it is stored under.
    return (GlideRequestOptions)super.set(option, value);
  }
  
  @Override
  public final GlideRequestOptions transform(Transformation<Bitmap> transformation)
  {
    return (GlideRequestOptions)super.transform(transformation);
  }
  
  @Override
  public final GlideRequestOptions apply(RequestOptions options)
  {
    // Merges the given options into these ones. GlideRequest and GlideRequestManager use it to
    // copy plain options into this type.
    return (GlideRequestOptions)super.apply(options);
  }
  
  @Override
  public final GlideRequestOptions priority(Priority priority)
  {
    return (GlideRequestOptions)super.priority(priority);
  }
  
  @Override
  public final GlideRequestOptions skipMemoryCache(boolean flag)
  {
    // With true, results are kept out of Glide's memory cache.
    return (GlideRequestOptions)super.skipMemoryCache(flag);
  }
  
  @Override
  public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy)
  {
    return (GlideRequestOptions)super.diskCacheStrategy(strategy);
  }
  
  @Override
  public final GlideRequestOptions signature(Key key)
  {
    return (GlideRequestOptions)super.signature(key);
  }
  
  @Override
  public final GlideRequestOptions decode(Class<?> resourceClass)
  {
    return (GlideRequestOptions)super.decode(resourceClass);
  }
  
  @Override
  public final GlideRequestOptions onlyRetrieveFromCache(boolean flag)
  {
    // With true, a load that misses the caches fails instead of going to the source.
    return (GlideRequestOptions)super.onlyRetrieveFromCache(flag);
  }
  
  @Override
  public final GlideRequestOptions dontTransform()
  {
    return (GlideRequestOptions)super.dontTransform();
  }
  
  @Override
  public final GlideRequestOptions dontAnimate()
  {
    return (GlideRequestOptions)super.dontAnimate();
  }
  
  @Override
  public final GlideRequestOptions fitCenter()
  {
    return (GlideRequestOptions)super.fitCenter();
  }
  
  @Override
  public final GlideRequestOptions centerCrop()
  {
    // centerCrop, fitCenter, centerInside and circleCrop each set one standard bitmap
    // transformation. The override only restores this type.
    return (GlideRequestOptions)super.centerCrop();
  }
  
  @Override
  public final GlideRequestOptions centerInside()
  {
    return (GlideRequestOptions)super.centerInside();
  }
  
  @Override
  public final GlideRequestOptions circleCrop()
  {
    return (GlideRequestOptions)super.circleCrop();
  }
}
