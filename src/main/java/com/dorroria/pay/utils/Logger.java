/*
 * Logging facade whose level methods all have empty bodies, so a call to any of them produces no
 * output.
 */
package com.dorroria.pay.utils;

public final class Logger {
    public static final void v(String tag, String msg) {}

    public static final void v(String tag, String msg, Throwable tr) {}

    public static final void d(String tag, String msg) { }

    public static final void d(String tag, String msg, Throwable tr) { }

    public static final void i(String msg) { }

    public static final void i(String tag, String msg) { }

    public static final void i(String tag, String msg, Throwable tr) { }

    public static final void w(String tag, String msg) { }

    public static final void w(String tag, String msg, Throwable tr) { }

    public static final void w(String tag, Throwable tr) {}

    public static final void e(String tag, String msg) { }

    public static final void e(String tag, String msg, Throwable tr) { }

    public static final void e(String tag, Throwable tr) { }

    public static final void wtf(String tag, String msg) {}

    public static final void wtf(String tag, String msg, Throwable tr) {}

    public static final void wtf(String tag, Throwable tr) {
    }
    /**
     * Splits content into pieces of at most 3500 characters by recursion and passes each to i(tag,
     * msg); 8000 characters give 3500, 3500 and 1000. content must not be null, since length() is
     * read first.
     */
    public static final void largeLog(String tag, String content) {
        int MAX_LEN = 3500;
        if (content.length() > MAX_LEN) {
            i(tag, content.substring(0, MAX_LEN));
            largeLog(tag, content.substring(MAX_LEN));
        } else {
            i(tag, content);
        }
    }

}
