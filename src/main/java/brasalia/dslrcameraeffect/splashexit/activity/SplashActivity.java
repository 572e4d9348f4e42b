/*
 * Splash screen that fills two promotional app grids, preloads two interstitial ads and a native
 * ad, and offers a one-time auto-start settings dialog on some devices. onCreate creates the
 * parser, binds views, sets up a four-tab bar that switches three ad panels or opens the store
 * rating page, and links a three-page ViewPager to a CommonTabLayout. setNetworkdetail is where
 * loading happens: when online it sends requests through AppListJSONParser, whose On...Received
 * callbacks store results in static Globals lists; when offline it parses JSON cached in
 * preferences. The parser and grid views must exist, which onCreate ensures, before
 * setNetworkdetail or any callback runs.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.blureffects.MainActivity;
import brasalia.dslrcameraeffect.splashexit.adapter.AppListAdapter;
import brasalia.dslrcameraeffect.splashexit.adapter.SectionsPagerAdapter;
import brasalia.dslrcameraeffect.splashexit.fragment.SimpleCardFragment;
import brasalia.dslrcameraeffect.splashexit.gcm.RegistrationIntentService;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.global.NetworkChangeReceiver;
import brasalia.dslrcameraeffect.splashexit.global.ViewFindUtils;
import brasalia.dslrcameraeffect.splashexit.model.AppList;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;
import brasalia.dslrcameraeffect.splashexit.model.NewLaunchingAppList;
import brasalia.dslrcameraeffect.splashexit.model.ServerCategory;
import brasalia.dslrcameraeffect.splashexit.model.TabEntity;
import brasalia.dslrcameraeffect.splashexit.parser.AppListJSONParser;

/**
 * Implements the parser's five listener interfaces so each request started in requestAppList and
 * requestServerCategoryList reports back through the matching On...Received method of this
 * activity.
 */
