/*
 * Shows the featured apps from Globals.featureAppListArrayList in a two-column grid and opens the
 * tapped app's store page. The CatwiseMoreAdapter calls onclick with the tapped position. onclick
 * looks up the package name in the same shared list and passes it to gotoAppStore.
 */
package brasalia.dslrcameraeffect.splashexit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.adapter.CatwiseMoreAdapter;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class FragmentFeatureApps extends Fragment implements CatwiseMoreAdapter.CatwiseMoreClickListener {
    RecyclerView category_recycle_view;

    public FragmentFeatureApps() {
    }

    /**
     * Tries the market: scheme first, which opens a store app if one is installed. If no activity
     * handles it, startActivity throws ActivityNotFoundException and the same package id is opened
     * as a Play Store web page instead.
     */
    private void gotoAppStore(String name, String app) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_hot,
                container, false);
        category_recycle_view = (RecyclerView) rootview.findViewById(R.id.category_recycle_view);
        category_recycle_view.setHasFixedSize(true);
        category_recycle_view.setLayoutFrozen(true);
        // Two spans in a vertical grid give two columns, filled row by row.
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
        grid.setOrientation(GridLayoutManager.VERTICAL);
        category_recycle_view.setLayoutManager(grid);
        category_recycle_view.setAdapter(new CatwiseMoreAdapter(getActivity(), Globals.featureAppListArrayList, this));
        return rootview;
    }

    @Override
    public void onclick(View v, int position, boolean isLongClick) {
        // The position indexes the list the adapter was built from, so tapping item 3 opens the
        // package stored at index 3. Taps and long taps are handled the same way.
        String app = Globals.featureAppListArrayList.get(position).getAppPackageName();
        gotoAppStore(Globals.featureAppListArrayList.get(position).getAppPackageName(), app);
    }
}
