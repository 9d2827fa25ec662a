// Stand-in for QuickBlox (calls; a server and an audio device; not served here): a signaling
// channel between two chat users.
package com.quickblox.chat;

public class QBSignaling {
}
