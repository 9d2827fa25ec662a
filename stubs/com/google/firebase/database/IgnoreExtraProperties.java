// Stand-in for Firebase Realtime Database (not served here): keys the class has no property for
// are skipped without a warning.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No code here checks this annotation, so extra keys are skipped silently either way; Firebase
 * warns about them when it is absent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
