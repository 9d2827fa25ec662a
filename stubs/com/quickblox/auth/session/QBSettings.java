// Stand-in for QuickBlox (calls; a server and an audio device; not served here): the app's
// QuickBlox credentials. A new application (a new process) starts with its chat logged out.
package com.quickblox.auth.session;

import android.content.Context;

import com.quickblox.chat.QBChatService;

public class QBSettings {
    private static final QBSettings INSTANCE = new QBSettings();
    private Context application;
    private String applicationId;
    private String accountKey;

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Drops authorizationKey and authorizationSecret, which QuickBlox keeps as the app's
     * credentials.
     */
    public QBSettings init(Context context, String applicationId, String authorizationKey, String authorizationSecret) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            QBChatService.newProcess();
        }
        this.applicationId = applicationId;
        return this;
    }

    public QBSettings setAccountKey(String accountKey) {
        this.accountKey = accountKey;
        return this;
    }
}
