/*
 * Robolectric tests that drive MainActivity through its lifecycle with ActivityController and
 * check what it shows, loads and sends. The helpers reach the activity's private webview by
 * reflection and its ShadowWebView, and finishPage fires the page-finished callback by hand,
 * because Robolectric's WebView loads nothing. TEAM, read from a system property, sets every
 * team-dependent expectation: the package suffix, home URL, analytics key and ad unit id. The
 * analytics and ad checks read what the activity leaves in the FlurryAgent, AdView and AdRequest
 * classes under stubs.
 */
package com.sksamuel.grasshopper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The app of the team named by -Dteam, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Defaults to "arsenal" when -Dteam is absent; with -Dteam=chelsea, HOME ends in
     * "?team=chelsea" and the ad unit expected is "admob-id-chelsea".
     */
    private static final String TEAM = System.getProperty("team", "arsenal");
    private static final String HOME = "http://sportsfan.example/grasshopper/home.gwt?team=" + TEAM;

    /**
     * Reads the field by name at runtime, so renaming the webview field in MainActivity breaks
     * these tests when they run, not when they compile.
     */
    private static WebView webview(MainActivity activity) {
        return ReflectionHelpers.getField(activity, "webview");
    }

    private static ShadowWebView shadowWebview(MainActivity activity) {
        return shadowOf(webview(activity));
    }

    /**
     * Calls onPageFinished on the client the activity registered, with HOME as the URL, to trigger
     * its page-finished logic.
     */
    private static void finishPage(MainActivity activity) {
        WebView webview = webview(activity);
        shadowOf(webview).getWebViewClient().onPageFinished(webview, HOME);
    }

    @Test
    public void launchShowsSplashWhileTheTeamHomePageLoads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Passes only against a build whose package name ends in the team name.
        assertTrue(activity.getPackageName().endsWith("." + TEAM));
        assertTrue(activity.findViewById(R.id.imageView1).isShown());
        // The main screen is not laid out yet, but the load of HOME has already been requested, so
        // loading starts under the splash.
        assertNull(activity.findViewById(R.id.webviewContainer));
        assertEquals(HOME, shadowWebview(activity).getLastLoadedUrl());
    }

    @Test
    public void finishedPageSwapsSplashForMainScreenOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishPage(activity);

        assertNull(activity.findViewById(R.id.imageView1));
        ViewGroup banner = activity.findViewById(R.id.adviewContainer);
        ViewGroup web = activity.findViewById(R.id.webviewContainer);
        ViewGroup screen = (ViewGroup) banner.getParent();
        // The banner container must come before the web container in the same parent.
        assertTrue(screen.indexOfChild(banner) < screen.indexOfChild(web));
        assertEquals(webview(activity), web.getChildAt(0));

        // Restoring the splash and finishing a page again must leave the splash in place, so the
        // swap happens only on the first finished page.
        activity.setContentView(R.layout.splash);
        finishPage(activity);
        assertNotNull(activity.findViewById(R.id.imageView1));
    }

    @Test
    public void linksStayOnTheSiteAndLeaveForOtherHosts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webview = webview(activity);
        WebViewClient client = shadowOf(webview).getWebViewClient();

        String onSite = "http://sportsfan.example/grasshopper/news.gwt";
        // A link under the site's http host stays in the webview: it returns true, loads there and
        // starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(webview, onSite));
        assertEquals(onSite, shadowOf(webview).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The https link on the same host also leaves, so same host name alone is not enough to
        // stay.
        for (String away : new String[] {"http://example.org/tickets", "https://sportsfan.example/shop"}) {
            assertTrue(client.shouldOverrideUrlLoading(webview, away));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(away, intent.getDataString());
        }
        // Outside links must not change what the webview loaded.
        assertEquals(onSite, shadowOf(webview).getLastLoadedUrl());

        // A null URL is not handled here (false) and must not throw.
        assertFalse(client.shouldOverrideUrlLoading(webview, (String) null));

        // Makes startActivity throw ActivityNotFoundException when nothing resolves the intent;
        // the unknown scheme must still return true without loading in the webview.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webview, "unknown-scheme:item"));
        assertEquals(onSite, shadowOf(webview).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInTheWebViewWhileThereIsHistory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowWebview(activity);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With one history entry canGoBack is false, so back must not reach the webview; the
        // return value is left unchecked.
        web.pushEntryToHistory(HOME);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, web.getGoBackInvocations());

        web.pushEntryToHistory("http://sportsfan.example/grasshopper/news.gwt");
        // With two entries the key is consumed and goBack runs once, returning to HOME.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(HOME, webview(activity).getOriginalUrl());
    }

    @Test
    public void refreshMenuReloadsThePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // RoboMenu is an in-memory Menu that collects whatever onCreateOptionsMenu adds.
        RoboMenu menu = new RoboMenu(activity);

        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Refresh", menu.getItem(0).getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(menu.getItem(0)));
        assertEquals(1, shadowWebview(activity).getReloadInvocations());
    }

    @Test
    public void rotationKeepsTheWebViewHistory() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String news = "http://sportsfan.example/grasshopper/news.gwt";
        shadowWebview(controller.get()).pushEntryToHistory(HOME);
        shadowWebview(controller.get()).pushEntryToHistory(news);

        // recreate() destroys the activity and builds a new one from its saved state; the new
        // webview must still have both entries, current on news.
        WebView restored = webview(controller.recreate().get());
        assertEquals(news, restored.copyBackForwardList().getCurrentItem().getUrl());
        assertTrue(restored.canGoBack());
    }

    @Test
    public void analyticsSessionRunsUnderTheTeamKeyFromStartToStop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("flurry-key-" + TEAM, FlurryAgent.getSessionKey());

        // Pausing then stopping must end the session, so the stub's key goes back to null.
        controller.pause().stop();
        assertNull(FlurryAgent.getSessionKey());
    }

    @Test
    public void bannerRequestsATeamAdWithTestDeviceKeywordAndLocation() {
        AdRequest request = requestedAd(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(request.getTestDevices().contains(AdRequest.TEST_EMULATOR));
        assertTrue(request.getKeywords().contains("sport soccer football"));
        // With no last known location the request carries none.
        assertNull(request.getLocation());

        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(51.55);
        // Sets a network last-known location; only an activity built afterwards sees it, hence the
        // second build.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        request = requestedAd(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Zero tolerance, since the same latitude is expected to pass through unchanged.
        assertEquals(51.55, request.getLocation().getLatitude(), 0.0);
    }

    private static AdRequest requestedAd(MainActivity activity) {
        // The banner container exists only after the swap, so the page is finished first.
        finishPage(activity);
        AdView ad = (AdView) ((ViewGroup) activity.findViewById(R.id.adviewContainer)).getChildAt(0);
        assertEquals("admob-id-" + TEAM, ad.getAdUnitId());
        // The stub keeps the request last passed to loadAd, or null if loadAd never ran.
        return ad.getRequest();
    }
}
