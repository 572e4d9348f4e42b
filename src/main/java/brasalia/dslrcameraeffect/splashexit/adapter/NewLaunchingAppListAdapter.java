/*
 * Lists newly launched apps as cards with an icon and a name, and opens each app's store page when
 * its card is tapped. onCreateViewHolder inflates item_newlaunching rows, and onBindViewHolder
 * fills the icon and label from the NewLaunchingAppList at that position. Unlike the URL-based app
 * lists, the tap handler builds the store address from the item's package name. It tries a market:
 * link first and falls back to a web link on play.google.com.
 */
package brasalia.dslrcameraeffect.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.model.NewLaunchingAppList;

public class NewLaunchingAppListAdapter extends RecyclerView.Adapter<NewLaunchingAppListAdapter.AppListViewHolder> {

    Context context;
    /**
     * The constructor replaces this default with the caller's list and reads it by reference on
     * every bind and click.
     */
    ArrayList<NewLaunchingAppList> newLaunchingAppListArrayList = new ArrayList<NewLaunchingAppList>();

    public NewLaunchingAppListAdapter(Context context, ArrayList<NewLaunchingAppList> newLaunchingAppListArrayList) {
        this.context = context;
        this.newLaunchingAppListArrayList = newLaunchingAppListArrayList;
    }

    @Override
    public int getItemCount() {
        return this.newLaunchingAppListArrayList.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Glide shows ic_progress while loading, and re-targeting a recycled ImageView drops the
        // previous row's pending request.
        Glide.with(context).load(newLaunchingAppListArrayList.get(position).getAppImage()).placeholder(R.drawable.ic_progress).into(holder.appicon);
        holder.appname.setText(newLaunchingAppListArrayList.get(position).getAppName());
        holder.appname.setTextSize(12);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newlaunching, parent, false));
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        public ImageView appicon;
        public TextView appname;
        public CardView cardview_cardall;

        public AppListViewHolder(View itemView) {
            super(itemView);
            this.appicon = (ImageView) itemView.findViewById(R.id.appicon);
            this.appname = (TextView) itemView.findViewById(R.id.appname);
            this.cardview_cardall = (CardView) itemView.findViewById(R.id.cardview_cardall);

            // The listener lives for the life of the holder and resolves the tapped item through
            // getAdapterPosition each time.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + newLaunchingAppListArrayList.get(getAdapterPosition()).getAppPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        // When nothing handles market:, startActivity throws
                        // ActivityNotFoundException, and the same id is retried as an http store
                        // URL that a browser can open.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + newLaunchingAppListArrayList.get(getAdapterPosition()).getAppPackageName())));
                    }
                }
            });


        }
    }
}
