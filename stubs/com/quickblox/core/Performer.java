// Stand-in for QuickBlox (calls; a server and an audio device; not served here): a request to the
// QuickBlox server, answered on the main thread.
package com.quickblox.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.core.exception.QBResponseException;

import java.util.concurrent.Callable;

public class Performer<T> {
    private final Callable<T> request;

    public Performer(Callable<T> request) {
        this.request = request;
    }

    public void performAsync(QBEntityCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            try {
                // Runs the request on the main thread here; QuickBlox runs it in the background.
                result = request.call();
            } catch (Exception e) {
                callback.onError(e instanceof QBResponseException ? (QBResponseException) e : new QBResponseException(e.getMessage()));
                return;
            }
            callback.onSuccess(result, new Bundle());
        });
    }
}
