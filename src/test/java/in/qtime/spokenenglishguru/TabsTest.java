/*
 * Drives the launcher, the tab switch and the GD fragment's WebView under Robolectric, with the
 * permission and network state set per test. openGD switches MainActivity to the GD tab and idles
 * the looper so the fragment exists. request builds fake WebResourceRequests so that the client's
 * request-based callbacks can be called directly. The tests cover the permission flow in Intro,
 * the home page load online and offline, the dialog shown without storage, and how links and load
 * errors are routed.
 */
package in.qtime.spokenenglishguru;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The page GD loads. The request helper treats only this URL as a main-frame request.
     */
    private static final String HOME = "http://app.example/englishguru/engappnew/mission1.php";

    static void goOffline() {
        // A null active network makes Web.AppStatus.isOnline false. AppHostPagesTest uses this
        // too.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static tabGD openGD() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag("GD");
        // Idling lets the tab's fragment transaction commit, so the GD fragment can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GD", tabHost.getCurrentTabTag());
        return (tabGD) main.getSupportFragmentManager().findFragmentByTag("GD");
    }

    private static WebResourceRequest request(String url) {
        // The proxy answers every Uri-returning method with the parsed url and every other method
        // with url.equals(HOME). So isForMainFrame is true only for the home page, and its
        // sub-resources count as side loads.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == Uri.class ? Uri.parse(url) : url.equals(HOME));
    }

    @Test
    public void introAsksForStorageThenOpensTheTabsWhateverTheAnswer() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        // Storage is not granted, so Intro asks with request code 1 and stays open until it gets
        // an answer.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(intro.isFinishing());
        // A denial still starts MainActivity.
        intro.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        intro = Robolectric.buildActivity(Intro.class).setup().get();
        // When storage is already granted, Intro makes no request and finishes at once after
        // starting the tabs.
        assertNull(shadowOf(intro).getLastRequestedPermission());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void mainActivitySwitchesFromDailyToGD() {
        // After the switch, the Daily fragment is still held by the fragment manager under its
        // tag.
        assertTrue(openGD().getFragmentManager().findFragmentByTag("Daily") instanceof tabDaily);
    }

    @Test
    public void gdLoadsTheHomePageWithStorageOnlineAndToastsOffline() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tabGD gd = openGD();
        // GD stores its home address in Global.homeURL and loads it with JavaScript enabled.
        assertEquals(HOME, Global.homeURL);
        assertEquals(HOME, shadowOf(gd.webview).getLastLoadedUrl());
        assertTrue(gd.webview.getSettings().getJavaScriptEnabled());

        goOffline();
        // Offline, a newly opened GD loads nothing and shows a toast beginning with "Oops!".
        assertNull(shadowOf(openGD().webview).getLastLoadedUrl());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Oops!"));
    }

    @Test
    public void withoutStorageAFixedDialogsYesOpensIntroAnimated() {
        tabGD gd = openGD();
        // Without storage, GD shows a dialog that cannot be cancelled. Its yes button starts Intro
        // for a result with two animations.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        ShadowActivity.IntentForResult intro = shadowOf(gd.getActivity()).getNextStartedActivityForResult();
        assertEquals(Intro.class.getName(), intro.intent.getComponent().getClassName());
        // The enter and exit animations are read from the options bundle the activity was started
        // with.
        assertEquals(R.anim.animation, intro.options.getInt("android:activity.animEnterRes"));
        assertEquals(R.anim.animation2, intro.options.getInt("android:activity.animExitRes"));
    }

    @Test
    public void linksGoOutsideUnlessOnTheHostAndOnlineAndErrorsBlankThePage() {
        tabGD gd = openGD();
        WebViewClient client = shadowOf(gd.webview).getWebViewClient();
        String youTube = "https://www.youtube.com/watch?v=1", offHost = "https://other.example/";
        assertTrue(client.shouldOverrideUrlLoading(gd.webview, youTube));
        assertTrue(client.shouldOverrideUrlLoading(gd.webview, request(offHost)));
        // Started intents come back newest first: the off-host one, then the YouTube one. Both use
        // ACTION_VIEW even though the device is online.
        Intent last = shadowOf(gd.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        assertEquals(offHost, last.getDataString());
        assertEquals(youTube, shadowOf(gd.getActivity()).getNextStartedActivity().getDataString());
        // Sending a link outside also sets Global.TAB_INDEX to 3.
        assertEquals(3, Global.TAB_INDEX);
        // A link on the host while online is left to the WebView, through both the string and the
        // request callbacks.
        assertFalse(client.shouldOverrideUrlLoading(gd.webview, HOME));
        assertFalse(client.shouldOverrideUrlLoading(gd.webview, request(HOME)));

        goOffline();
        // Offline, even HOME is blocked. The request form shows a toast and loads nothing, while
        // the string form below loads about:blank instead.
        assertTrue(client.shouldOverrideUrlLoading(gd.webview, request(HOME)));
        assertEquals("No Internet!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gd.webview).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(gd.webview, HOME));
        assertEquals("about:blank", shadowOf(gd.webview).getLastLoadedUrl());

        gd.webview.loadUrl(HOME);
        WebResourceError lookup = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        };
        // An error for a sub-resource (isForMainFrame is false in the proxy) leaves the page as it
        // was. Only the main-frame error shows a toast and blanks the page.
        client.onReceivedError(gd.webview, request(HOME + "/logo.png"), lookup);
        assertEquals(HOME, shadowOf(gd.webview).getLastLoadedUrl());
        client.onReceivedError(gd.webview, request(HOME), lookup);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to handle request."));
        assertEquals("about:blank", shadowOf(gd.webview).getLastLoadedUrl());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the mailto link reaches the "No app can open this link" toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(gd.webview, "mailto:a@b.example"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
