// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.videochat.webrtc;

public class QBRTCTypes {
    public enum QBConferenceType { QB_CONFERENCE_TYPE_VIDEO, QB_CONFERENCE_TYPE_AUDIO }
}
