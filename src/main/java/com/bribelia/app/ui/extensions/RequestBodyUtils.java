/*
 * Wraps value.toString() as an OkHttp body typed multipart/form-data for one form field. A null
 * value throws NullPointerException.
 */
package com.bribelia.app.ui.extensions;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class RequestBodyUtils {

    public static RequestBody toFormBody(Object value) {
        return RequestBody.create(MultipartBody.FORM, value.toString());
    }
}
