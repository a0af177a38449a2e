/*
 * Shows a splash layout, reads the team, Flurry and AdMob values from the package's manifest
 * meta-data, then builds a banner ad and a WebView inside the main layout and loads the team's
 * home page. The main layout replaces the splash only once the first page has finished loading.
 * Links on the app's own http host stay in the WebView, and any other link is handed to an
 * external viewer. Back walks the page history, the menu reloads, WebView history goes through
 * instance state, and analytics sessions follow onStart and onStop.
 */
package com.sksamuel.grasshopper.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {

	protected static final String TAG = MainActivity.class.getSimpleName();

	protected static final String META_KEY_TEAM = "team";
    protected static final String META_KEY_FLURRY = "flurry";
    protected static final String META_KEY_ADMOB = "admob";

    /**
     * Created in onCreate; the key, menu and state callbacks all use it and so rely on onCreate
     * having built it.
     */
    private WebView webview;

    private String team;
    private String flurryId;
    private String admobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        
        ComponentName comp = getComponentName();
        String pkgName = comp.getPackageName();
        ApplicationInfo ai;
        try {
            ai = getPackageManager().getApplicationInfo(pkgName,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Bundle bundle = ai.metaData;

        // team is appended to the start URL, flurryId keys the analytics session in onStart, and
        // admobId identifies the banner.
        team = bundle.getString(META_KEY_TEAM);
        flurryId = bundle.getString(META_KEY_FLURRY);
        admobId = bundle.getString(META_KEY_ADMOB);

        // Inflated without a parent so the page can load inside it while the splash stays on
        // screen.
        final ViewGroup main = (ViewGroup) getLayoutInflater().inflate(R.layout.main, null);
        
        LinearLayout adviewContainer = (LinearLayout) main.findViewById(R.id.adviewContainer);

        AdView adView = new AdView(this, AdSize.BANNER, admobId);
        adviewContainer.addView(adView);

        LinearLayout webviewContainer = (LinearLayout) main.findViewById(R.id.webviewContainer);
        webview = new WebView(this);
        webviewContainer.addView(webview);

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        String url = null;
        boolean loaded = false;

        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
        if (!loaded) {
            // The team value is concatenated as is, so a missing team key yields "team=null" in
            // the query.
            url = "http://sportsfan.example/grasshopper/home.gwt?team=" + team;
        }
        webview.setWebViewClient(new WebViewClient() {

        	// Makes the splash-to-main swap happen on the first finished page only; later loads,
        	// redirects and back navigation leave the layout alone.
        	boolean contentSet;
        	
            @Override
            public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		if (!contentSet) {
        			setContentView(main);
        			contentSet = true;
        		}
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle a null URL itself.
                if (url == null) return false;
                Uri uri = Uri.parse(url);
                if ("http".equalsIgnoreCase(uri.getScheme())
                        && "sportsfan.example".equalsIgnoreCase(uri.getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(uri);
                // If no app can handle the intent, the error is only printed and true is still
                // returned, so the WebView stays on the current page.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webview.loadUrl(url);

        requestAd(adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is ever added, so onOptionsItemSelected reloads without checking which
        // item was chosen.
        menu.add("Refresh");
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and falls through to the activity's default
        // Back handling only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        webview.reload();
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already built the WebView by the time this callback runs, so the saved
        // history goes into the current view.
        if (savedInstanceState != null) webview.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webview.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onEndSession in onStop, so each visible period opens and closes one session.
        FlurryAgent.onStartSession(this, flurryId);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    protected void requestAd(AdView adView) {
        LocationManager locMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reads the last cached network fix without requesting updates; when it is null the ad
        // request is sent without a location.
        Location loc = locMgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        Log.d(TAG, "requesting ad");
        AdRequest req = new AdRequest();
        // Ads requested from the emulator are marked as test requests.
        req.addTestDevice(AdRequest.TEST_EMULATOR);
        req.addKeyword("sport soccer football");
        if (loc != null) req.setLocation(loc);

        adView.loadAd(req);
    }
}
