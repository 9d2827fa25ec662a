/*
 * Adds to AuthResponse a UserData result, which stays null until setResult runs or a parser fills
 * it.
 */
package com.bribelia.app.response;

import com.bribelia.app.model.UserData;

public final class OrderResponse extends AuthResponse {
    private UserData result;

    public final UserData getResult() {
        return result;
    }

    public final void setResult(UserData result) {
        this.result = result;
    }
}
