/*
 * Shows server-provided category images as clickable cards and reports each tap to the owner
 * through ServerCategoryClickListener. onCreateViewHolder inflates item_server_category rows, and
 * onBindViewHolder loads the image of the ServerCategory at the bound position. Each holder's card
 * click passes the view and the current adapter position to the listener, which decides what the
 * category opens.
 */
package brasalia.dslrcameraeffect.splashexit.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.model.ServerCategory;

public class ServerCategoryAdapter extends RecyclerView.Adapter<ServerCategoryAdapter.AppListViewHolder> {

    Context context;
    ArrayList<ServerCategory> serverCategoryArrayList = new ArrayList<ServerCategory>();
    /**
     * This is taken from the constructor and invoked on every card tap, so it must be set before
     * rows can be clicked.
     */
    ServerCategoryClickListener serverCategoryClickListener;

    public ServerCategoryAdapter(Context context, ArrayList<ServerCategory> serverCategoryArrayList, ServerCategoryClickListener serverCategoryClickListener) {
        this.context = context;
        this.serverCategoryArrayList = serverCategoryArrayList;
        this.serverCategoryClickListener = serverCategoryClickListener;
    }

    @Override
    public int getItemCount() {
        return this.serverCategoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Only the category image is bound. Glide shows ic_progress until it loads and reuses the
        // recycled ImageView for the new request.
        Glide.with(context).load(serverCategoryArrayList.get(position).getServerCategoryImage()).placeholder(R.drawable.ic_progress).into(holder.iv_catimage);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_category, parent, false));
    }

    /**
     * The adapter always sends false for isLongClick, because only a normal click listener is
     * attached.
     */
    public interface ServerCategoryClickListener {
        void onclick(View v, int position, boolean isLongClick);
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_catimage;
        public CardView card_servercat;


        public AppListViewHolder(View itemView) {
            super(itemView);
            this.iv_catimage = (ImageView) itemView.findViewById(R.id.iv_catimage);
            this.card_servercat = (CardView) itemView.findViewById(R.id.card_servercat);


            // The whole card_servercat CardView is the tap target. The listener is set once per
            // holder and reused across binds.
            card_servercat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the card is tapped, so it reflects where the row
                    // currently sits in the adapter.
                    serverCategoryClickListener.onclick(v, getAdapterPosition(), false);
                }
            });


        }

    }
}
