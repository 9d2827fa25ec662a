/*
 * Small text helpers: one swaps spaces for underscores, and one turns a "yyyy-MM-dd HH:mm:ss"
 * timestamp into "dd-MMM-yyyy" text.
 */
package com.bribelia.app.ui.extensions;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTextUtils {

    public static String replaceSpacesWithUnderscore(String text) {
        return text.replace(" ", "_");
    }

    /**
     * Any failure, including text that doesn't match the pattern or null input, is logged and
     * returns "". Month names come from the default locale.
     */
    public static String reformatDate(String text) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = parser.parse(text);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
            return formatter.format(date);
        } catch (Exception ex) {
            FormatUtils.logException(ex);
            return "";
        }
    }
}
