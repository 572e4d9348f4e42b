/*
 * Fetches promotional app lists and category lists from a JSON web service with Volley and hands
 * the parsed model lists back to the calling Context through listener interfaces. Each of the five
 * fetch methods builds a URL from a Globals base and issues a GET. It then caches the raw response
 * text in preferences under its own key. When the response's "status" is true, it turns the "data"
 * array into model objects with the matching Set...FromJSONArray method. Request errors, a false
 * status and exceptions while parsing are reported to the listener as null. The Context passed in
 * must implement the listener interface that the method casts it to, because results are delivered
 * only through that cast.
 */
package brasalia.dslrcameraeffect.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.model.AppList;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;
import brasalia.dslrcameraeffect.splashexit.model.NewLaunchingAppList;
import brasalia.dslrcameraeffect.splashexit.model.ServerCategory;

public class AppListJSONParser {

    /**
     * Each field holds the Context last cast to that listener type. It is reassigned right before
     * every callback, so nothing depends on its value carrying over between calls.
     */
    private AppListListener objAppListListener;
    private ServerCategoryListener objServerCategoryListener;
    private FeatureCategoryListener objFeatureCategoryListener;
    private TopsCategoryListener objTopsCategoryListener;
    private NewLaunchingCategoryListener objNewLaunchingCategoryListener;

    /**
     * Loads the app list for the splash or the exit screen. isExit picks which preference key
     * stores the raw JSON, and it is passed back unchanged so one listener can tell the two
     * results apart. On success the callback fires later, when Volley delivers the response, not
     * before this method returns.
     */
    public void SelectAllApps(final Context context, final String toUrl, final boolean isExit) {
        try {
            // A new RequestQueue is created on every call and is stopped once its answer arrives.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // No separator is added between strURL and toUrl, only before the id; with toUrl
            // "apps" the URL is Globals.strURL + "apps/" + Globals.AppId.
            String url = Globals.strURL + toUrl + "/" + Globals.AppId;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The queue is stopped as soon as the response arrives, since it was created
                    // for this single request.
                    requestQueue.stop();
                    try {
                        Log.e("reponse1", response.toString());
                        if (response != null) {
                            // The raw text is cached before status is checked, so a response whose
                            // status is false is stored as well.
                            if (isExit) {
                                Globals.setPrefString(context, "exit_json", response.toString());
                            } else {
                                Globals.setPrefString(context, "splash_json", response.toString());
                            }
                            // getBoolean throws if "status" is absent or not a boolean or
                            // "true"/"false" string, and that path ends in the catch below with a
                            // null result.
                            if (response.getBoolean("status")) {
                                // The Globals fields are updated in order, so if "ac_link" is
                                // missing, privacyPolicy already holds the new value when the
                                // exception sends null to the listener.
                                Globals.privacyPolicy = response.getString("privacy_link");
                                Globals.accountLink = response.getString("ac_link");
                                // getJSONArray throws instead of returning null when "data" is
                                // missing or not an array, so that case also ends in the catch.
                                JSONArray entries = response.getJSONArray("data");
                                if (entries != null) {
                                    objAppListListener = (AppListListener) context;
                                    // A bad entry makes the parser return null rather than throw,
                                    // so the listener is still called once, with null.
                                    objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(entries), isExit);
                                }
                            } else {
                                // A false status is reported the same way as a network error: a
                                // null list together with the original isExit.
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        } else {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }
                    } catch (Exception e) {
                        // Any JSON exception raised before the callback lands here and is reported
                        // as a null list.
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and HTTP error statuses arrive here. The cached
                    // preference value from an earlier run is left untouched, because only
                    // onResponse writes it.
                    requestQueue.stop();
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            // Volley.newRequestQueue has already started the queue, so adding the request is
            // enough to send it.
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            // Reached only if building the queue or the request throws synchronously. The listener
            // is then called on the caller's thread before this method returns.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Follows the same flow as SelectAllApps, but it caches under "server_category_json" and
     * parses the entries into ServerCategory objects.
     */
    public void ServerCategory(final Context context, String toUrl) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            // The path is appended directly to strURLCategory, with no slash and no app id, unlike
            // the app-list URL.
            String url = Globals.strURLCategory + toUrl;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    try {
                        Log.e("reponseServerCat", response.toString());
                        if (response != null) {
                            Globals.setPrefString(context, "server_category_json", response.toString());
                            if (response.getBoolean("status")) {
                                JSONArray entries = response.getJSONArray("data");
                                if (entries != null) {
                                    objServerCategoryListener = (ServerCategoryListener) context;
                                    objServerCategoryListener.OnServerCategoryReceived(SetServerCategoryPropertiesFromJSONArray(entries));
                                }
                            } else {
                                objServerCategoryListener = (ServerCategoryListener) context;
                                objServerCategoryListener.OnServerCategoryReceived(null);
                            }
                        } else {
                            objServerCategoryListener = (ServerCategoryListener) context;
                            objServerCategoryListener.OnServerCategoryReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objServerCategoryListener = (ServerCategoryListener) context;
                        objServerCategoryListener.OnServerCategoryReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    objServerCategoryListener = (ServerCategoryListener) context;
                    objServerCategoryListener.OnServerCategoryReceived(null);
                }
            });
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objServerCategoryListener = (ServerCategoryListener) context;
            objServerCategoryListener.OnServerCategoryReceived(null);
        }
    }

