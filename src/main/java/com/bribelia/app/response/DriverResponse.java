/*
 * Adds to AuthResponse a single Promo result, which stays null until it is set.
 */
package com.bribelia.app.response;

import com.bribelia.app.model2.Promo;

public final class DriverResponse extends AuthResponse {
    private Promo result;

    public final Promo getResult() {
        return result;
    }

    public final void setResult(Promo result) {
        this.result = result;
    }
}
