/*
 * Adds to AuthResponse a result list of OrderHistory entries, which is empty when the object is
 * built.
 */
package com.bribelia.app.response;

import com.bribelia.app.driver.OrderHistory;

import java.util.ArrayList;

public final class OrderListResponse extends AuthResponse {
    private final ArrayList<OrderHistory> result = new ArrayList<OrderHistory>();

    public final ArrayList<OrderHistory> getResult() {
        return result;
    }
}
