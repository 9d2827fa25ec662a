// Stand-in for QuickBlox (calls; a server and an audio device; not served here): the server's
// user accounts of this process, and the device each user's chat is logged in on.
package com.quickblox;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class QBServer {
    private static final Map<Integer, QBUser> users = new LinkedHashMap<>();
    private static final Map<Integer, QBChatService> online = new LinkedHashMap<>();
    private static int nextId = 1000;

    private QBServer() {
    }

    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        if (user.getLogin() == null || user.getLogin().isEmpty() || user.getPassword() == null) {
            throw new QBResponseException("login and password are required");
        }
        for (QBUser known : users.values()) {
            if (known.getLogin().equals(user.getLogin())) throw new QBResponseException("login has already been taken");
        }
        QBUser stored = new QBUser(user.getLogin(), user.getPassword());
        stored.setId(++nextId);
        users.put(stored.getId(), stored);
        return stored;
    }

    /** Signs in by login and password; the id the caller gives is not trusted. */
    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        for (QBUser known : users.values()) {
            if (known.getLogin().equals(user.getLogin())) {
                if (!known.getPassword().equals(user.getPassword())) throw new QBResponseException("Unauthorized");
                return known;
            }
        }
        throw new QBResponseException("Unauthorized");
    }

    public static synchronized void online(Integer userId, QBChatService device) {
        online.put(userId, device);
    }

    /** The device the user's chat is logged in on, or null while the user is offline. */
    public static synchronized QBChatService device(Integer userId) {
        return online.get(userId);
    }
}
