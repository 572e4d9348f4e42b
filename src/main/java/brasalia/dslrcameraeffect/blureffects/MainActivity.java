/*
 * Lists the saved creations from a fixed folder in a two-column grid and opens the gallery picker.
 * A picked image is decoded into Globals.imgBitmap before the crop screen starts. Grid taps open,
 * share or delete a file by its position in Globals.IMAGEALLARY. The list is rebuilt on every
 * resume, so files saved by other screens appear on return.
 */
package brasalia.dslrcameraeffect.blureffects;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;

import brasalia.dslrcameraeffect.CropActivityNew;
import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.ShareActivity;
import brasalia.dslrcameraeffect.splashexit.adapter.MycreationAdapter;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * Main screen: picks a picture from the gallery for the crop screen and lists the saved creations.
 */
public class MainActivity extends AppCompatActivity implements MycreationAdapter.OnrvgalleyItemClick {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private MycreationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        RecyclerView rvCreations = (RecyclerView) findViewById(R.id.rvCreations);
        rvCreations.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is given Globals.IMAGEALLARY, the same list that onResume refills and the
        // click handlers index.
        adapter = new MycreationAdapter(this, this, Globals.IMAGEALLARY);
        rvCreations.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listAllImages only appends, so the list is emptied before each scan.
        Globals.IMAGEALLARY.clear();
        // Scans the creations folder under external storage.
        Globals.listAllImages(new File(Environment.getExternalStorageDirectory() + "/2131492896"));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results with no URI.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails. Any exception leaves
        // bitmap null, which leads to the message below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        if (bitmap == null) {
            Toast.makeText(this, "Cannot open the selected photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picture is handed on through Globals.imgBitmap; the intent carries nothing.
        Globals.imgBitmap = bitmap;
        startActivity(new Intent(this, CropActivityNew.class));
    }

    @Override
    public void OnGalleyImageItemClick(int position) {
        // ShareActivity shows the file named by Globals.url, so it must be set before the start.
        Globals.url = Globals.IMAGEALLARY.get(position);
        startActivity(new Intent(this, ShareActivity.class));
    }

    @Override
    public void OnGalleyShareItemClick(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Shares a file URI that points straight at the stored path.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.IMAGEALLARY.get(position))));
        startActivity(Intent.createChooser(share, null));
    }

    @Override
    public void OnGalleyDeleteItemClick(int position) {
        // The file is deleted before its list entry is removed, while position still names it.
        new File(Globals.IMAGEALLARY.get(position)).delete();
        Globals.IMAGEALLARY.remove(position);
        // Rows keep the position they were bound with, so all rows are bound again.
        adapter.notifyDataSetChanged();
    }
}
