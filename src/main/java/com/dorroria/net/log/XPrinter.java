/*
 * Writes log text to Android's Log in pieces of at most MAX_LENGTH_OF_SINGLE_MESSAGE characters,
 * so longer text is split and each piece is printed under the same priority and tag.
 */
package com.dorroria.net.log;

import android.os.Build;
import android.util.Log;

public class XPrinter {

    public static String lineSeparator = lineSeparator();
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 3500;

    public static void println(final int priority, final String tag, final String msg) {

        final int length = msg.length();

        if (length <= MAX_LENGTH_OF_SINGLE_MESSAGE) {
            printChunk(priority, tag, msg);
            return;
        }

        // Pieces are cut by character count, not at line breaks: for 8000 characters the loop
        // prints [0,3500), [3500,7000) and [7000,8000), because count is clamped to length on the
        // last step.
        int offset = 0;
        int count = MAX_LENGTH_OF_SINGLE_MESSAGE;
        while (offset < length) {
            String subMsg = msg.substring(offset, count);
            printChunk(priority, tag, subMsg);
            offset = count;
            count = Math.min(count + MAX_LENGTH_OF_SINGLE_MESSAGE, length);
        }
    }

    private static void printChunk(final int priority, final String tag, final String msg) {
        Log.println(priority, tag, msg);
    }

    /**
     * Uses System.lineSeparator on KitKat and later, and "\n" otherwise, including when
     * Class.forName cannot load Build.
     */
    private static String lineSeparator() {
        try {
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return System.lineSeparator();
            }
        } catch (Exception ignored) {
        }
        return "\n";
    }
}
