/*
 * Base for responses that report success, message and token under their own field names. success
 * starts true and the strings start empty until the response replaces them.
 */
package com.bribelia.app.response;

public abstract class AuthResponse {
    private boolean success = true;

    /**
     * Message returned by the API.
     */
    private String message = "";

    /**
     * Token returned by the API.
     */
    private String token = "";


    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String s) {
        message = s;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String s) {
        token = s;
    }
}
