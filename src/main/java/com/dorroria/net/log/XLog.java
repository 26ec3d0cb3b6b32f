/*
 * Static logging front end: each public method builds one message, runs it through LogFormat
 * (JSON, XML, a throwable, or plain or argument text, then a border) and hands it to
 * XPrinter.println with a level and tag. The static LOG switch gates every path, so setting it
 * false turns every call into a no-op. A null or empty tag falls back to TAG_ROOT.
 */
package com.dorroria.net.log;

import android.text.TextUtils;
import android.util.Log;

public class XLog {

    /**
     * Read on every call, so changing it at runtime affects the very next log call.
     */
    public static boolean LOG = true;
    public static String TAG_ROOT = "XLog";

    public static void json(String content) {
        json(Log.DEBUG, null, content);
    }

    public static void json(int level, String tag, String jsonContent) {
        if (LOG) {
            String message = LogFormat.formatBorder(new String[]{LogFormat.formatJson(jsonContent)});
            XPrinter.println(level, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void xml(String content) {
        xml(Log.DEBUG, null, content);
    }

    public static void xml(int level, String tag, String xmlContent) {
        if (LOG) {
            String message = LogFormat.formatBorder(new String[]{LogFormat.formatXml(xmlContent)});
            XPrinter.println(level, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    public static void error(Throwable t) {
        error(null, t);
    }

    public static void error(String tag, Throwable t) {
        if (LOG) {
            String message = LogFormat.formatBorder(new String[]{LogFormat.formatThrowable(t)});
            XPrinter.println(Log.ERROR, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
        }
    }

    private static void msg(int level, String tag, String msg, Object... args) {
        if (LOG) {
            // With no extra arguments the text goes to the border formatter unchanged and
            // LogFormat.formatArgs is skipped.
            if (args.length > 0) {
                //格式化输出
                String message = LogFormat.formatBorder(new String[]{LogFormat.formatArgs(msg, args)});
                XPrinter.println(level, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
            } else {
                //不格式化
                String message = LogFormat.formatBorder(new String[]{msg});
                XPrinter.println(level, TextUtils.isEmpty(tag) ? TAG_ROOT : tag, message);
            }
        }
    }

    public static void d(String msg, Object... args) {
        msg(Log.DEBUG, null, msg, args);
    }

    /**
     * Java picks this overload for a call with exactly two strings, such as d("Net", "done"), so
     * the first string becomes the tag and not the message.
     */
    public static void d(String tag, String msg, Object... args) {
        msg(Log.DEBUG, tag, msg, args);
    }

    public static void e(String msg, Object... args) {
        msg(Log.ERROR, null, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        msg(Log.ERROR, tag, msg, args);
    }

}
