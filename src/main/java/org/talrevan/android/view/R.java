package org.talrevan.android.view;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static final int[] SeekView = {
            2130968852, 2130968853, 2130968854, 2130968855,
            2130968856, 2130968971, 2130969025, 2130969027,
            2130969028, 2130969029, 2130969030, 2130969031, 2130969156
        };
        public static final int SeekView_indicatorColor = 0;
        public static final int SeekView_indicatorRadius = 1;
        public static final int SeekView_indicatorShadowColor = 2;
        public static final int SeekView_indicatorShadowEnable = 3;
        public static final int SeekView_indicatorShadowRadius = 4;
        public static final int SeekView_onStep = 5;
        public static final int SeekView_seekBackgroundColor = 6;
        public static final int SeekView_seekForegroundColor = 7;
        public static final int SeekView_seekHeight = 8;
        public static final int SeekView_seekShadowColor = 9;
        public static final int SeekView_seekShadowEnable = 10;
        public static final int SeekView_seekShadowRadius = 11;
        public static final int SeekView_touchEnable = 12;

        private styleable() {
        }
    }

    public static final class attr {
        public static final int indicatorColor = 2130968852;
        public static final int indicatorRadius = 2130968853;
        public static final int indicatorShadowColor = 2130968854;
        public static final int indicatorShadowEnable = 2130968855;
        public static final int indicatorShadowRadius = 2130968856;
        public static final int onStep = 2130968971;
        public static final int seekBackgroundColor = 2130969025;
        public static final int seekForegroundColor = 2130969027;
        public static final int seekHeight = 2130969028;
        public static final int seekShadowColor = 2130969029;
        public static final int seekShadowEnable = 2130969030;
        public static final int seekShadowRadius = 2130969031;
        public static final int touchEnable = 2130969156;

        private attr() {
        }
    }
}
