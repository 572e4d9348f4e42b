/*
 * Displays saved creations as rows holding an image with share and delete buttons, built from a
 * list of URI strings. Each tap is forwarded with its row position to an OnrvgalleyItemClick
 * callback. The adapter never shares or deletes anything itself; the owner acts on the position
 * and must change IMAGEALLARY and notify the adapter for rows to change. Each bind also assembles
 * a timestamped name under a fixed external-storage folder and stores it on the holder.
 */
package brasalia.dslrcameraeffect.splashexit.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import brasalia.dslrcameraeffect.R;

public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {

    ArrayList<String> imagegallary = new ArrayList<>();
    /**
     * This list drives both getItemCount and the image shown in each row. Every entry is parsed as
     * a Uri.
     */
    ArrayList<String> IMAGEALLARY;
    Context context;
    private int imageSize;
    OnrvgalleyItemClick objOnrvItemClick;
    SparseBooleanArray mSparseBooleanArray;
    private Activity dactivity;
    private static LayoutInflater inflater = null;
    MediaMetadataRetriever metaRetriever;
    View vi;

    public MycreationAdapter(Context context, OnrvgalleyItemClick objOnrvItemClick, ArrayList<String> IMAGEALLARY) {
        this.context = context;
        this.objOnrvItemClick = objOnrvItemClick;
        this.IMAGEALLARY = IMAGEALLARY;
        // The capacity comes from imagegallary, which is still empty at this point, so the array
        // starts at its default size.
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }


    @Override
    public MycreationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_items, parent, false);
        return new MycreationAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int size;
        String size1;
        ImageView iv_creationimage, imgShare, imgDelete;
        String name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_creationimage = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            this.imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
            this.imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);

        }
    }

    /**
     * The three listeners are attached again on every bind and capture that bind's position. A tap
     * therefore reports the position the row had when it was last bound.
     */
    @Override
    public void onBindViewHolder(final MycreationAdapter.ViewHolder holder, final int position) {

        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

        // Each entry must be text that Uri.parse turns into something ImageView can open, such as
        // a file or content URI.
        holder.iv_creationimage.setImageURI(Uri.parse(IMAGEALLARY.get(position)));
        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyImageItemClick(position);
            }
        });


        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyShareItemClick(position);
            }
        });


        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnrvItemClick.OnGalleyDeleteItemClick(position);
            }
        });


        // Builds a timestamped file name for this item
        File root = Environment.getExternalStorageDirectory();
        // The folder path is the external storage root, a slash, and a fixed folder name used
        // exactly as written.
        String path = root.getAbsolutePath() + '/' + "2131492896";
        File folder = new File(path);


        // The name is the current local time to the second plus .png, so two binds in the same
        // second produce the same name.
        String imgname = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

        File imageFile = new File(folder, imgname);
        imageFile.renameTo(imageFile);

        // holder.name joins the folder name, a space and the generated file name, and it is
        // rebuilt on each bind.
        holder.name = "2131492896" + ' ' + imgname;

    }


    @Override
    public int getItemCount() {
        return IMAGEALLARY.size();

    }


    /**
     * The owner implements these three callbacks. Each receives the position captured at bind
     * time, not a live adapter position.
     */
    public interface OnrvgalleyItemClick {
        public void OnGalleyImageItemClick(int position);

        public void OnGalleyShareItemClick(int position);

        public void OnGalleyDeleteItemClick(int position);
    }

}
