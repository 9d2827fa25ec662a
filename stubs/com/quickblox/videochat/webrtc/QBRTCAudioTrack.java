// Stand-in for QuickBlox (calls; a server and an audio device; not served here): an audio stream
// of a call; a disabled local track sends silence.
package com.quickblox.videochat.webrtc;

public class QBRTCAudioTrack {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled() {
        return enabled;
    }
}
