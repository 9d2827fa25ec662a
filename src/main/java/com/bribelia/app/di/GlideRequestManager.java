/*
 * Glide request manager that hands out GlideRequest builders in place of the plain ones, so
 * requests made through it offer the app's typed option methods. as() builds each GlideRequest
 * itself. setRequestOptions makes sure the stored defaults are GlideRequestOptions.
 */
package com.bribelia.app.di;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager
  extends RequestManager
{
  public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context)
  {
    super(glide, lifecycle, treeNode, context);
  }
  
  @Override
  public GlideRequest<Bitmap> asBitmap()
  {
    return (GlideRequest<Bitmap>)super.asBitmap();
  }
  
  @Override
  public GlideRequest<Drawable> asDrawable()
  {
    return (GlideRequest<Drawable>)super.asDrawable();
  }
  
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass)
  {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }
  
  @Override
  protected void setRequestOptions(RequestOptions options)
  {
    // Options of any other class are first copied into a new GlideRequestOptions, so later casts
    // of the stored options to that type hold.
    super.setRequestOptions(!(options instanceof GlideRequestOptions) ? new GlideRequestOptions().apply(options) : options);
  }
  
  @Override
  public GlideRequest<Drawable> load(String string)
  {
    return (GlideRequest<Drawable>)super.load(string);
  }
}
