/*
 * Shows a scrolling list of promoted apps as cards, each with an icon and a name, and opens the
 * entry's stored URL when a card is tapped. The RecyclerView reads the size from getItemCount,
 * inflates an item_splash row for each visible slot in onCreateViewHolder, and fills it from the
 * AppList at that position in onBindViewHolder. The caller passes in the context and the list. The
 * adapter keeps the list by reference and reads it on every bind.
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

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

    Context context;
    /**
     * The constructor always replaces this empty default with the caller's list.
     */
    ArrayList<AppList> lstAppLists = new ArrayList<AppList>();

    public AppListAdapter(Context context, ArrayList<AppList> lstAppLists) {
        this.context = context;
        this.lstAppLists = lstAppLists;
    }
    @Override
    public int getItemCount() {
        return this.lstAppLists.size();
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        // Glide loads the icon asynchronously and shows ic_progress until it arrives. Because
        // holders are recycled, into() on the same ImageView replaces any load still pending for
        // the row the view showed before.
        Glide.with(context).load(lstAppLists.get(position).getAppImage()).placeholder(R.drawable.ic_progress).into(holder.appicon);
        holder.appname.setText(lstAppLists.get(position).getAppName());
        // The value 12 is in scaled pixels, so the label still follows the user's font-size
        // setting.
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

            // The listener is attached once per holder, not on each bind, so it must look up the
            // row with getAdapterPosition at click time.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL is used exactly as stored in the model. If no installed app
                        // handles the VIEW intent, startActivity throws ActivityNotFoundException,
                        // and the catch block shows a long toast instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });


        }
    }
}
