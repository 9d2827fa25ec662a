// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.videochat.webrtc;

public class QBRTCConfig {
    static int maxOpponentsCount = 10;
    static boolean debugEnabled;

    public static void setMaxOpponentsCount(int count) {
        // Only stored; this stub never caps opponents.
        maxOpponentsCount = count;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
