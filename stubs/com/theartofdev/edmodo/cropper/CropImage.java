// Stand-in for Android-Image-Cropper (not served here): starts the crop screen, an activity the
// host answers with the cropped file (result code RESULT_OK) or an error (result code 204).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String ACTION = "com.theartofdev.edmodo.cropper.CROP_IMAGE";
    public static final String EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
    public static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        Uri uri = data.getParcelableExtra(EXTRA_URI);
        String error = data.getStringExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error == null ? null : new Exception(error));
    }

    /** The host's side: the answer of a crop screen that saved the cropped image at uri. */
    public static Intent answer(Uri uri) {
        return new Intent().putExtra(EXTRA_URI, uri);
    }

    /** The host's side: the answer of a crop screen that failed. */
    public static Intent failure(String message) {
        return new Intent().putExtra(EXTRA_ERROR, message);
    }

    public static final class ActivityBuilder {
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /**
         * Only passes the guidelines on; with no image given, the library's crop screen first lets
         * the user pick one, which here is left to the host answering the intent.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(ACTION).setPackage(activity.getPackageName()).putExtra("guidelines", guidelines.name());
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
