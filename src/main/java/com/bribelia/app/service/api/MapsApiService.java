package com.bribelia.app.service.api;

/** The maps web API: directions and distances between coordinates. */
public interface MapsApiService {
}
