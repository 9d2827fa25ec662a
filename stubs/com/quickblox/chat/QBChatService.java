// Stand-in for QuickBlox (calls; a server and an audio device; not served here): this device's
// chat connection, logged in as one QuickBlox user.
package com.quickblox.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.QBServer;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBChatService {
    private static final QBChatService INSTANCE = new QBChatService();
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();
    private QBUser user;

    public static QBChatService getInstance() {
        return INSTANCE;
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
