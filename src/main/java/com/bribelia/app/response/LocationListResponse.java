package com.bribelia.app.response;

import com.bribelia.app.news.model.NewsItem;

import java.util.ArrayList;

/**
 * result holds NewsItem entries and starts as an empty list.
 */
public final class LocationListResponse extends AuthResponse {
    private final ArrayList<NewsItem> result = new ArrayList<NewsItem>();

    public final ArrayList<NewsItem> getResult() {
        return result;
    }
}
