/*
 * Sends one POST per call to Globals.strURL plus the app_token path, with the app id and the token
 * as form fields, then reports a single boolean to the caller's TokenListener. A true status in
 * the JSON reply also sets the TOKEN preference. Every other outcome reports false, whether it is
 * a bad reply, a network error or a failure while building the request.
 */
package brasalia.dslrcameraeffect.splashexit.gcm;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * Posts the push token with the app id to the backend, and answers the Context, which must implement
 * TokenListener. The "token" preference is set only on a true status.
 */
public class TokenJSONParser {

    public static final String strTokenHalf = "/app_token";

    TokenListener tokenListener;

    public void InsertToken(final Context context, final String token) {
        // The Context is cast to the listener before the try block, so a Context that does not
        // implement TokenListener throws ClassCastException to the caller.
        tokenListener = (TokenListener) context;
        try {
            // Each call gets its own queue, and both callbacks stop it once the single answer has
            // arrived.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = Globals.strURL + strTokenHalf;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestQueue.stop();
                    boolean inserted = false;
                    try {
                        Log.e("H Token", "  " + response);
                        // inserted stays false when the body is not JSON or has no boolean status.
                        inserted = new JSONObject(response).getBoolean("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (inserted) {
                        Globals.setPrefBoolean(context, Globals.TOKEN, true);
                    }
                    tokenListener.OnTokenReceived(inserted);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    // Network or HTTP errors leave the preference untouched.
                    tokenListener.OnTokenReceived(false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("app_id", Globals.AppId);
                    params.put("token", token);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            tokenListener.OnTokenReceived(false);
        }
    }

    public interface TokenListener {
        void OnTokenReceived(boolean isInserted);
    }
}
