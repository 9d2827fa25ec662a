// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.videochat.webrtc;

public abstract class BaseSession {
}
