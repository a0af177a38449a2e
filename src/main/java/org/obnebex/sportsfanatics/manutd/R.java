package org.obnebex.sportsfanatics.manutd;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class id {
        public static final int adviewContainer=0x7f040000;
        public static final int imageView1=0x7f040002;
        public static final int webviewContainer=0x7f040001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
}
