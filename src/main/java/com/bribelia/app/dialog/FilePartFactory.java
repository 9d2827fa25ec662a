/*
 * Builds the multipart "photo" part used to upload an image file with OkHttp, through one shared
 * INSTANCE. It also holds a nested LoginType holder whose getters return fixed login type strings.
 */
package com.bribelia.app.dialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class FilePartFactory {
    public static final FilePartFactory INSTANCE = new FilePartFactory();

    private FilePartFactory() {
    }

    public final MultipartBody.Part createPhotoPart(File file) {
        if (file == null) {
            return null;
        }
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("photo", file.getName(), fileRequestBody);
    }

    public static final class LoginType {
        public static final LoginType INSTANCE = new LoginType();
        private static final String gmailType = "gmail";
        private static String facebookType = "facebook";
        private static String passwordType = "password";
        private static String phoneType = "phone";

        private LoginType() {
        }

        public final String getFacebookType() {
            return facebookType;
        }

        public final String getPasswordType() {
            return passwordType;
        }

        public final String getPhoneType() {
            return phoneType;
        }
    }
}