public class SplashActivity extends AppCompatActivity implements
        AppListJSONParser.AppListListener, AppListJSONParser.ServerCategoryListener,
        AppListJSONParser.FeatureCategoryListener, AppListJSONParser.TopsCategoryListener,
        AppListJSONParser.NewLaunchingCategoryListener {


    /**
     * Panel hidden when an app-list result is null or empty and shown again when a non-empty
     * splash list arrives.
     */
    LinearLayout adspart;
    /**
     * Four-column grid bound to layout id ad_inter_recycle_view that shows the splash app list in
     * the order received; setRecyclerView replaces its adapter on every update.
     */
    RecyclerView ad_exit_recycle_view;
    /**
     * Second four-column grid that shows the same splash list in reverse order, backed by
     * newlaunchingList.
     */
    RecyclerView ad_inter_recycle_view1;
    /**
     * Created in onCreate and used for every network request and every cached-JSON conversion, so
     * it must exist before setNetworkdetail runs.
     */
    private AppListJSONParser objAppListJSONParser;
    /**
     * A new instance is created in each onResume and unregistered in onPause, so each registration
     * is paired with one unregistration per resume cycle.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;
    /**
     * Reused buffer: it is cleared and refilled on each call so the reversed grid gets its own
     * copy while the source list keeps its order.
     */
    ArrayList<AppList> newlaunchingList = new ArrayList<>();
    /**
     * Interstitial from Google Mobile Ads; initAdmobInterstitial creates it and its listener
     * reloads it after every close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Interstitial from the Facebook ads SDK; its listener reloads it after every dismissal.
     */
    private InterstitialAd interstitialAd;
    /**
     * The most recently requested native ad; onAdLoaded compares the loaded ad against this field
     * to ignore results from older requests.
     */
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    /**
     * Chained effects for the dialog text: when zoomin ends it starts zoomout, and zoomout's
     * listener does nothing, so the pulse runs only once.
     */
    private Animation zoomin, zoomout;
    private TextView textView;
    /**
     * Set by onCreate according to the device manufacturer just before ShowDialog, and read later
     * when the dialog's OK button is tapped.
     */
    String AUTOSTART_PACKAGE_NAME, AUTOSTART_ACTIVITY_NAME;

    /**
     * Shows a one-time, non-cancelable dialog that offers to open the vendor's auto-start screen.
     * AUTOSTART_PACKAGE_NAME and AUTOSTART_ACTIVITY_NAME must be set before this is called,
     * because the OK handler builds its component from them.
     */
    private void ShowDialog(SplashActivity splashActivity) {
        // The translucent theme keeps the splash screen visible behind the dialog.
        final Dialog dialog = new Dialog(splashActivity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_permission);
        dialog.setCancelable(false);
        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
        textView = dialog.findViewById(R.id.textView);
        textView.startAnimation(zoomin);
        // Starts zoomout on the same text view when zoomin finishes; together the two animations
        // grow and then shrink the text once.
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                textView.startAnimation(zoomout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        TextView txtDescription2 = dialog.findViewById(R.id.txtDescription2);
        // The description2 string is a format string, and the app name is inserted at its
        // placeholder.
        txtDescription2.setText(String.format(getString(R.string.description2), getString(R.string.app_name)));
        TextView txtOk = dialog.findViewById(R.id.txtOk);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // Explicit component built from the two manufacturer fields; this app's
                    // package name is passed under the extra key extra_pkgname.
                    intent.setComponent(new ComponentName(AUTOSTART_PACKAGE_NAME, AUTOSTART_ACTIVITY_NAME));
                    intent.putExtra("extra_pkgname", getPackageName());
                    // Resolves the explicit component first. When the target screen is not
                    // installed the list is empty and nothing is started, so the usual
                    // absent-screen case does not reach the catch blocks.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException exception) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", exception);
                } catch (Exception e) {
                    Log.e(" ", "Failed to launch AutoStart Screen ", e);
                } finally {
                    // Runs on every outcome (launched, not resolvable or exception), so the dialog
                    // always closes once OK is tapped.
                    dialog.dismiss();
                    // Storing isPermission as true stops onCreate from showing this dialog again,
                    // even if the settings screen never opened.
                    Globals.setBoolPref(SplashActivity.this, "isPermission", true);
                }
            }
        });
        dialog.show();
    }

    /**
     * Creates the interstitial with the unit id from resources. Only onAdClosed does anything,
     * reloading so the next show has a fresh ad; the other overrides only call super. This must
     * run before loadAdmobInterstitial, whose null check otherwise makes loading a no-op.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Builds the interstitial with the activity itself as its context. A dismissal triggers a
     * reload. Load errors are ignored, so after a failed load isAdLoaded stays false and
     * showFBInterstitial simply skips showing.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * The null check makes a call before initAdmobInterstitial a no-op. Each call builds a new
     * default request.
     */
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    /**
     * The flag selects the URL and is also passed to the parser. It returns as adTypeExit in
     * OnAppListReceived, which uses it to decide whether the result goes to Globals.exitAppLists
     * or Globals.splashAppLists.
     */
    private void requestAppList(boolean exitDialog) {
        if (exitDialog) {
            objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, exitDialog);
        } else {
            objAppListJSONParser.SelectAllApps(this, Globals.strURLSplashHalf, exitDialog);
        }
    }

    /**
     * Starts four independent requests. Each result comes back on its own callback, and nothing
     * here depends on the order in which they finish.
     */
    private void requestServerCategoryList() {

        objAppListJSONParser.ServerCategory(this, Globals.strServerCategoryHalf);
        objAppListJSONParser.FeatureCategory(this, Globals.strFeatureCategoryHalf);
        objAppListJSONParser.TopsCategory(this, Globals.strTopCategoryHalf);
        objAppListJSONParser.NewLaunchingCategory(this, Globals.strNewLaunchingCategoryHalf);
    }

    private void requestToken() {

        // The registration service starts on every online check while the boolean preference
        // "token" is false, and stops being started once that flag is true.
        boolean token = Globals.getPrefBoolean(this, "token");
        if (!token) {
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }

    private void setRecyclerView(ArrayList<AppList> applists) {
        // A new adapter is created on each call, replacing whatever the grid showed before.
        ad_exit_recycle_view.setAdapter(new AppListAdapter(SplashActivity.this, applists));
    }

    private void setReversedRecyclerView(ArrayList<AppList> applists) {
        newlaunchingList.clear();
        newlaunchingList.addAll(applists);
        // Example: for a source list [A, B, C], the second grid shows [C, B, A], while
        // Globals.splashAppLists stays [A, B, C] because only the copy is reversed.
        Collections.reverse(newlaunchingList);
        ad_inter_recycle_view1.setAdapter(new AppListAdapter(SplashActivity.this, newlaunchingList));
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; instead it opens ExitActivity with request code
        // 1020.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, 1020);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order in onCreate: ads are created and loading starts first so an interstitial may be
        // ready by the time Skip is tapped. Next come the parser, view bindings, tab bar, pager
        // and finally the auto-start check.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        initFBInterstitial(this);
        loadFBInterstitial();
        objAppListJSONParser = new AppListJSONParser();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        adspart = findViewById(R.id.adspart);
        LinearLayout ll_skip = findViewById(R.id.ll_skip);
        LinearLayout ll_privacypolicy = findViewById(R.id.ll_privacypolicy);
        LinearLayout moreapps = findViewById(R.id.moreapps);
        // Skip starts MainActivity and then shows the interstitial only if one has already loaded;
        // otherwise navigation continues without an ad. This activity is not finished here.
        ll_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                showFBInterstitial();
            }
        });
        ll_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Globals.privacyPolicy may have been replaced earlier by privacy_link from the
                // cached splash JSON.
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(String.valueOf(Globals.privacyPolicy))));
            }
        });
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Globals.accountLink may have been replaced by ac_link from the cached splash
                // JSON. If no app can open the link, a toast is shown instead of the activity
                // crashing.
                String url = Globals.accountLink;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        // rlAd1, rlAd2 and rlAd3 are the panels switched by the tab bar; they are final so the tab
        // listener can capture them.
        final LinearLayout rlAd1 = findViewById(R.id.rl_ad1);
        ad_exit_recycle_view = findViewById(R.id.ad_inter_recycle_view);
        ad_exit_recycle_view.setHasFixedSize(true);
        // Fixed size tells the grid that adapter changes do not alter its own size, and the frozen
        // layout keeps the grid from scrolling on its own.
        ad_exit_recycle_view.setLayoutFrozen(true);
        // Four items per row: for example, 10 apps fill 3 rows holding 4, 4 and 2 apps.
        GridLayoutManager adlayoutManager = new GridLayoutManager(this, 4);
        adlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(adlayoutManager);

        final LinearLayout rlAd2 = findViewById(R.id.rl_ad2);
        ad_inter_recycle_view1 = findViewById(R.id.ad_inter_recycle_view1);
        ad_inter_recycle_view1.setHasFixedSize(true);
        ad_inter_recycle_view1.setLayoutFrozen(true);
        GridLayoutManager adlayoutManager1 = new GridLayoutManager(this, 4);
        adlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ad_inter_recycle_view1.setLayoutManager(adlayoutManager1);

        final LinearLayout rlAd3 = findViewById(R.id.rl_ad3);

        // Models are added in the order Top Apps, Creative, New Launching and rate now, and this
        // order gives the indices 0 to 3 used in onEndTabSelected.
        final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        navigationTabBar.setBgColor(Color.parseColor("#e6e6e6"));
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_top),
                        Color.parseColor("#e6e6e6"))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_top_h))
                        .title("Top Apps")
                        .badgeTitle("100+")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_creative),
                        Color.parseColor("#e6e6e6"))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_creative_h))
                        .badgeTitle("Trending Apps")
                        .title("Creative")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_new),
                        Color.parseColor("#e6e6e6"))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_new_h))
                        .badgeTitle("New Apps")
                        .title("New Launching")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_rateapp),
                        Color.parseColor("#e6e6e6"))
                        .selectedIcon(getResources().getDrawable(R.drawable.ic_rateapp_h))
                        .badgeTitle("Like us!")
                        .title("rate now!")
                        .build()
        );


        navigationTabBar.setModels(models);
        navigationTabBar.setModelIndex(0, true);

        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // Each of indices 0 to 2 shows one panel and hides the other two, so exactly one
                // panel is visible after the switch.
                switch (index) {
                    case 0: {
                        rlAd1.setVisibility(View.VISIBLE);
                        rlAd2.setVisibility(View.GONE);
                        rlAd3.setVisibility(View.GONE);
                        model.hideBadge();
                    }
                    break;

                    case 1: {
                        rlAd2.setVisibility(View.VISIBLE);
                        rlAd1.setVisibility(View.GONE);
                        rlAd3.setVisibility(View.GONE);
                        model.hideBadge();
                    }
                    break;

                    case 2: {
                        rlAd3.setVisibility(View.VISIBLE);
                        rlAd2.setVisibility(View.GONE);
                        rlAd1.setVisibility(View.GONE);
                        model.hideBadge();
                    }
                    break;
                    // Index 3 (the rate tab), or any higher index, opens this app's store page.
                    // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it as a separate task.
                    default: {
                        model.hideBadge();
                        final Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                        rateApp.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(rateApp);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the market scheme, the same listing is opened as
                            // a web URL.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                        }
                    }
                    break;
                }
            }
        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the badge of the model at the selected position; positions match the model
                // order above.
                final NavigationTabBar.Model model = navigationTabBar.getModels().get(position);
                model.hideBadge();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reveal the badges one after another
        navigationTabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Schedule: after the outer delay of 500 ms, model i shows its badge i * 100 ms
                // later, so the four badges appear at about 500, 600, 700 and 800 ms.
                for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                    final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                    navigationTabBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // model is a final local for each iteration, so each delayed runnable
                            // reveals the badge of its own tab.
                            model.showBadge();
                        }
                    }, i * 100);
                }
            }
        }, 500);


        // Creates one SimpleCardFragment per title, giving three pages labelled "Switch ViewPager
        // " followed by the title.
        for (String title : mTitles_3) {
            mFragments.add(SimpleCardFragment.getInstance("Switch ViewPager " + title));
        }

        // Tab entities are built from the same array in the same order, so tab i always matches
        // page i.
        for (String title : mTitles_3) {
            mTabEntities.add(new TabEntity(title));
        }
        // The decor view is the root used for the ViewFindUtils lookups below.
        mDecorView = getWindow().getDecorView();
        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager(), mFragments, mTitles_3);

        mTabLayout = (CommonTabLayout) ViewFindUtils.find(mDecorView, R.id.tl_3);

        viewPager = (ViewPager) ViewFindUtils.find(mDecorView, R.id.container);
        // setupViewPager needs viewPager, mTabLayout and both filled lists, so it must stay after
        // the lines above.
        setupViewPager();

        // Offer the vendor's auto-start settings screen once
        if (!Globals.getBoolPref(this, "isPermission")) {
            // Case-insensitive comparison against four manufacturers, each mapped to its own
            // settings component. On other devices no dialog appears and isPermission stays false,
            // so the check simply repeats on each onCreate.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                AUTOSTART_PACKAGE_NAME = "com.miui.securitycenter";
                AUTOSTART_ACTIVITY_NAME = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                ShowDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
                AUTOSTART_PACKAGE_NAME = "com.coloros.safecenter";
                AUTOSTART_ACTIVITY_NAME = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                ShowDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                AUTOSTART_PACKAGE_NAME = "com.vivo.permissionmanager";
                AUTOSTART_ACTIVITY_NAME = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                ShowDialog(this);
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                AUTOSTART_PACKAGE_NAME = "com.huawei.systemmanager";
                AUTOSTART_ACTIVITY_NAME = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                ShowDialog(this);
            }
        }
    }

    /**
     * These fields are declared after onCreate but initialized at construction, so the lists and
     * titles already exist when onCreate fills them.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private CommonTabLayout mTabLayout;
    ViewPager viewPager;
    View mDecorView;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * These three titles decide the page count, the tab entities and the page titles; adding one
     * adds a page and a tab.
     */
    private String[] mTitles_3 = {"FEATURED", "TOP", "CATEGORY"};

    /**
     * Keeps the tab strip and the pager in step in both directions: tapping a tab moves the pager,
     * and swiping the pager moves the selected tab. Reselecting a tab does nothing. The pager
     * finishes on page 0.
     */
    private void setupViewPager() {

        // Builds its own adapter from the same fragments and titles.
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(), mFragments, mTitles_3));
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in the matching onResume.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume, and it is given this activity.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * When online it shows a native ad, checks the registration token, shows any in-memory splash
     * list at once, and then refreshes all lists from the server. When offline it rebuilds the
     * grids and Globals category lists from JSON stored in preferences. Only the grids and Globals
     * are updated here; the result callbacks do the rest.
     */
    public void setNetworkdetail() {
        boolean networkdetail = Globals.CheckNet(this);
        if (networkdetail) {

            showNativeAd();
            requestToken();
            // Shows the list kept from an earlier load right away, so the grids are not blank
            // while the new request runs.
            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
                setReversedRecyclerView(Globals.splashAppLists);
            }

            requestAppList(false);
            // The exit list is requested only while it is still empty; once a non-empty result is
            // stored in Globals, later online checks skip that request.
            if (Globals.exitAppLists.size() <= 0) {
                requestAppList(true);
            }
            if (Globals.featureAppListArrayList.size() > 0) {
            }
            if (Globals.topAppListArrayList.size() > 0) {
            }
            // The four category lists are requested on every online check, whatever Globals
            // already holds.
            requestServerCategoryList();
        } else {
            // Offline: fall back to the cached JSON
            showPrefApps();
            showPrefServerCategory();
            showPrefFeatureCategory();
            showPrefTopCategory();
            showPrefNewlaunchingCategory();
        }
    }

    /**
     * Offline path for the app grids. Links found in the cached JSON replace Globals.accountLink
     * and Globals.privacyPolicy only when non-empty, so existing values are kept otherwise. The
     * parsed list goes only to the two grids; Globals.splashAppLists is not changed.
     */
    private void showPrefApps() {
        String string = Globals.getPrefString(SplashActivity.this, "splash_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                if (root.optString("ac_link") != null && !TextUtils.isEmpty(root.optString("ac_link"))) {
                    Globals.accountLink = root.optString("ac_link");
                }
                if (root.optString("privacy_link") != null && !TextUtils.isEmpty(root.optString("privacy_link"))) {
                    Globals.privacyPolicy = root.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or is not an array. The catch below
                // then leaves the grids as they were, but any links read above have already been
                // applied.
                JSONArray priority = root.getJSONArray("data");
                // An empty array leaves the grids unchanged instead of clearing them.
                if (priority.length() != 0) {
                    ArrayList<AppList> listAlarm = new ArrayList<>();
                    listAlarm = objAppListJSONParser.SetAppListPropertiesFromJSONArray(priority);
                    setRecyclerView(listAlarm);
                    setReversedRecyclerView(listAlarm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as showPrefApps for the key feature_category_json.
     * Globals.featureAppListArrayList is replaced only when the cached "data" array is non-empty
     * and parses without error.
     */
    private void showPrefFeatureCategory() {
        String string = Globals.getPrefString(SplashActivity.this, "feature_category_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                JSONArray priority = root.getJSONArray("data");
                if (priority.length() != 0) {
                    ArrayList<CategoryAppList> listAlarm = new ArrayList<>();
                    listAlarm = objAppListJSONParser.SetFeatureCategoryPropertiesFromJSONArray(priority);
                    Globals.featureAppListArrayList = listAlarm;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads top_new_launches_json into Globals.newlaunchingAppListArrayList under the same rules:
     * an empty string, an empty array or bad JSON leave the current list in place.
     */
    private void showPrefNewlaunchingCategory() {
        String string = Globals.getPrefString(SplashActivity.this, "top_new_launches_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                JSONArray priority = root.getJSONArray("data");
                if (priority.length() != 0) {
                    ArrayList<NewLaunchingAppList> listAlarm = new ArrayList<>();
                    listAlarm = objAppListJSONParser.SetNewLaunchingCategoryPropertiesFromJSONArray(priority);
                    Globals.newlaunchingAppListArrayList = listAlarm;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads server_category_json into Globals.serverCategoryArrayList, replacing the list only on
     * a non-empty, well-formed "data" array.
     */
    private void showPrefServerCategory() {
        String string = Globals.getPrefString(SplashActivity.this, "server_category_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                JSONArray priority = root.getJSONArray("data");
                if (priority.length() != 0) {
                    ArrayList<ServerCategory> listAlarm = new ArrayList<>();
                    listAlarm = objAppListJSONParser.SetServerCategoryPropertiesFromJSONArray(priority);
                    Globals.serverCategoryArrayList = listAlarm;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads top_category_json into Globals.topAppListArrayList with the same empty and error
     * handling as the other cached readers.
     */
    private void showPrefTopCategory() {
        String string = Globals.getPrefString(SplashActivity.this, "top_category_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject root = new JSONObject(string);
                JSONArray priority = root.getJSONArray("data");
                if (priority.length() != 0) {
                    ArrayList<CategoryAppList> listAlarm = new ArrayList<>();
                    listAlarm = objAppListJSONParser.SetTopsCategoryPropertiesFromJSONArray(priority);
                    Globals.topAppListArrayList = listAlarm;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routing: a null or empty result hides adspart whichever request it answers, and leaves both
     * Globals lists unchanged. For example, an empty exit response also hides the splash panel.
     * Non-empty exit data is stored without touching the grids. Non-empty splash data shows
     * adspart, is stored, and refreshes both grids.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> applists, boolean adTypeExit) {
        if (applists == null) {
            adspart.setVisibility(View.GONE);
        } else if (applists.size() <= 0) {
            adspart.setVisibility(View.GONE);
        } else if (adTypeExit) {
            if (applists != null) {
                Globals.exitAppLists = applists;
            } else {
                Globals.exitAppLists = new ArrayList<AppList>();
            }
        } else {
            if (applists != null) {
                adspart.setVisibility(View.VISIBLE);
                Globals.splashAppLists = applists;
            } else {
                Globals.splashAppLists = new ArrayList<AppList>();
            }
            setRecyclerView(Globals.splashAppLists);
            setReversedRecyclerView(Globals.splashAppLists);
        }
    }

    /**
     * A null result is stored as a new empty list, so this path never leaves null in
     * Globals.featureAppListArrayList.
     */
    @Override
    public void OnFeatureCategoryReceived(ArrayList<CategoryAppList> featureAppListArrayList) {
        if (featureAppListArrayList != null) {
            Globals.featureAppListArrayList = featureAppListArrayList;
        } else {
            Globals.featureAppListArrayList = new ArrayList<CategoryAppList>();
        }
    }

    /**
     * As with the feature list, null becomes an empty list, and any other result replaces the
     * stored one.
     */
    @Override
    public void OnNewLaunchingCategoryReceived(ArrayList<NewLaunchingAppList> newlaunchingAppListArrayList) {
        if (newlaunchingAppListArrayList != null) {
            Globals.newlaunchingAppListArrayList = newlaunchingAppListArrayList;
        } else {
            Globals.newlaunchingAppListArrayList = new ArrayList<NewLaunchingAppList>();
        }
    }

    /**
     * Stores the server category result, turning null into an empty list.
     */
    @Override
    public void OnServerCategoryReceived(ArrayList<ServerCategory> serverCategoryArrayList) {
        if (serverCategoryArrayList != null) {
            Globals.serverCategoryArrayList = serverCategoryArrayList;
        } else {
            Globals.serverCategoryArrayList = new ArrayList<ServerCategory>();
        }
    }

    /**
     * Stores the top category result, turning null into an empty list.
     */
    @Override
    public void OnTopsCategoryReceived(ArrayList<CategoryAppList> topAppListArrayList) {
        if (topAppListArrayList != null) {
            Globals.topAppListArrayList = topAppListArrayList;
        } else {
            Globals.topAppListArrayList = new ArrayList<CategoryAppList>();
        }
    }

    /*----------------------------------- Interstitial ADS -----------------------------------*/
    private void showAdmobIntrestitial() {
        // Shows the ad only when it has finished loading, so a call before loading completes does
        // nothing and never waits.
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Called by the Skip handler. It shows the ad only when loading has completed, and the ad's
     * dismissal then starts the next load.
     */
    public void showFBInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Builds a new native ad for the current request, attaches a listener and then starts the
     * load. On success it fills the inflated ad_unit layout and places it in nativeAdContainer.
     * Errors are only logged, so the container keeps whatever it showed before.
     */
    public void showNativeAd() {
        // A new NativeAd is created on every online network callback; only the newest, once it
        // loads, replaces the container's contents.
        nativeAd = new NativeAd(this, getString(R.string.native_fb));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("jj", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The comparison is by identity: results from a replaced request carry a different
                // Ad object and stop here.
                if (ad != nativeAd) {
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
                // The layout is inflated without attaching it, using the container only for layout
                // parameters; it is added explicitly below after the old content is removed.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);

                if (nativeAdContainer != null) {
                    // Clearing the container first means repeated loads replace the ad instead of
                    // stacking one under another.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);

                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                // All text fields come from nativeAd, which the identity check above guarantees is
                // the ad that just loaded.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                // Download and setting the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                // The AdChoices icon is added inside the freshly inflated layout, so each
                // replacement ad gets its own icon.
                AdChoicesView adChoicesView = new AdChoicesView(SplashActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the title and the call-to-action button are registered as clickable, and
                // the container is registered along with them.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Loading starts only after the listener is attached, so both onAdLoaded and onError reach
        // it.
        nativeAd.loadAd();
    }

}
