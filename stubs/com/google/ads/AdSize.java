// Stand-in for the old AdMob banner SDK's AdSize, which no registry here serves: the banner size alone.
package com.google.ads;

public final class AdSize {

    /**
     * Carries no width or height, unlike the SDK's BANNER.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
