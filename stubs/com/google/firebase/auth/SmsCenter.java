// Stand-in for the carrier's SMS delivery (no phone network here): a text sent to this device
// arrives as the platform's SMS_RECEIVED broadcast, carrying a GSM SMS-DELIVER PDU, when the app
// holds the RECEIVE_SMS permission, as Android delivers it.
package com.google.firebase.auth;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;

final class SmsCenter {
    private SmsCenter() {
    }

    static void deliver(Context context, String sender, String code) {
        if (context == null || context.checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) return;
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu(sender, code + " is your verification code")});
        intent.putExtra("format", "3gpp");
        // The broadcast names no receiver permission. Android lets only the system send
        // SMS_RECEIVED, and only to receivers that hold RECEIVE_SMS.
        context.sendBroadcast(intent);
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet; the text holds only letters, digits and spaces. */
    static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER, no more messages
        String digits = sender.replace("+", "");
        out.write(digits.length());
        out.write(0x91); // international number
        writeSemiOctets(out, digits);
        out.write(0x00); // protocol identifier
        out.write(0x00); // GSM 7-bit default alphabet
        // The time stamp is fixed, whereas a real service centre stamps each message with its own
        // arrival time.
        writeSemiOctets(out, "26121600000000"); // service centre time stamp
        out.write(text.length());
        int carry = 0;
        int bits = 0;
        for (int i = 0; i < text.length(); i++) {
            carry |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(carry & 0xff);
                carry >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) out.write(carry & 0xff);
        return out.toByteArray();
    }

    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xf;
            out.write((high << 4) | low);
        }
    }
}
