// Stand-in for the old AdMob banner SDK's AdRequest, which no registry here serves.
// It keeps what the app puts in the request and sends it nowhere.
package com.google.ads;

import android.location.Location;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> testDevices = new LinkedHashSet<String>();
    private final Set<String> keywords = new LinkedHashSet<String>();
    private Location location;

    public AdRequest addTestDevice(String device) {
        testDevices.add(device);
        return this;
    }

    public AdRequest addKeyword(String keyword) {
        keywords.add(keyword);
        return this;
    }

    public AdRequest setLocation(Location location) {
        this.location = location;
        return this;
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }
}
