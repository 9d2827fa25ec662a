// Stand-in for QuickBlox (calls; a server and an audio device; not served here): the app's
// QuickBlox credentials.
package com.quickblox.auth.session;

import android.content.Context;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private String applicationId;
    private String accountKey;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public QBSettings init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        return this;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }
}
