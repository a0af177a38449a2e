// Stand-in for the old AdMob banner SDK's AdView, which no registry here serves.
// An empty banner: it shows no ad and contacts nothing, and keeps its ad unit id and the last request.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private final String adUnitId;
    private AdRequest request;

    /**
     * adSize is ignored, unlike the SDK's AdView, which sizes the banner by it.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getRequest() {
        return request;
    }
}
