// Stand-in for QuickBlox (calls; a server and an audio device; not served here): a device's chat
// connection, logged in as one QuickBlox user. getInstance() is this app's device; the host makes
// other devices for the other users of a call.
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.QBServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static QBChatService instance = new QBChatService();
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();
    private QBUser user;

    /** A device for another user, the host's. */
    public QBChatService() {
    }

    public static QBChatService getInstance() {
        return instance;
    }

    /** A new process of this app: its device's chat is a new connection, logged out. */
    public static void newProcess() {
        instance = new QBChatService();
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public void login(QBUser qbUser, QBEntityCallback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                QBUser account = QBServer.signIn(qbUser);
                if (qbUser.getId() != null && !qbUser.getId().equals(account.getId())) {
                    throw new QBResponseException("The user id does not match the login");
                }
                user = account;
                QBServer.online(account.getId(), this);
            } catch (QBResponseException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(null, new Bundle());
        });
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }
}
