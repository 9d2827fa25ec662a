/*
 * Glide request builder whose chained calls each return GlideRequest, so calling code keeps this
 * type. centerCrop, fitCenter and placeholder edit the options in place when they already are
 * GlideRequestOptions. Otherwise they first copy the current options into a new
 * GlideRequestOptions. In both cases they store the result back in requestOptions and return this
 * same builder.
 */
package com.bribelia.app.di;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequest<TranscodeType>
  extends RequestBuilder<TranscodeType>
  implements Cloneable
{
  GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
  {
    super(glide, requestManager, transcodeClass, context);
  }
  
  @Override
  public GlideRequest<TranscodeType> apply(RequestOptions options)
  {
    return (GlideRequest<TranscodeType>)super.apply(options);
  }
  
  public GlideRequest<TranscodeType> centerCrop()
  {
    GlideRequestOptions options;
    // The cast is made only when the mutable options already have the app's type. Otherwise the
    // current requestOptions are copied over through apply, so no earlier setting is lost.
    if ((getMutableOptions() instanceof GlideRequestOptions)) {
      options = (GlideRequestOptions)getMutableOptions();
    } else {
      options = new GlideRequestOptions().apply(requestOptions);
    }
    requestOptions = options.centerCrop();
    return this;
  }
  
  public GlideRequest<TranscodeType> fitCenter()
  {
    GlideRequestOptions options;
    if ((getMutableOptions() instanceof GlideRequestOptions)) {
      options = (GlideRequestOptions)getMutableOptions();
    } else {
      options = new GlideRequestOptions().apply(requestOptions);
    }
    requestOptions = options.fitCenter();
    return this;
  }

  @Override
  public GlideRequest<TranscodeType> clone()
  {
    return (GlideRequest<TranscodeType>)super.clone();
  }
  
  @Override
  public GlideRequest<TranscodeType> load(Object model)
  {
    return (GlideRequest<TranscodeType>)super.load(model);
  }
  
  @Override
  public GlideRequest<TranscodeType> load(String string)
  {
    return (GlideRequest<TranscodeType>)super.load(string);
  }
  
  /**
   * Same pattern as centerCrop, with the resource id passed on to placeholder.
   */
  public GlideRequest<TranscodeType> placeholder(int resourceId)
  {
    GlideRequestOptions options;
    if ((getMutableOptions() instanceof GlideRequestOptions)) {
      options = (GlideRequestOptions)getMutableOptions();
    } else {
      options = new GlideRequestOptions().apply(requestOptions);
    }
    requestOptions = options.placeholder(resourceId);
    return this;
  }
}
