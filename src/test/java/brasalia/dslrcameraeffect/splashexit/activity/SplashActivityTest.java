/*
 * Tests the splash screen against the test backend. It checks the layout at start and what one
 * online load fills: ad grids, the six lists, the raw cached answers and the privacy and more-apps
 * links. It also checks rebuilding from the cache offline, and that a false status or failed
 * request hides the ads while keeping earlier lists. Further tests cover which screen each card,
 * tab, link, skip and back opens, and the tab pager. A vendor-specific dialog shows once and its
 * OK opens the vendor screen.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.blureffects.MainActivity;
import brasalia.dslrcameraeffect.splashexit.BackendTest;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.model.AppList;

public class SplashActivityTest extends BackendTest {

    @Test
    public void opensWithTabBarPanelAndControls() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At start the tab bar, first panel, skip, privacy policy and more-apps controls are
        // visible, and the third panel is gone.
        for (int id : new int[]{R.id.ntb_horizontal, R.id.rl_ad1, R.id.ll_skip, R.id.ll_privacypolicy, R.id.moreapps}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad3).getVisibility());
    }

    @Test
    public void onlineFillsAdGridsListsLinksAndCache() throws Exception {
        SplashActivity activity = splashOnline();
        // One native ad view is added, and the first grid starts with the first splash app.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals("Note Pad", name(items(activity.findViewById(R.id.ad_inter_recycle_view)).get(0)));
        List<View> reversed = items(activity.findViewById(R.id.ad_inter_recycle_view1));
        // The second grid also shows all eight splash apps, but with a different first item.
        assertEquals(8, reversed.size());
        assertEquals("Unit Converter", name(reversed.get(0)));
        for (String key : new String[]{Globals.SPLASH_JSON, Globals.EXIT_JSON, Globals.SERVERCATEGORY_JSON,
                Globals.FEATURECATEGORYGET_JSON, Globals.TOPSCATEGORYGET_JSON, Globals.NEWLAUNCHINGCATEGORYGET_JSON}) {
            // All six answers are stored in preferences exactly as received, each starting with
            // status true.
            assertTrue(key, Globals.getPrefString(activity, key).startsWith("{\"status\":true"));
        }
        // Both links are derived from the service URL by swapping its path.
        assertEquals(server.serviceUrl().replace("/app/service", "/privacy"), Globals.privacyPolicy);
        assertEquals(server.serviceUrl().replace("/app/service", "/more-apps"), Globals.accountLink);
    }

    @Test
    public void offlineRebuildsListsFromCache() throws Exception {
        splashOnline();
        server.stop();
        clearLists();
        goOffline();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        connectivityChanged(activity);
        // Offline, both grids and every list are rebuilt from the cached answers, with the same
        // counts and order as online.
        assertEquals(8, items(activity.findViewById(R.id.ad_inter_recycle_view)).size());
        assertEquals("Unit Converter", name(items(activity.findViewById(R.id.ad_inter_recycle_view1)).get(0)));
        assertEquals(3, Globals.serverCategoryArrayList.size());
        assertEquals(4, Globals.featureAppListArrayList.size());
        assertEquals(4, Globals.topAppListArrayList.size());
        assertEquals(4, Globals.newlaunchingAppListArrayList.size());
    }

    @Test
    public void falseStatusOrFailedAnswerHidesAdsAndKeepsLists() throws Exception {
        SplashActivity activity = splashOnline();
        View adspart = activity.findViewById(R.id.adspart);
        ArrayList<AppList> splash = Globals.splashAppLists;
        // An unknown AppId makes the backend answer with status false. The ads part then hides
        // while the very same list object stays in Globals.
        Globals.AppId = "UNKNOWN_APP";
        connectivityChanged(activity);
        waitFor(() -> adspart.getVisibility() == View.GONE);
        assertSame(splash, Globals.splashAppLists);

        Globals.AppId = "YOUR_APP_ID";
        connectivityChanged(activity);
        // Switching back to the known AppId makes the ads show again before the failure case is
        // tried.
        waitFor(() -> adspart.getVisibility() == View.VISIBLE);
        splash = Globals.splashAppLists;
        String cached = Globals.getPrefString(activity, Globals.SPLASH_JSON);
        // With the server stopped, the request fails: the ads hide again, and both the lists and
        // the cached answer stay as they were.
        server.stop();
        connectivityChanged(activity);
        waitFor(() -> adspart.getVisibility() == View.GONE);
        assertSame(splash, Globals.splashAppLists);
        assertEquals(cached, Globals.getPrefString(activity, Globals.SPLASH_JSON));
    }

    @Test
    public void cardsTabsLinksSkipAndBackOpenTheirScreens() throws Exception {
        SplashActivity activity = splashOnline();
        items(activity.findViewById(R.id.ad_inter_recycle_view)).get(0).performClick();
        assertEquals("market://details?id=com.example.notepad", nextViewed(activity));
        ViewGroup bar = activity.findViewById(R.id.ntb_horizontal);
        int[] panels = {R.id.rl_ad1, R.id.rl_ad2, R.id.rl_ad3};
        // Tabs 1, 2 and 0 each show only the panel with the same index and hide the other two.
        for (int tab : new int[]{1, 2, 0}) {
            bar.getChildAt(tab).performClick();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, activity.findViewById(panels[i]).getVisibility() == View.VISIBLE);
            }
        }
        // The fourth tab opens the store page for the app's own package.
        bar.getChildAt(3).performClick();
        assertEquals("market://details?id=brasalia.dslrcameraeffect", nextViewed(activity));
        activity.findViewById(R.id.ll_privacypolicy).performClick();
        assertEquals(Globals.privacyPolicy, nextViewed(activity));
        activity.findViewById(R.id.moreapps).performClick();
        assertEquals(Globals.accountLink, nextViewed(activity));
        activity.findViewById(R.id.ll_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        // Back starts the exit screen for a result with request code 1020.
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(1020, exit.requestCode);
    }

    @Test
    public void stripAndPagerShowFeaturedTopAndCategories() throws Exception {
        SplashActivity activity = splashOnline();
        ((ViewGroup) activity.findViewById(R.id.ntb_horizontal)).getChildAt(2).performClick();
        // Idling lets the pager lay out its first page, the featured list, before its items are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = activity.findViewById(R.id.tl_3);
        View pager = activity.findViewById(R.id.container);
        assertEquals(4, items(pager.findViewById(R.id.category_recycle_view)).size());
        // The strip holds three tabs. Index 1 shows the top apps, index 0 the featured apps and
        // index 2 the categories.
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).performClick();
        List<View> top = items(pager.findViewById(R.id.category_recycle_view));
        assertEquals(4, top.size());
        top.get(0).performClick();
        assertEquals("market://details?id=com.example.drumpads", nextViewed(activity));
        strip.getChildAt(0).performClick();
        items(pager.findViewById(R.id.category_recycle_view)).get(1).performClick();
        assertEquals("market://details?id=com.example.beautycamera", nextViewed(activity));
        strip.getChildAt(2).performClick();
        items(pager.findViewById(R.id.category_recycle_view)).get(2).performClick();
        // Clicking the third category starts a screen with the category extra "Tools".
        assertEquals("Tools", shadowOf(activity).getNextStartedActivity().getStringExtra("category"));
    }

    @Test
    public void vendorDialogShowsOnceAndOkOpensTheVendorScreen() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer is faked through reflection to pick the vendor branch; the finally
        // block restores the real value for the tests that follow.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "xiaomi");
        try {
            ComponentName vendor = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The vendor activity is registered so that the start after OK can resolve it.
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(vendor);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.txtOk).performClick();
            assertEquals(vendor, shadowOf(activity).getNextStartedActivity().getComponent());
            // OK starts the vendor component and stores isPermission as true.
            assertTrue(Globals.getBoolPref(activity, "isPermission"));
            Robolectric.buildActivity(SplashActivity.class).setup();
            // A second splash must not show a new dialog once isPermission is stored.
            assertSame(dialog, ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }
}
