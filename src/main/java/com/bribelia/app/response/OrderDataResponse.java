/*
 * Adds to ApiResponse one AboutUs object read from data.
 */
package com.bribelia.app.response;

import com.bribelia.app.aboutus.AboutUs;

public final class OrderDataResponse extends ApiResponse {
    private AboutUs data;

    public final AboutUs getData() {
        return data;
    }
}
