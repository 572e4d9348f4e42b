/*
 * Reads everything it shows from Globals: the saved picture path and the promoted app list, so
 * both must be set before it starts. Share sends the file through a chooser, and home returns to
 * the main screen.
 */
package brasalia.dslrcameraeffect.splashexit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.blureffects.MainActivity;
import brasalia.dslrcameraeffect.splashexit.adapter.AppListAdapterShare;
import brasalia.dslrcameraeffect.splashexit.global.Globals;

/**
 * Shows the picture the editor saved at Globals.url, shares it with another app or goes back to
 * the main screen, and lists the promoted apps fetched at splash.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(BitmapFactory.decodeFile(Globals.url));

        // The shared URI points straight at the file path in Globals.url.
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Globals.url)));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(ShareActivity.this, MainActivity.class);
                // CLEAR_TOP drops the screens above an existing main screen instead of stacking a
                // new one on top.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                // finish also ends this screen in case the main screen was not below it.
                finish();
            }
        });

        RecyclerView apps = (RecyclerView) findViewById(R.id.share_apps);
        apps.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns of the apps loaded at splash.
        apps.setAdapter(new AppListAdapterShare(this, Globals.splashAppLists));
    }
}
