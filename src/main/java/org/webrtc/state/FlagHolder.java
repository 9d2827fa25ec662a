/*
 * Keeps one process-wide enabled flag and marks it initialized once any value is set.
 */
package org.webrtc.state;

public class FlagHolder {
    private static boolean enabled;
    private static boolean initialized;

    public synchronized static void setEnabled(boolean enabled) {
        initialized = true;
        FlagHolder.enabled = enabled;
    }
}
