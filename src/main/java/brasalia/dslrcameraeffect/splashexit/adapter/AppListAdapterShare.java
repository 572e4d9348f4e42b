/*
 * Renders promoted apps as tappable cards, each with an icon and a title, and launches each
 * entry's URL in whatever app can view it. getItemCount sizes the list from the shared AppList
 * collection, onCreateViewHolder inflates item_splash rows, and onBindViewHolder copies the image
 * and name of the item at the given position into the recycled views. The list is held by
 * reference, so changes made elsewhere appear when the owner notifies the adapter.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.model.AppList;

public class AppListAdapterShare extends RecyclerView.Adapter<AppListAdapterShare.AppListViewHolder> {

    Context context;
    /**
     * The constructor overwrites this initial empty list, so the field always points at the
     * caller's collection.
     */
    ArrayList<AppList> lstAppLists = new ArrayList<AppList>();

    public AppListAdapterShare(Context context, ArrayList<AppList> lstAppLists) {
        this.context = context;
        this.lstAppLists = lstAppLists;
    }
    @Override
    public int getItemCount() {
        return this.lstAppLists.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // The placeholder is shown right away. Glide then swaps in the image, cancelling any
        // earlier request aimed at the same recycled ImageView.
        Glide.with(context).load(lstAppLists.get(position).getAppImage()).placeholder(R.drawable.ic_progress).into(holder.appicon);
        holder.appname.setText(lstAppLists.get(position).getAppName());
        holder.appname.setTextSize(12);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false));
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

            // Because the click listener is bound to the holder rather than to a position, it asks
            // for the current adapter position on every tap.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // startActivity throws ActivityNotFoundException when nothing on the
                        // device can open the URL. The catch block turns that into a long toast.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });


        }
    }
}
