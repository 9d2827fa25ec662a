// Stand-in for QuickBlox (calls; a server and an audio device; not served here): one side of a
// call between two users. Each device has its own session for the call; what one side does
// reaches the other side's client callbacks.
package com.quickblox.videochat.webrtc;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.QBServer;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientAudioTracksCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRTCSession extends BaseSession {
    public enum State { NEW, RINGING, CONNECTED, CLOSED }

    /** How long a call rings before the caller is told the other user did not answer. */
    public static final long ANSWER_TIME = 60000L;

    private final QBRTCClient client;
    private final Integer callerID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType type;
    private final QBMediaStreamManager mediaStreamManager = new QBMediaStreamManager();
    private final QBRTCAudioTrack remoteAudioTrack = new QBRTCAudioTrack();
    private final List<QBRTCClientAudioTracksCallback> audioCallbacks = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Map<String, String> userInfo = new HashMap<>();
    private State state = State.NEW;
    /** The other side's session of this call. */
    private QBRTCSession peer;

    QBRTCSession(QBRTCClient client, Integer callerID, List<Integer> opponents, QBRTCTypes.QBConferenceType type, QBRTCSession peer) {
        this.client = client;
        this.callerID = callerID;
        this.opponents = opponents;
        this.type = type;
        this.peer = peer;
    }

    public Integer getCallerID() {
        return callerID;
    }

    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public State getState() {
        return state;
    }

    public QBMediaStreamManager getMediaStreamManager() {
        return mediaStreamManager;
    }

    public void addAudioTrackCallbacksListener(QBRTCClientAudioTracksCallback listener) {
        audioCallbacks.add(listener);
        if (state == State.CONNECTED) tellTracks(listener);
    }

    /** Rings the opponent's device; without an answer in time the caller hears no answer. */
    public void startCall(Map<String, String> userInfo) {
        if (state != State.NEW) return;
        this.userInfo = userInfo == null ? new HashMap<>() : userInfo;
        state = State.RINGING;
        // Only the first opponent is rung in this stub; QuickBlox calls every opponent of the
        // session.
        Integer callee = opponents.get(0);
        QBChatService device = QBServer.device(callee);
        if (device != null) {
            List<Integer> calleeSide = new ArrayList<>();
            calleeSide.add(callee);
            QBRTCSession other = new QBRTCSession(QBRTCClient.of(device), callerID, calleeSide, type, this);
            other.userInfo = this.userInfo;
            other.state = State.RINGING;
            peer = other;
            main.post(() -> {
                if (!QBRTCClient.of(device).receive(other)) other.state = State.CLOSED;
            });
        }
        main.postDelayed(() -> {
            if (state != State.RINGING) return;
            client.tell(listener -> listener.onUserNotAnswer(this, callee));
            if (peer != null) peer.close();
            close();
        }, ANSWER_TIME);
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (state != State.RINGING || peer == null) return;
        connect();
        peer.connect();
        peer.client.tell(listener -> listener.onCallAcceptByUser(peer, me(), userInfo));
    }

    public void rejectCall(Map<String, String> userInfo) {
        if (state != State.RINGING) return;
        if (peer != null) {
            peer.client.tell(listener -> listener.onCallRejectByUser(peer, me(), userInfo));
            peer.close();
        }
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        if (state == State.CLOSED) return;
        if (peer != null && peer.state != State.CLOSED) {
            peer.client.tell(listener -> listener.onReceiveHangUpFromUser(peer, me(), userInfo));
            peer.close();
        }
        close();
    }

    private Integer me() {
        return client.chat.getUser() != null ? client.chat.getUser().getId() : null;
    }

    private void connect() {
        state = State.CONNECTED;
        for (QBRTCClientAudioTracksCallback listener : new ArrayList<>(audioCallbacks)) tellTracks(listener);
    }

    private void tellTracks(QBRTCClientAudioTracksCallback listener) {
        listener.onLocalAudioTrackReceive(this, mediaStreamManager.getLocalAudioTrack());
        listener.onRemoteAudioTrackReceive(this, remoteAudioTrack, peer != null ? peer.me() : null);
    }

    private void close() {
        if (state == State.CLOSED) return;
        state = State.CLOSED;
        client.tell(listener -> listener.onSessionStartClose(this));
        client.tell(listener -> listener.onSessionClosed(this));
    }
}
