// Stand-in for QuickBlox (calls; a server and an audio device; not served here).
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
