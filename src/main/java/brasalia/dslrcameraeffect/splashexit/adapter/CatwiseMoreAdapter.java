/*
 * Shows category banner images and hands taps back to the owner through CatwiseMoreClickListener
 * instead of acting on them itself. onCreateViewHolder inflates appcatwise_item, and
 * onBindViewHolder only loads the banner for the CategoryAppList at that position. Each holder's
 * click handler passes the clicked view and the row's current adapter position to the listener, so
 * the owner resolves the item from its own list.
 */
package brasalia.dslrcameraeffect.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.model.CategoryAppList;

public class CatwiseMoreAdapter extends RecyclerView.Adapter<CatwiseMoreAdapter.AppListViewHolder> {

    Context context;
    ArrayList<CategoryAppList> categoryAppListArrayList = new ArrayList<CategoryAppList>();
    /**
     * This comes from the constructor and is invoked on every row tap, so it must be set before
     * any row can be clicked.
     */
    CatwiseMoreClickListener catwiseMoreClickListener;

    public CatwiseMoreAdapter(Context context, ArrayList<CategoryAppList> categoryAppListArrayList, CatwiseMoreClickListener catwiseMoreClickListener) {
        this.context = context;
        this.categoryAppListArrayList = categoryAppListArrayList;
        this.catwiseMoreClickListener = catwiseMoreClickListener;

    }

    @Override
    public int getItemCount() {
        return this.categoryAppListArrayList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Only the banner is bound. Glide shows ic_progress until the image loads.
        Glide.with(context).load(categoryAppListArrayList.get(position).getAppBanner()).placeholder(R.drawable.ic_progress).into(holder.appcatwise_img);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.appcatwise_item, parent, false));
    }

    /**
     * This adapter always passes false for isLongClick, because it registers only a plain click
     * listener.
     */
    public interface CatwiseMoreClickListener {
        void onclick(View v, int position, boolean isLongClick);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView appcatwise_img;
        public LinearLayout llselect;


        public AppListViewHolder(View itemView) {
            super(itemView);
            this.appcatwise_img = (ImageView) itemView.findViewById(R.id.appcatwise_img);
            this.llselect = (LinearLayout) itemView.findViewById(R.id.llselect);


            // The click target is the llselect layout inside the row, not the whole item view, so
            // taps outside it do nothing.
            llselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the position matches the list
                    // even after the holder has been reused for another row.
                    catwiseMoreClickListener.onclick(v, getAdapterPosition(), false);
                }
            });


        }
    }
}
