// Stand-in for the GoogleApiClient of play-services-base, which needs the Google Play services
// app: a client that connects at once to the stand-in location services.
package com.google.android.gms.common.api;

/** An API a client can be built with. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
