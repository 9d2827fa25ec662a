// Stand-in for QuickBlox (calls; a server and an audio device; not served here): a session for a
// user, signing the user up first when the login is new.
package com.quickblox.auth;

import com.quickblox.QBServer;
import com.quickblox.auth.session.QBSession;
import com.quickblox.core.Performer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBAuth {
    public static Performer<QBSession> createSession(QBUser user) {
        return new Performer<>(() -> {
            QBUser account;
            try {
                account = QBServer.signIn(user);
            } catch (QBResponseException notKnown) {
                account = QBServer.signUp(user);
            }
            return new QBSession(account.getId());
        });
    }
}
