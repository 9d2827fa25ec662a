package com.bribelia.app.response;

import com.bribelia.app.news.model.News;

import java.util.ArrayList;

/**
 * result holds News entries and starts as an empty list.
 */
public final class LocationListResponse extends AuthResponse {
    private final ArrayList<News> result = new ArrayList<News>();

    public final ArrayList<News> getResult() {
        return result;
    }
}
