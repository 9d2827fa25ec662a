// Stand-in for the Google Maps SDK (a renderer that needs the Google Play services app; not runnable here).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new MapStyleOptions(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
        } catch (java.io.IOException e) {
            throw new Resources.NotFoundException(e.getMessage());
        }
    }
}
