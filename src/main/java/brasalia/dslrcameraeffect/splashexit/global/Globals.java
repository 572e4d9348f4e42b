/*
 * Holds process-wide static state (app and category lists, collected image paths, a shared bitmap,
 * service address parts and key names) plus helpers for a connectivity check and SharedPreferences
 * access. The preference helpers use two separate stores: the string and boolean pair under
 * setPref/getPref use a file named by the app_name string resource and write with commit, while
 * setBoolPref/getBoolPref use a file named by the package name and write with apply. A value
 * written through one pair is not seen by the other unless both names happen to match.
 * listAllImages fills IMAGEALLARY from a folder listing.
 */
package brasalia.dslrcameraeffect.splashexit.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.model.AppList;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;
import brasalia.dslrcameraeffect.splashexit.model.NewLaunchingAppList;
import brasalia.dslrcameraeffect.splashexit.model.ServerCategory;

public class Globals {

    /**
     * Static lists shared by the whole process; this class only creates them empty, and none of
     * its methods clear them.
     */
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<ServerCategory> serverCategoryArrayList = new ArrayList<>();
    public static ArrayList<CategoryAppList> categoryAppListArrayList = new ArrayList<CategoryAppList>();
    public static ArrayList<CategoryAppList> featureAppListArrayList = new ArrayList<CategoryAppList>();
    public static ArrayList<CategoryAppList> topAppListArrayList = new ArrayList<CategoryAppList>();
    public static ArrayList<NewLaunchingAppList> newlaunchingAppListArrayList = new ArrayList<>();
    public static boolean isRate;

    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    public static String url;

    public static String AppId = "YOUR_APP_ID";

    public static String strURL = "http://service-host.example/app/service";
    public static String strURLSplashHalf = "/app_link/link_aadharcard_to_mobile_splash";
    public static String strURLExitHalf = "/app_link/link_aadharcard_to_mobile_exit";

    public static final String SPLASH_JSON = "splash_json";
    public static final String EXIT_JSON = "exit_json";

    public static String strURLCategory = "http://service-host.example/app/app";
    public static String strServerCategoryHalf = "/serverCategory";
    public static String strServerCategoryGetHalf = "/serverCategoryAppData?";
    public static String strFeatureCategoryHalf = "/featureCategory";
    public static String strTopCategoryHalf = "/topCategory";
    public static String strNewLaunchingCategoryHalf = "/newLaunches";
    public static final String TOKEN = "token";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String SERVERCATEGORY_JSON = "server_category_json";
    public static final String SERVERCATEGORYGET_JSON = "server_category_get_json";
    public static final String FEATURECATEGORYGET_JSON = "feature_category_json";
    public static final String TOPSCATEGORYGET_JSON = "top_category_json";
    public static final String NEWLAUNCHINGCATEGORYGET_JSON = "top_new_launches_json";
    public static String privacyPolicy = "";
    public static String accountLink = "";


    /**
     * Returns a boxed Boolean: false when there is no active network (getActiveNetworkInfo gives
     * null) or when it exists but is not connected, true otherwise.
     */
    public static Boolean CheckNet(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected())
            return false;
        return true;
    }

    public static void setPrefString(Context pContext, String key,
                                     String value) {
        // Uses the file named by the app_name string; commit writes synchronously, so the value is
        // on disk before this returns.
        SharedPreferences settings = pContext.getSharedPreferences(pContext.getString(R.string.app_name),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null context gives "" instead of an exception, and a missing key also gives "", so callers
     * cannot tell an absent value from an empty one.
     */
    public static String getPrefString(Context pContext, String key) {
        String strValue = "";
        if (pContext != null) {
            SharedPreferences settings = pContext.getSharedPreferences(pContext.getString(R.string.app_name),
                    Context.MODE_PRIVATE);
            strValue = settings.getString(key, "");
        }
        return strValue;
    }

    public static void setPrefBoolean(Context pContext, String key, boolean pValue) {
        SharedPreferences settings = pContext.getSharedPreferences(pContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, pValue);
        editor.commit();
    }

    /**
     * Same store as setPrefBoolean; a null context or a missing key both yield false.
     */
    public static boolean getPrefBoolean(Context pContext, String key) {
        boolean strValue = false;
        if (pContext != null) {
            SharedPreferences settings = pContext.getSharedPreferences(pContext.getString(R.string.app_name), Context.MODE_PRIVATE);
            strValue = settings.getBoolean(key, false);
        }
        return strValue;
    }

    /**
     * Writes to a different file, named by the package name, and apply saves in the background, so
     * the call returns before the disk write ends.
     */
    public static void setBoolPref(Context pContext, String key,
                                   boolean pValue) {
        SharedPreferences settings = pContext.getSharedPreferences(
                pContext.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, pValue);
        editor.apply();
    }

    /**
     * Unlike getPrefBoolean there is no null check here, and a missing key reads as false.
     */
    public static boolean getBoolPref(Context pContext, String key) {
        SharedPreferences settings = pContext.getSharedPreferences(pContext.getPackageName(), Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }

    /**
     * Scans one folder, not its subfolders, from the last listed entry to the first, and appends
     * each path to IMAGEALLARY without clearing earlier results. A file is kept only if it is
     * larger than 1024 bytes and its path contains ".jpg", ".png" or ".jpeg" anywhere; for example
     * a 2048-byte photo.png is added and a 500-byte photo.png is skipped.
     */
    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();

        // listFiles returns null when dir is not a directory or cannot be read, which lands in the
        // else branch.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        IMAGEALLARY.add(path);
                    }
                } else {
                    Log.i("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Single shared bitmap slot; whatever is assigned last replaces the previous one.
     */
    public static Bitmap imgBitmap;
}
