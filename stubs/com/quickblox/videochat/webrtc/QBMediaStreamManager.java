// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.videochat.webrtc;

public class QBMediaStreamManager {
    private final QBRTCAudioTrack localAudioTrack = new QBRTCAudioTrack();

    public QBRTCAudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }
}