    /**
     * Follows the same flow for featured apps. It caches under "feature_category_json" and parses
     * CategoryAppList entries that carry a name, a package and a banner.
     */
    public void FeatureCategory(final Context context, String toUrl) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Globals.strURLCategory + toUrl;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    try {
                        Log.e("reponseFeatureCat", response.toString());
                        if (response != null) {
                            Globals.setPrefString(context, "feature_category_json", response.toString());
                            if (response.getBoolean("status")) {
                                JSONArray entries = response.getJSONArray("data");
                                if (entries != null) {
                                    objFeatureCategoryListener = (FeatureCategoryListener) context;
                                    objFeatureCategoryListener.OnFeatureCategoryReceived(SetFeatureCategoryPropertiesFromJSONArray(entries));
                                }
                            } else {
                                objFeatureCategoryListener = (FeatureCategoryListener) context;
                                objFeatureCategoryListener.OnFeatureCategoryReceived(null);
                            }
                        } else {
                            objFeatureCategoryListener = (FeatureCategoryListener) context;
                            objFeatureCategoryListener.OnFeatureCategoryReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objFeatureCategoryListener = (FeatureCategoryListener) context;
                        objFeatureCategoryListener.OnFeatureCategoryReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    objFeatureCategoryListener = (FeatureCategoryListener) context;
                    objFeatureCategoryListener.OnFeatureCategoryReceived(null);
                }
            });
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objFeatureCategoryListener = (FeatureCategoryListener) context;
            objFeatureCategoryListener.OnFeatureCategoryReceived(null);
        }
    }

    /**
     * Follows the same flow for top apps and caches under "top_category_json". Its entries have
     * the same fields as FeatureCategory and are parsed by SetTopsCategoryPropertiesFromJSONArray.
     */
    public void TopsCategory(final Context context, String toUrl) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Globals.strURLCategory + toUrl;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    try {
                        Log.e("reponseTopsCat", response.toString());
                        if (response != null) {
                            Globals.setPrefString(context, "top_category_json", response.toString());
                            if (response.getBoolean("status")) {
                                JSONArray entries = response.getJSONArray("data");
                                if (entries != null) {
                                    objTopsCategoryListener = (TopsCategoryListener) context;
                                    objTopsCategoryListener.OnTopsCategoryReceived(SetTopsCategoryPropertiesFromJSONArray(entries));
                                }
                            } else {
                                objTopsCategoryListener = (TopsCategoryListener) context;
                                objTopsCategoryListener.OnTopsCategoryReceived(null);
                            }
                        } else {
                            objTopsCategoryListener = (TopsCategoryListener) context;
                            objTopsCategoryListener.OnTopsCategoryReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objTopsCategoryListener = (TopsCategoryListener) context;
                        objTopsCategoryListener.OnTopsCategoryReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    objTopsCategoryListener = (TopsCategoryListener) context;
                    objTopsCategoryListener.OnTopsCategoryReceived(null);
                }
            });
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objTopsCategoryListener = (TopsCategoryListener) context;
            objTopsCategoryListener.OnTopsCategoryReceived(null);
        }
    }

    /**
     * Follows the same flow for newly launched apps and caches under "top_new_launches_json". Each
     * entry carries an icon link instead of a banner.
     */
    public void NewLaunchingCategory(final Context context, String toUrl) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Globals.strURLCategory + toUrl;
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    try {
                        Log.e("reponseNewLaunching", response.toString());
                        if (response != null) {
                            Globals.setPrefString(context, "top_new_launches_json", response.toString());
                            if (response.getBoolean("status")) {
                                JSONArray entries = response.getJSONArray("data");
                                if (entries != null) {
                                    objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
                                    objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(SetNewLaunchingCategoryPropertiesFromJSONArray(entries));
                                }
                            } else {
                                objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
                                objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(null);
                            }
                        } else {
                            objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
                            objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
                        objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
                    objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(null);
                }
            });
            requestQueue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
            objNewLaunchingCategoryListener = (NewLaunchingCategoryListener) context;
            objNewLaunchingCategoryListener.OnNewLaunchingCategoryReceived(null);
        }
    }

    /**
     * Maps each object in the array to an AppList from "application_name", "application_link" and
     * "icon_link". An empty array gives an empty list, but one bad entry discards the whole
     * result. With three entries where the second lacks "icon_link", the first is added, the
     * second throws, and null is returned.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray appListEntries) {
        ArrayList<AppList> arrAppListPropertiesList = new ArrayList<AppList>();
        try {
            // getJSONObject(i) is called once per field on the same element. An entry that is not
            // an object throws on the first call and ends the loop.
            for (int i = 0; i < appListEntries.length(); i++) {
                AppList objAppListProperties = new AppList();
                objAppListProperties.setAppName(appListEntries.getJSONObject(i).getString("application_name"));
                objAppListProperties.setAppUrl(appListEntries.getJSONObject(i).getString("application_link"));
                objAppListProperties.setAppImage(appListEntries.getJSONObject(i).getString("icon_link"));
                arrAppListPropertiesList.add(objAppListProperties);
            }
        } catch (Exception e) {
            // Null, never a partial list, signals any failure, and the fetch methods forward it
            // straight to their listener.
            arrAppListPropertiesList = null;
        }
        return arrAppListPropertiesList;
    }

    /**
     * Builds ServerCategory objects from "server_category_name" and "server_category_banner". The
     * same all-or-nothing rule applies: a missing key or an entry that is not an object returns
     * null.
     */
    public ArrayList<ServerCategory> SetServerCategoryPropertiesFromJSONArray(JSONArray serverCategoryEntries) {
        ArrayList<ServerCategory> arrServerCategoryPropertiesList = new ArrayList<ServerCategory>();
        try {
            for (int i = 0; i < serverCategoryEntries.length(); i++) {
                ServerCategory objServerCategoryProperties = new ServerCategory();
                objServerCategoryProperties.setServerCategoryName(serverCategoryEntries.getJSONObject(i).getString("server_category_name"));
                objServerCategoryProperties.setServerCategoryImage(serverCategoryEntries.getJSONObject(i).getString("server_category_banner"));
                arrServerCategoryPropertiesList.add(objServerCategoryProperties);
            }
        } catch (Exception e) {
            arrServerCategoryPropertiesList = null;
        }
        return arrServerCategoryPropertiesList;
    }

    /**
     * Reads "application_name", "package_name" and "banner" from each entry into a
     * CategoryAppList. An empty array gives an empty list, and any bad entry gives null.
     */
    public ArrayList<CategoryAppList> SetFeatureCategoryPropertiesFromJSONArray(JSONArray featureCategoryEntries) {
        ArrayList<CategoryAppList> arrFeatureCategoryAppListPropertiesList = new ArrayList<CategoryAppList>();
        try {
            for (int i = 0; i < featureCategoryEntries.length(); i++) {
                CategoryAppList objFeatureCategoryAppListProperties = new CategoryAppList();
                objFeatureCategoryAppListProperties.setAppName(featureCategoryEntries.getJSONObject(i).getString("application_name"));
                objFeatureCategoryAppListProperties.setAppPackageName(featureCategoryEntries.getJSONObject(i).getString("package_name"));
                objFeatureCategoryAppListProperties.setAppBanner(featureCategoryEntries.getJSONObject(i).getString("banner"));
                arrFeatureCategoryAppListPropertiesList.add(objFeatureCategoryAppListProperties);
            }
        } catch (Exception e) {
            arrFeatureCategoryAppListPropertiesList = null;
        }
        return arrFeatureCategoryAppListPropertiesList;
    }

    /**
     * Uses the same mapping and failure rule as SetFeatureCategoryPropertiesFromJSONArray, but for
     * the top list.
     */
    public ArrayList<CategoryAppList> SetTopsCategoryPropertiesFromJSONArray(JSONArray topsCategoryEntries) {
        ArrayList<CategoryAppList> arrTopsCategoryAppListPropertiesList = new ArrayList<CategoryAppList>();
        try {
            for (int i = 0; i < topsCategoryEntries.length(); i++) {
                CategoryAppList objTopsCategoryAppListProperties = new CategoryAppList();
                objTopsCategoryAppListProperties.setAppName(topsCategoryEntries.getJSONObject(i).getString("application_name"));
                objTopsCategoryAppListProperties.setAppPackageName(topsCategoryEntries.getJSONObject(i).getString("package_name"));
                objTopsCategoryAppListProperties.setAppBanner(topsCategoryEntries.getJSONObject(i).getString("banner"));
                arrTopsCategoryAppListPropertiesList.add(objTopsCategoryAppListProperties);
            }
        } catch (Exception e) {
            arrTopsCategoryAppListPropertiesList = null;
        }
        return arrTopsCategoryAppListPropertiesList;
    }

    /**
     * Builds NewLaunchingAppList objects from the name, the package name and "icon_link". Any
     * failure returns null instead of the entries read so far.
     */
    public ArrayList<NewLaunchingAppList> SetNewLaunchingCategoryPropertiesFromJSONArray(JSONArray newLaunchingCategoryEntries) {
        ArrayList<NewLaunchingAppList> arrNewLaunchingCategoryAppListPropertiesList = new ArrayList<NewLaunchingAppList>();
        try {
            for (int i = 0; i < newLaunchingCategoryEntries.length(); i++) {
                NewLaunchingAppList objNewLaunchingCategoryAppListProperties = new NewLaunchingAppList();
                objNewLaunchingCategoryAppListProperties.setAppName(newLaunchingCategoryEntries.getJSONObject(i).getString("application_name"));
                objNewLaunchingCategoryAppListProperties.setAppPackageName(newLaunchingCategoryEntries.getJSONObject(i).getString("package_name"));
                objNewLaunchingCategoryAppListProperties.setAppImage(newLaunchingCategoryEntries.getJSONObject(i).getString("icon_link"));
                arrNewLaunchingCategoryAppListPropertiesList.add(objNewLaunchingCategoryAppListProperties);
            }
        } catch (Exception e) {
            arrNewLaunchingCategoryAppListPropertiesList = null;
        }
        return arrNewLaunchingCategoryAppListPropertiesList;
    }

    /**
     * Implemented by the Context given to SelectAllApps. A null list means no usable data, while
     * an empty list means the server sent an empty "data" array.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> arrAppLists, boolean isExit);
    }

    /**
     * Implemented by the Context given to ServerCategory; it receives null on request errors, a
     * false status or a parse failure.
     */
    public interface ServerCategoryListener {
        void OnServerCategoryReceived(ArrayList<ServerCategory> arrServerCategories);
    }

    /**
     * Implemented by the Context given to FeatureCategory; it receives null on any failure path.
     */
    public interface FeatureCategoryListener {
        void OnFeatureCategoryReceived(ArrayList<CategoryAppList> arrCategoryAppLists);
    }

    /**
     * Implemented by the Context given to TopsCategory; it receives null on any failure path.
     */
    public interface TopsCategoryListener {
        void OnTopsCategoryReceived(ArrayList<CategoryAppList> arrCategoryAppLists);
    }

    /**
     * Implemented by the Context given to NewLaunchingCategory; it receives null on any failure
     * path.
     */
    public interface NewLaunchingCategoryListener {
        void OnNewLaunchingCategoryReceived(ArrayList<NewLaunchingAppList> arrNewLaunchingAppLists);
    }
}
