/*
 * Formatting helpers turn seconds into clock text, metres into distance text and amounts into
 * currency text with a "KHR" suffix. The logging helpers send messages through DialogHelper.
 */
package com.bribelia.app.ui.extensions;

import com.bribelia.app.dialog.DialogHelper;

import java.text.NumberFormat;

public final class FormatUtils {

    /**
     * Pads to at least two digits, so 7 becomes "07". 123 keeps all three digits.
     */
    public static String formatTwoDigits(int value) {
        return String.format("%02d", value);
    }

    public static void logException(Exception ex) {

    }

    public static void logError(Exception ex, String className, String functionName) {
        DialogHelper.INSTANCE.logDebug(className + "->" + functionName, ex.getLocalizedMessage());
    }

    public static void logStackTrace(Throwable throwable) {
        DialogHelper.INSTANCE.logClick("***********************************************Error*********************************************************");
        throwable.printStackTrace();
        DialogHelper.INSTANCE.logClick("************************************************End**********************************************************");
    }

    /**
     * Below 1000 the value is shown as whole metres, such as "850m". From 1000 up it is kilometres
     * to two decimals, so 1234 becomes "1.23km" with the default locale's decimal mark.
     */
    public static String formatDistance(int value) {
        if (value < 1000) {
            return value + "m";
        } else {
            return String.format("%.2fkm", (float) value / 1000);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, so 3725 becomes "01:02:05". Hours do not
     * wrap at 24.
     */
    public static String formatDuration(int value) {
        int second = value % 60;
        int minute = value / 60 % 60;
        int hour = value / 3600;
        return formatTwoDigits(hour) + ":" + formatTwoDigits(minute) + ":" + formatTwoDigits(second);
    }


    /**
     * Gives the same text as formatDuration in a single format call.
     */
    public static String formatClock(int value) {
        int second = value % 60;
        int minute = value / 60 % 60;
        int hour = value / 3600;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    public static String formatCurrency(Object value) {
        // Formats with the default locale's currency style, removes every currency symbol and
        // appends " KHR". In a US locale 1500 becomes "1,500.00 KHR".
        return NumberFormat.getCurrencyInstance().format(value).replaceAll("\\p{Sc}", "") + " KHR";
    }

    public static String formatCurrencyTrimmed(Object value) {
        // Also drops ".00", so 1500 gives "1,500 KHR" while 12.50 keeps its decimals.
        return NumberFormat.getCurrencyInstance().format(value).replaceAll("\\p{Sc}", "").replace(".00", "") + " KHR";
    }
}
