/*
 * Both grids start from the lists cached in Globals, so they show at once. setNetworkdetail then
 * refreshes only the exit list: from the server when online, or from the JSON saved under
 * Globals.EXIT_JSON when offline. Both routes end in OnAppListReceived. A NetworkChangeReceiver
 * for this activity is registered on resume and unregistered on pause.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.adapter.AppListAdapter;
import brasalia.dslrcameraeffect.splashexit.adapter.NewLaunchingAppListAdapter;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.global.NetworkChangeReceiver;
import brasalia.dslrcameraeffect.splashexit.model.AppList;
import brasalia.dslrcameraeffect.splashexit.parser.AppListJSONParser;

/**
 * Opened by Back on the splash: the exit list and the new launches in grids, a yes control that
 * leaves the app and a no control that returns to the splash.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    RecyclerView exit_recycle_view;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // One parser is used both for the fetch and for the offline parse.
        objAppListJSONParser = new AppListJSONParser();
        exit_recycle_view = findViewById(R.id.exit_recycle_view);
        // Both grids use four columns.
        exit_recycle_view.setLayoutManager(new GridLayoutManager(this, 4));
        exit_recycle_view.setAdapter(new AppListAdapter(this, Globals.exitAppLists));
        RecyclerView newlaunching_recycle_view = findViewById(R.id.newlaunching_recycle_view);
        newlaunching_recycle_view.setLayoutManager(new GridLayoutManager(this, 4));
        newlaunching_recycle_view.setAdapter(new NewLaunchingAppListAdapter(this, Globals.newlaunchingAppListArrayList));
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity also closes the activities below this one in the task, so yes
                // leaves the app, not just this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whatever screen started this one.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online the exit list is fetched again; offline it is rebuilt from the cached exit answer.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // The answer arrives later through OnAppListReceived.
            objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, true);
        } else {
            String string = Globals.getPrefString(this, Globals.EXIT_JSON);
            // Skips parsing when nothing has been cached yet.
            if (!TextUtils.isEmpty(string)) {
                try {
                    // The cached answer is an object whose "data" array holds the apps. The parsed
                    // list goes through the same callback as a live answer.
                    OnAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(
                            new JSONObject(string).getJSONArray("data")), true);
                } catch (JSONException e) {
                    // A malformed cache is logged and the shown list stays as it was.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A failed or empty answer keeps the list shown.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> arrAppLists, boolean isExit) {
        if (arrAppLists != null && arrAppLists.size() > 0) {
            // The global is replaced so the next opening of this screen starts from this list.
            Globals.exitAppLists = arrAppLists;
            exit_recycle_view.setAdapter(new AppListAdapter(this, arrAppLists));
        }
    }
}
