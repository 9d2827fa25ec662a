// Stand-in for QuickBlox (calls; a server and an audio device; not served here): this device's
// call client. Calls between users of this process go through it: a call started to a user whose
// device is logged in reaches that device's session callbacks.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.List;

public class QBRTCClient {
    private static QBRTCClient instance;
    final List<QBRTCClientSessionCallbacks> callbacks = new ArrayList<>();
    private final List<QBWebRTCSignaling> signalings = new ArrayList<>();
    private boolean prepared;

    public static synchronized QBRTCClient getInstance(Context context) {
        if (instance == null) instance = new QBRTCClient();
        return instance;
    }

    public void addSignaling(QBWebRTCSignaling signaling) {
        signalings.add(signaling);
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        if (!callbacks.contains(listener)) callbacks.add(listener);
    }

    public void prepareToProcessCalls() {
        prepared = true;
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        Integer caller = QBChatService.getInstance().getUser() != null ? QBChatService.getInstance().getUser().getId() : null;
        return new QBRTCSession(this, caller, new ArrayList<>(opponents), type);
    }

    /** A session another user started to this device's user: a signaling channel opens, then the callbacks hear of it. */
    void receive(QBRTCSession session) {
        QBChatService.getInstance().getVideoChatWebRTCSignalingManager().open(false);
        if (!prepared || signalings.isEmpty()) return;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(callbacks)) {
            listener.onReceiveNewSession(session);
        }
    }
}
