// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.users;

import com.quickblox.QBServer;
import com.quickblox.core.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {
    public static Performer<QBUser> signUp(QBUser user) {
        return new Performer<>(() -> QBServer.signUp(user));
    }

    public static Performer<QBUser> signIn(QBUser user) {
        return new Performer<>(() -> QBServer.signIn(user));
    }
}
