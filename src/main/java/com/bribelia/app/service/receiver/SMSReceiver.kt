/*
 * Pulls a six-digit code out of incoming SMS broadcasts and passes it to one listener. All parts
 * of the message are joined first, so a code split across parts can still be found. A message with
 * no standalone six-digit run produces no callback.
 */
package com.bribelia.app.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony

/** Reads the 6-digit verification code out of an incoming SMS and hands it to its listener. */
class SMSReceiver : BroadcastReceiver() {
    interface OtpListener {
        fun onOtpReceived(code: String)
    }

    private var otpListener: OtpListener? = null

    fun setOtpListener(listener: OtpListener?) {
        otpListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action returns before the intent is read.
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        // A part with a null body adds an empty string. A null message array ends the call with no
        // callback.
        val text = Telephony.Sms.Intents.getMessagesFromIntent(intent)?.joinToString("") { it?.messageBody ?: "" } ?: return
        // The lookarounds reject longer digit runs, and only the first match is passed on. For
        // example, "Your code 482913 expires" gives "482913", while "1234567" gives nothing.
        Regex("(?<!\\d)\\d{6}(?!\\d)").find(text)?.let { otpListener?.onOtpReceived(it.value) }
    }
}
