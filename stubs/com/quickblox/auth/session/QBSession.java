// Stand-in for QuickBlox (calls; a server and an audio device; not served here): an API session
// of a signed-in user.
package com.quickblox.auth.session;

public class QBSession {
    private final Integer userId;

    public QBSession(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserId() {
        return userId;
    }
}
