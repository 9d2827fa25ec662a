// Stand-in for QuickBlox (calls; a server and an audio device; not served here): tells its
// listeners of each signaling channel opened to this device.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;

import java.util.ArrayList;
import java.util.List;

public class QBVideoChatWebRTCSignalingManager {
    private final List<QBVideoChatSignalingManagerListener> listeners = new ArrayList<>();

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.add(listener);
    }

    public void removeSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        listeners.remove(listener);
    }

    /** A remote user opened a channel to this device. */
    public QBWebRTCSignaling open(boolean createdLocally) {
        QBWebRTCSignaling signaling = new QBWebRTCSignaling();
        for (QBVideoChatSignalingManagerListener listener : new ArrayList<>(listeners)) {
            listener.signalingCreated(signaling, createdLocally);
        }
        return signaling;
    }
}
