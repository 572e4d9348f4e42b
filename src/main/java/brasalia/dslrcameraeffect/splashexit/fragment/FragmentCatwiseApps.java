/*
 * Shows the app categories in Globals.serverCategoryArrayList as a vertical list and opens
 * ActivityCatwiseMore for the category the user taps. onCreateView builds the list with a
 * ServerCategoryAdapter that reports taps back to this fragment through onclick, and onclick reads
 * the same shared list by position.
 */
package brasalia.dslrcameraeffect.splashexit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.ActivityCatwiseMore;
import brasalia.dslrcameraeffect.splashexit.adapter.ServerCategoryAdapter;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

public class FragmentCatwiseApps extends Fragment implements ServerCategoryAdapter.ServerCategoryClickListener {
    RecyclerView category_recycle_view;

    public FragmentCatwiseApps() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.fragment_category_apps,
                container, false);

        category_recycle_view = (RecyclerView) rootview.findViewById(R.id.category_recycle_view);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself.
        category_recycle_view.setHasFixedSize(true);
        category_recycle_view.setLayoutFrozen(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        category_recycle_view.setLayoutManager(linearLayoutManager);
        // The adapter and onclick both read Globals.serverCategoryArrayList, so a reported
        // position is only meaningful while that list keeps the order and length the adapter was
        // built from.
        category_recycle_view.setAdapter(new ServerCategoryAdapter(getActivity(), Globals.serverCategoryArrayList, this));
        return rootview;
    }

    @Override
    public void onclick(View v, int position, boolean isLongClick) {
        // The long-click flag is not read, so both kinds of tap open the category. The name goes
        // under the "category" extra key: tapping row 2 sends the name stored at index 2.
        String category = Globals.serverCategoryArrayList.get(position).getServerCategoryName();
        Intent intent = new Intent(getContext(), ActivityCatwiseMore.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }
}
