/*
 * Posts a category type to the category service with Volley and delivers the returned apps as
 * CategoryAppList objects to the calling Context, which must implement CategoryListener.
 * InsertCategory sends category_type as a form parameter and parses the string response as JSON.
 * On a true status it records a preference flag, then hands the parsed "data" array to the
 * listener. Request errors and exceptions are reported as null.
 */
package brasalia.dslrcameraeffect.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;

public class CategoryJSONParser {

    /**
     * Package-private. It is reassigned to the cast Context right before each callback.
     */
    CategoryListener categoryListener;

    /**
     * On success the result arrives later, when Volley delivers the response. Unlike the GET
     * fetches in AppListJSONParser, no response text is cached; only a status flag is stored.
     */
    public void InsertCategory(final Context context, String toUrl, final String category_type) {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Globals.strURLCategory + toUrl;
            // A StringRequest is used so the body is built from form parameters in getParams below
            // rather than from JSON, and the reply text is parsed by hand.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestQueue.stop();
                    try {
                        Log.e("H Category", "  " + response);
                        if (response != null) {
                            // A body that is not a JSON object throws JSONException here, and the
                            // catch reports null.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject != null) {
                                if (jsonObject.getBoolean("status")) {
                                    // The flag is set before "data" is read, so it stays true even
                                    // when the array is missing and null is reported.
                                    Globals.setPrefBoolean(context, "server_category_get_json", true);
                                    JSONArray entries = jsonObject.getJSONArray("data");
                                    if (entries != null) {
                                        categoryListener = (CategoryListener) context;
                                        categoryListener.OnCategoryReceived(SetCategoryAppListPropertiesFromJSONArray(entries));
                                    }
                                }
                            } else {
                                categoryListener = (CategoryListener) context;
                                categoryListener.OnCategoryReceived(null);
                            }
                        } else {
                            categoryListener = (CategoryListener) context;
                            categoryListener.OnCategoryReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        categoryListener = (CategoryListener) context;
                        categoryListener.OnCategoryReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    categoryListener = (CategoryListener) context;
                    categoryListener.OnCategoryReceived(null);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("category_type", category_type);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            categoryListener = (CategoryListener) context;
            categoryListener.OnCategoryReceived(null);
        }
    }

    /**
     * Uses the same mapping as the category parsers in AppListJSONParser: a name, a package and a
     * banner per entry. An empty array gives an empty list, and null is returned if any entry
     * fails.
     */
    public ArrayList<CategoryAppList> SetCategoryAppListPropertiesFromJSONArray(JSONArray appEntries) {
        ArrayList<CategoryAppList> arrAppListPropertiesList = new ArrayList<CategoryAppList>();
        try {
            for (int i = 0; i < appEntries.length(); i++) {
                CategoryAppList objTopsCategoryAppListProperties = new CategoryAppList();
                objTopsCategoryAppListProperties.setAppName(appEntries.getJSONObject(i).getString("application_name"));
                objTopsCategoryAppListProperties.setAppPackageName(appEntries.getJSONObject(i).getString("package_name"));
                objTopsCategoryAppListProperties.setAppBanner(appEntries.getJSONObject(i).getString("banner"));
                arrAppListPropertiesList.add(objTopsCategoryAppListProperties);
            }
        } catch (Exception e) {
            arrAppListPropertiesList = null;
        }
        return arrAppListPropertiesList;
    }

    /**
     * Must be implemented by the Context passed to InsertCategory. A null list means the request
     * or the parsing failed.
     */
    public interface CategoryListener {
        void OnCategoryReceived(ArrayList<CategoryAppList> arrCategoryAppLists);
    }
}
