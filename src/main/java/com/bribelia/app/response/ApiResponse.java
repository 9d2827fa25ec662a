/*
 * Base for responses whose status, message and authorization arrive under api_-prefixed keys. The
 * starting values, status 1 and empty strings, stay in place when a response lacks those keys.
 */
package com.bribelia.app.response;

import com.google.gson.annotations.SerializedName;

public abstract class ApiResponse {
    @SerializedName("api_status")
    private int status = 1;

    /**
     * Message returned by the API.
     */
    @SerializedName("api_message")
    private String message = "";

    @SerializedName("api_authorization")
    private String autorization = "";


    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String s) {
        message = s;
    }

    public final String getAutorization() {
        return autorization;
    }

    public final void setAutorization(String s) {
        autorization = s;
    }
}
