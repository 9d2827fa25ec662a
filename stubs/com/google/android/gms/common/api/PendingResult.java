// Stand-in for the GoogleApiClient of play-services-base, which needs the Google Play services
// app: a client that connects at once to the stand-in location services.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/** A result worked out on the main thread and handed to its callback. */
public class PendingResult<R extends Result> {
    private final Callable<R> result;

    public PendingResult(Callable<R> result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // The Callable runs on the main thread, and an exception is rethrown there, never passed
        // to the callback.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.onResult(result.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
