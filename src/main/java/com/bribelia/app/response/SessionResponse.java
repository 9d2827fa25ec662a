/*
 * Extends AuthResponse with a result string that has a getter but no setter here.
 */
package com.bribelia.app.response;

/** The answer to a new order: the key of its session in the realtime database. */
public final class SessionResponse extends AuthResponse {
    private String result;

    public final String getResult() {
        return result;
    }
}
