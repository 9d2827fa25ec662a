// Stand-in for Android-Image-Cropper (not served here).
package com.theartofdev.edmodo.cropper;

/**
 * Not a View here, unlike the library's.
 */
public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }
}
