// Stand-in for QuickBlox (calls; a server and an audio device; not served here): a device's call
// client. A call started to a user reaches the client of the device that user's chat is logged in
// on, as a signaling channel and then a new session for its callbacks.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class QBRTCClient {
    private static final Map<QBChatService, QBRTCClient> clients = new IdentityHashMap<>();
    final QBChatService chat;
    final List<QBRTCClientSessionCallbacks> callbacks = new ArrayList<>();
    private final List<QBWebRTCSignaling> signalings = new ArrayList<>();
    private boolean prepared;

    private QBRTCClient(QBChatService chat) {
        this.chat = chat;
    }

    /** This app's device's client. */
    public static QBRTCClient getInstance(Context context) {
        // The context goes unused in this stub, unlike QuickBlox, which builds its call client
        // with it.
        return of(QBChatService.getInstance());
    }

    /** The client of the device with the given chat connection. */
    public static synchronized QBRTCClient of(QBChatService chat) {
        return clients.computeIfAbsent(chat, QBRTCClient::new);
    }

    public void addSignaling(QBWebRTCSignaling signaling) {
        signalings.add(signaling);
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        if (!callbacks.contains(listener)) callbacks.add(listener);
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void prepareToProcessCalls() {
        prepared = true;
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        Integer caller = chat.getUser() != null ? chat.getUser().getId() : null;
        return new QBRTCSession(this, caller, new ArrayList<>(opponents), type, null);
    }

    /** A session another user started: a signaling channel opens, then the callbacks hear of it. */
    boolean receive(QBRTCSession session) {
        chat.getVideoChatWebRTCSignalingManager().open(false);
        if (!prepared || signalings.isEmpty()) return false;
        tell(listener -> listener.onReceiveNewSession(session));
        return true;
    }

    /** Hands one event to each of this client's session callbacks. */
    void tell(Consumer<QBRTCClientSessionCallbacks> event) {
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(callbacks)) event.accept(listener);
    }
}
