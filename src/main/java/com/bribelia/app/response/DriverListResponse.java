/*
 * Adds to AuthResponse a result list of CancelReason entries, which is empty when the object is
 * built.
 */
package com.bribelia.app.response;

import com.bribelia.app.cancel.CancelReason;

import java.util.ArrayList;

public final class DriverListResponse extends AuthResponse {
    private final ArrayList<CancelReason> result = new ArrayList<CancelReason>();

    public final ArrayList<CancelReason> getResult() {
        return result;
    }
}
