package org.obnebex.sportsfanatics.buckeyes;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int splash=0x7f020001;
    }
    public static final class id {
        /** The ad view container
    	 */
         public static final int adviewContainer=0x7f040000;
        /** The webview container
    	 */
         public static final int webviewContainer=0x7f040001;
        /** The image
    	 */
         public static final int imageView1=0x7f040002;
    }
    public static final class layout {
        /** The main web view
    	 */
         public static final int main=0x7f030000;
        /** Splash screen
    	 */
         public static final int splash=0x7f030001;
    }
}
