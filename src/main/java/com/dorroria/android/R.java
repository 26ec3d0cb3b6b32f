package com.dorroria.android;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_main = 2131427361;

        private layout() {
        }
    }
}
