// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBSignaling;

public interface QBVideoChatSignalingManagerListener {
    void signalingCreated(QBSignaling signaling, boolean createdLocally);
}
