// Stand-in for QuickBlox (calls; a server and an audio device; not served here): the signaling
// channel that call sessions travel on.
package com.quickblox.chat;

public class QBWebRTCSignaling extends QBSignaling {
}
