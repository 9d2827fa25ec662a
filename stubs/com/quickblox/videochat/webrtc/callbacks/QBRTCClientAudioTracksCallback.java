// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.BaseSession;
import com.quickblox.videochat.webrtc.QBRTCAudioTrack;

public interface QBRTCClientAudioTracksCallback {
    void onLocalAudioTrackReceive(BaseSession session, QBRTCAudioTrack audioTrack);

    void onRemoteAudioTrackReceive(BaseSession session, QBRTCAudioTrack audioTrack, Integer userId);
}
