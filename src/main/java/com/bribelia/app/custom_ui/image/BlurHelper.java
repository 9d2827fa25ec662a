/*
 * Returns a blurred copy that keeps the reduced size rather than the source's. blurBitmap scales
 * the source down and reads its pixels into one flat row-major int array. It then alternates
 * boxBlur along rows and along columns, and writes the final array into a new ARGB_8888 bitmap.
 * The source's pixels are only read.
 */
package com.bribelia.app.custom_ui.image;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap with a box blur run twice each way, on a quarter-size copy. */
public final class BlurHelper {
    private static final int RADIUS = 6;

    private BlurHelper() {
    }

    public static Bitmap blurBitmap(Context context, Bitmap source) {
        // Each side is divided by 4 but kept at least 1. For example, a 3x10 source becomes 1x2,
        // not a zero-size bitmap, which createScaledBitmap would reject.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
        int width = small.getWidth();
        int height = small.getHeight();
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            // With step 1 and lineStep width, each line is a row. Passing step width and lineStep
            // 1 walks columns instead, so base + k * step always lands inside the same row-major
            // array.
            pixels = boxBlur(pixels, width, height, 1, width);
            pixels = boxBlur(pixels, height, width, width, 1);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /** Averages each pixel with RADIUS neighbours on both sides along one direction. */
    private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends of a line, so edge pixels average fewer
                // values: with RADIUS 6, pixel 0 averages 7 values, while a pixel far from the
                // ends averages 13.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average is truncated by integer division. The unsigned shift on
                // alpha above keeps alphas over 127 from turning negative.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
