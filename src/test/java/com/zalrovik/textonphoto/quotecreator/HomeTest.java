/*
 * Robolectric tests for the Home menu: storage permission gating, the settings prompt after a
 * refusal, the rate-us and policy links, and the interstitial that delays opening My Creations.
 * home() builds the activity and drains the main looper so posted work has run. nextIntent pops
 * started activities but skips the permission-request intents that Activity.requestPermissions
 * starts, so next returns the first real screen or null. Static state shared between tests is
 * reset around each test: sticky EventBus events before, and the ads test flags after.
 */
package com.zalrovik.textonphoto.quotecreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zalrovik.textonphoto.quotecreator.myimage.MyCollectionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Home menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * This is the action of the intent Android starts for a runtime permission request.
     * Robolectric records it as a started activity.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Before
    public void setUp() {
        // Sticky events stay in the default bus across tests unless they are removed.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        // These static hooks on the ads classes would otherwise carry a fill setting or a showing
        // interstitial into the next test.
        MobileAds.fillForTests = false;
        InterstitialAd.dismissShown();
    }

    private Home home() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling runs tasks the activity posted during setup, such as ad loading, before a test
        // clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The next started intent past the system's permission prompts; null when none. */
    private static Intent nextIntent(Home home) {
        Intent intent;
        // The loop pops until it reaches a non-permission intent or the queue is empty (null).
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    private static String next(Home home) {
        Intent intent = nextIntent(home);
        // This assumes an explicit intent. Callers use it only where an app screen is expected.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void textOnPhotoAsksForStorageThenOpensTemplates() {
        Home home = home();
        home.findViewById(R.id.imgTextOnPhoto).performClick();
        // Without the permission, the click asks for storage with request code 100 and starts
        // nothing.
        assertEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(next(home));

        // The grant is recorded before the result is delivered, so the later click sees the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BackgroundActivity.class.getName(), next(home));
        home.findViewById(R.id.imgTextOnPhoto).performClick();
        // With the permission held, a second click goes straight to BackgroundActivity without
        // another request.
        assertEquals(BackgroundActivity.class.getName(), next(home));
    }

    @Test
    public void refusedForGoodOffersTheSettingsPage() {
        Home home = home();
        home.findViewById(R.id.imgMyCreations).performClick();
        // The first click requests the permission with no explanatory dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        home.onRequestPermissionsResult(100, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next(home));

        // After the denial, the next click shows the permission message dialog instead of starting
        // a screen.
        home.findViewById(R.id.imgMyCreations).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.str_permission_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button posted before the settings intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = nextIntent(home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this package through a package: URI.
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
    }

    @Test
    public void rateUsFallsBackToTheWebAndPolicyOpensALink() {
        Home home = home();
        String pkg = home.getPackageName();
        home.findViewById(R.id.imgRateUs).performClick();
        Intent market = nextIntent(home);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The first attempt targets the store app's market URI.
        assertEquals("market://details?id=" + pkg, market.getDataString());

        // No store app: only a browser handles the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL resolves, through the fake browser entry.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        home.findViewById(R.id.imgRateUs).performClick();
        assertEquals(web.getData(), nextIntent(home).getData());

        // Checking is turned off again, so the policy link starts without needing a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        home.findViewById(R.id.tvPolicy).performClick();
        Intent policy = nextIntent(home);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the https scheme of the policy link is checked.
        assertTrue(policy.getDataString().startsWith("https://"));
    }

    @Test
    public void myCreationsWaitsForTheInterstitialAndFavoriteOpensTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With fill on, the click shows an interstitial instead of opening My Creations.
        MobileAds.fillForTests = true;
        Home home = home();
        home.findViewById(R.id.imgMyCreations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(home));

        // Fill is turned off before dismissing, so nothing further is loaded. dismissShown returns
        // true here because an interstitial was showing, and dismissing it lets the pending screen
        // start.
        MobileAds.fillForTests = false;
        assertTrue(InterstitialAd.dismissShown());
        assertEquals(MyCollectionActivity.class.getName(), next(home));
        shadowOf(Looper.getMainLooper()).idle();

        // Favorite opens the quote list immediately, with no permission or ad step.
        home.findViewById(R.id.imgFavorite).performClick();
        assertEquals(QuoteListCategoryActivity.class.getName(), next(home));
    }
}
