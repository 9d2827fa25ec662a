/*
 * One completion hook that receives a success flag and an untyped payload.
 */
package com.bribelia.app.response;

public interface ResponseCallback {
    void onComplete(boolean success, Object data);
}
