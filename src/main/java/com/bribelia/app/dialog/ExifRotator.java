/*
 * Rewrites an image file on disk so its pixels are turned to match the orientation recorded for
 * it. fixOrientation reads the EXIF orientation tag, and when the tag is missing it asks the media
 * store through getOrientation. Any positive rotation decodes the whole file, rotates it with a
 * Matrix and writes it back over the same file as a JPEG at quality 100. IOExceptions are passed
 * to FormatUtils.logException and are not thrown.
 */
package com.bribelia.app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bribelia.app.ui.extensions.FormatUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ExifRotator {
    private final Context context;
    private final ArrayList<File> files;

    public ExifRotator(Context context) {
        this.context = context;
        files = new ArrayList<>();
    }

    public final void fixOrientation(Context context, File file) {

        try {
            ExifInterface pictureExif = new ExifInterface(file.getPath());
            int rotation = 0;

            // A missing tag reads as the default 0. Values other than 0, 90, 180 and 270, such as
            // NORMAL or the flip values, leave rotation at 0.
            switch (pictureExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case 0:
                    rotation = getOrientation(context, Uri.fromFile(file));
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

            // At rotation 0 the file is left alone, so an already upright image is not re-encoded.
            if (rotation > 0) {
                FileInputStream bitmapStream = new FileInputStream(file);
                Bitmap source = BitmapFactory.decodeStream(bitmapStream);
                bitmapStream.close();
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotation);
                // With a 90 or 270 degree matrix the output swaps its sides, so a 4000x3000 source
                // becomes 3000x4000. Passing true filters the rotated pixels.
                Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                // Opening the stream truncates the original file before the rotated bitmap is
                // written into it.
                FileOutputStream freshStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, freshStream);
                freshStream.close();
            }

        } catch (IOException ex) {
            FormatUtils.logException(ex);
        }

    }

    /**
     * Returns the ORIENTATION column, in degrees, from the first row the content resolver gives
     * for the URI. Returns 0 when the query gives a null cursor.
     */
    private int getOrientation(Context context, Uri photoUri) {
        Log.d("Test", "getOrientation: " + photoUri.toString());
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.ORIENTATION}, null, null, null);

        if (cursor != null) {
            cursor.moveToFirst();

            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            cursor.close();
            return orientation;
        }

        return 0;
    }
}
