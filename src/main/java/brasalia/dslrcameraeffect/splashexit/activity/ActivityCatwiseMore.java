/*
 * A NetworkChangeReceiver made for this activity listens for connectivity changes between onResume
 * and onPause. setNetworkdetail fetches the category's apps when online. The parser's callback
 * stores them in Globals.categoryAppListArrayList and shows them in the grid. A tile click reads
 * its package from that global by position.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.adapter.CatwiseMoreAdapter;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.splashexit.global.NetworkChangeReceiver;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;
import brasalia.dslrcameraeffect.splashexit.parser.CategoryJSONParser;

/**
 * The apps of one server category, named by the extra "category", in a two-column grid; a tile
 * opens the store page of its package.
 */
public class ActivityCatwiseMore extends AppCompatActivity implements CategoryJSONParser.CategoryListener,
        CatwiseMoreAdapter.CatwiseMoreClickListener {

    RecyclerView catwise_recycle_view;
    String category;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catwise_more);
        // This is null when the extra is missing, and it is passed to the parser as is.
        category = getIntent().getStringExtra("category");
        catwise_recycle_view = findViewById(R.id.catwise_recycle_view);
        catwise_recycle_view.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each resume registers a new receiver and each pause unregisters it, so the two calls
        // stay paired.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkdetail() {
        // Offline, nothing is fetched and the grid keeps what it had.
        if (Globals.CheckNet(this)) {
            new CategoryJSONParser().InsertCategory(this, Globals.strServerCategoryGetHalf, category);
        }
    }

    @Override
    public void OnCategoryReceived(ArrayList<CategoryAppList> arrCategoryAppLists) {
        if (arrCategoryAppLists != null) {
            // Stored globally because onclick reads packages from this list, not from the adapter.
            Globals.categoryAppListArrayList = arrCategoryAppLists;
            catwise_recycle_view.setAdapter(new CatwiseMoreAdapter(this, arrCategoryAppLists, this));
        }
    }

    @Override
    public void onclick(View v, int position, boolean isLongClick) {
        String app = Globals.categoryAppListArrayList.get(position).getAppPackageName();
        try {
            // Tries the store app's market scheme first. If no app handles it, it falls back to
            // the web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
        }
    }
}
