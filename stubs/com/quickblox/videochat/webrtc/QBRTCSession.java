// Stand-in for QuickBlox (calls; a server and an audio device; not served here): one call between
// this device's user and another user. What the other user does reaches this device through the
// remote... methods, which the host (the other user's side) calls.
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientAudioTracksCallback;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRTCSession extends BaseSession {
    public enum State { NEW, RINGING, CONNECTED, CLOSED }

    private final QBRTCClient client;
    private final Integer callerID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType type;
    private final QBMediaStreamManager mediaStreamManager = new QBMediaStreamManager();
    private final QBRTCAudioTrack remoteAudioTrack = new QBRTCAudioTrack();
    private final List<QBRTCClientAudioTracksCallback> audioCallbacks = new ArrayList<>();
    private Map<String, String> userInfo = new HashMap<>();
    private State state = State.NEW;

    QBRTCSession(QBRTCClient client, Integer callerID, List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        this.client = client;
        this.callerID = callerID;
        this.opponents = opponents;
        this.type = type;
    }

    /** The host's side: the user callerId starts a call to this device's user. */
    public static QBRTCSession incoming(QBRTCClient client, Integer callerId, Integer calleeId, Map<String, String> userInfo) {
        List<Integer> opponents = new ArrayList<>();
        opponents.add(calleeId);
        QBRTCSession session = new QBRTCSession(client, callerId, opponents, QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        session.userInfo = userInfo == null ? new HashMap<>() : userInfo;
        session.state = State.RINGING;
        client.receive(session);
        return session;
    }

    public Integer getCallerID() {
        return callerID;
    }

    public List<Integer> getOpponents() {
        return opponents;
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

    public void startCall(Map<String, String> userInfo) {
        this.userInfo = userInfo == null ? new HashMap<>() : userInfo;
        state = State.RINGING;
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (state != State.RINGING) return;
        state = State.CONNECTED;
        for (QBRTCClientAudioTracksCallback listener : new ArrayList<>(audioCallbacks)) tellTracks(listener);
    }

    public void rejectCall(Map<String, String> userInfo) {
        close();
    }

    public void hangUp(Map<String, String> userInfo) {
        close();
    }

    /** The host's side: the other user accepted this device's call. */
    public void remoteAccept(Integer userId) {
        if (state != State.RINGING) return;
        state = State.CONNECTED;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onCallAcceptByUser(this, userId, userInfo);
        for (QBRTCClientAudioTracksCallback listener : new ArrayList<>(audioCallbacks)) tellTracks(listener);
    }

    /** The host's side: the other user rejected this device's call. */
    public void remoteReject(Integer userId) {
        if (state != State.RINGING) return;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onCallRejectByUser(this, userId, userInfo);
        close();
    }

    /** The host's side: the other user hung up. */
    public void remoteHangUp(Integer userId) {
        if (state == State.CLOSED) return;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onReceiveHangUpFromUser(this, userId, userInfo);
        close();
    }

    /** The host's side: the other user did not answer in time. */
    public void remoteNoAnswer(Integer userId) {
        if (state != State.RINGING) return;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onUserNotAnswer(this, userId);
        close();
    }

    private void tellTracks(QBRTCClientAudioTracksCallback listener) {
        listener.onLocalAudioTrackReceive(this, mediaStreamManager.getLocalAudioTrack());
        Integer other = opponents.isEmpty() ? callerID : opponents.get(0);
        listener.onRemoteAudioTrackReceive(this, remoteAudioTrack, other);
    }

    private void close() {
        if (state == State.CLOSED) return;
        state = State.CLOSED;
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onSessionStartClose(this);
        for (QBRTCClientSessionCallbacks listener : new ArrayList<>(client.callbacks)) listener.onSessionClosed(this);
    }
}
