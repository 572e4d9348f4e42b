/*
 * Lets the user crop the bitmap shared through Globals.imgBitmap, then saves a scaled copy and
 * opens EffectsActivity. onCreate sets up a fullscreen window, starts loading an interstitial ad,
 * binds the views and gives the shared bitmap to the CropImageView. A tap on a ratio option clears
 * every highlight through manageColorFilter, darkens the chosen icon and label, and sets the crop
 * mode, while the rotate buttons turn the image by 90 degrees. Done writes the cropped result back
 * to Globals.imgBitmap and runs ProcessSelectedPhotoTask, which saves it to internal storage off
 * the main thread and then starts EffectsActivity and shows the ad if one is loaded.
 */
package brasalia.dslrcameraeffect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.isseiaoki.simplecropview.CropImageView;

import brasalia.dslrcameraeffect.blureffects.EffectsActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.utils.PhotoUtils;
import brasalia.dslrcameraeffect.utils.StorageUtils;

public class CropActivityNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate, shown in onPreExecute before the background save, and dismissed in
     * handleSaveResult whatever the outcome.
     */
    private ProgressDialog progressDialog;
    /**
     * Set on the worker thread by saveCroppedImage and read on the UI thread in handleSaveResult,
     * where null counts as a failed save.
     */
    private String imagepath;

    /**
     * Clickable containers for the ratio options; each is paired by suffix with an ll_ icon and a
     * tv_ label that show which option is selected.
     */
    private LinearLayout lll_free, lll_Original, lll_1_1, lll_3_4, lll_4_3, lll_4_6, lll_6_4, lll_9_16, lll_16_9;
    private ImageView buttonCancel, buttonDone, buttonRotateLeft, buttonRotateRight, ll_free, ll_Original, ll_1_1, ll_3_4, ll_4_3, ll_4_6, ll_6_4, ll_9_16, ll_16_9;
    private TextView tv_free, tv_Original, tv_1_1, tv_3_4, tv_4_3, tv_4_6, tv_6_4, tv_9_16, tv_16_9;
    private InterstitialAd mInterstitialAd;

    /**
     * Copy of the shared bitmap reference taken in onCreate, used only to seed the crop view.
     */
    private Bitmap bitmap;
    CropImageView mCropView;

    /**
     * Must run after setContentView, since every lookup needs the inflated layout. Registers this
     * activity as click listener for the nine ratio containers and the four action buttons, then
     * starts in free mode with the free option highlighted.
     */
    private void bindViews() {
        mCropView = (CropImageView) findViewById(R.id.cropImageView);

        lll_free = (LinearLayout) findViewById(R.id.lll_free);
        lll_free.setOnClickListener(this);
        lll_Original = (LinearLayout) findViewById(R.id.lll_Original);
        lll_Original.setOnClickListener(this);
        lll_1_1 = (LinearLayout) findViewById(R.id.lll_1_1);
        lll_1_1.setOnClickListener(this);
        lll_3_4 = (LinearLayout) findViewById(R.id.lll_3_4);
        lll_3_4.setOnClickListener(this);
        lll_4_3 = (LinearLayout) findViewById(R.id.lll_4_3);
        lll_4_3.setOnClickListener(this);
        lll_4_6 = (LinearLayout) findViewById(R.id.lll_4_6);
        lll_4_6.setOnClickListener(this);
        lll_6_4 = (LinearLayout) findViewById(R.id.lll_6_4);
        lll_6_4.setOnClickListener(this);
        lll_9_16 = (LinearLayout) findViewById(R.id.lll_9_16);
        lll_9_16.setOnClickListener(this);
        lll_16_9 = (LinearLayout) findViewById(R.id.lll_16_9);
        lll_16_9.setOnClickListener(this);

        ll_free = (ImageView) findViewById(R.id.ll_free);
        ll_Original = (ImageView) findViewById(R.id.ll_Original);
        ll_1_1 = (ImageView) findViewById(R.id.ll_1_1);
        ll_3_4 = (ImageView) findViewById(R.id.ll_3_4);
        ll_4_3 = (ImageView) findViewById(R.id.ll_4_3);
        ll_4_6 = (ImageView) findViewById(R.id.ll_4_6);
        ll_6_4 = (ImageView) findViewById(R.id.ll_6_4);
        ll_9_16 = (ImageView) findViewById(R.id.ll_9_16);
        ll_16_9 = (ImageView) findViewById(R.id.ll_16_9);

        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_Original = (TextView) findViewById(R.id.tv_Original);
        tv_1_1 = (TextView) findViewById(R.id.tv_1_1);
        tv_3_4 = (TextView) findViewById(R.id.tv_3_4);
        tv_4_3 = (TextView) findViewById(R.id.tv_4_3);
        tv_4_6 = (TextView) findViewById(R.id.tv_4_6);
        tv_6_4 = (TextView) findViewById(R.id.tv_6_4);
        tv_9_16 = (TextView) findViewById(R.id.tv_9_16);
        tv_16_9 = (TextView) findViewById(R.id.tv_16_9);


        // Needs every ll_ and tv_ field assigned above, so this call cannot move earlier in the
        // method.
        manageColorFilter();
        ll_free.setColorFilter(getResources().getColor(R.color.black));
        tv_free.setTextColor(getResources().getColor(R.color.black));
        mCropView.setCropMode(CropImageView.CropMode.FREE);

        // Initialize components of the app
        buttonDone = (ImageView) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);

        buttonCancel = (ImageView) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRotateLeft = (ImageView) findViewById(R.id.buttonRotateLeft);
        buttonRotateLeft.setOnClickListener(this);

        buttonRotateRight = (ImageView) findViewById(R.id.buttonRotateRight);
        buttonRotateRight.setOnClickListener(this);

    }

    /**
     * Builds the interstitial with the ad unit id from resources. Only onAdClosed adds behaviour:
     * it requests a new ad so one can be ready for a later show; the other callbacks just call
     * super.
     */
    private void initAdmobInterstitial(Context context) {
        this.mInterstitialAd = new InterstitialAd(context);
        this.mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }



    /**
     * Does nothing when initAdmobInterstitial has not run, as the ad is still null.
     */
    private void loadAdmobInterstitial() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.loadAd((new AdRequest.Builder()).build());
        }

    }

    /**
     * Resets all nine icons to no color filter and all nine labels to the ltimate color. Each
     * ratio handler calls this before painting its own icon and label black, so only one option
     * looks selected.
     */
    private void manageColorFilter() {
        ll_free.setColorFilter(null);
        ll_Original.setColorFilter(null);
        ll_1_1.setColorFilter(null);
        ll_3_4.setColorFilter(null);
        ll_4_3.setColorFilter(null);
        ll_4_6.setColorFilter(null);
        ll_6_4.setColorFilter(null);
        ll_9_16.setColorFilter(null);
        ll_16_9.setColorFilter(null);

        tv_free.setTextColor(getResources().getColor(R.color.ltimate));
        tv_Original.setTextColor(getResources().getColor(R.color.ltimate));
        tv_1_1.setTextColor(getResources().getColor(R.color.ltimate));
        tv_3_4.setTextColor(getResources().getColor(R.color.ltimate));
        tv_4_3.setTextColor(getResources().getColor(R.color.ltimate));
        tv_4_6.setTextColor(getResources().getColor(R.color.ltimate));
        tv_6_4.setTextColor(getResources().getColor(R.color.ltimate));
        tv_9_16.setTextColor(getResources().getColor(R.color.ltimate));
        tv_16_9.setTextColor(getResources().getColor(R.color.ltimate));

    }

    /**
     * When no ad has finished loading, nothing is shown and the caller carries on.
     */
    private void showAdmobIntrestitial() {
        if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
        }

    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Any Exception or Error thrown by a branch, including cropping or rotating, is caught and
     * reported with the same crop error toast.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.buttonCancel:
                    finish();
                    break;
                case R.id.buttonDone:
                    // The crop result replaces the shared bitmap before the task starts, because
                    // saveCroppedImage reads Globals.imgBitmap rather than the crop view. A null
                    // result shows the error toast and leaves the user on this screen.
                    Globals.imgBitmap = mCropView.getCroppedBitmap();
                    if (Globals.imgBitmap != null) {
                        new ProcessSelectedPhotoTask().execute();
                    } else {
                        Toast.makeText(this, "Crop photo error! Please try again.", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.buttonRotateLeft:
                    // M90D turns the image 90 degrees the opposite way from the right rotate
                    // button.
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.lll_16_9:

                    manageColorFilter();
                    ll_16_9.setColorFilter(getResources().getColor(R.color.black));
                    tv_16_9.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);

                    break;
                case R.id.lll_1_1:

                    manageColorFilter();
                    ll_1_1.setColorFilter(getResources().getColor(R.color.black));
                    tv_1_1.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.SQUARE);

                    break;
                case R.id.lll_3_4:

                    manageColorFilter();
                    ll_3_4.setColorFilter(getResources().getColor(R.color.black));
                    tv_3_4.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                    break;
                case R.id.lll_4_3:

                    manageColorFilter();
                    ll_4_3.setColorFilter(getResources().getColor(R.color.black));
                    tv_4_3.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);

                    break;
                case R.id.lll_4_6:

                    manageColorFilter();
                    ll_4_6.setColorFilter(getResources().getColor(R.color.black));
                    tv_4_6.setTextColor(getResources().getColor(R.color.black));
                    // 4:6 and 6:4 have no preset mode, so they go through setCustomRatio as width
                    // and height units; 4, 6 gives a frame 2 wide for every 3 tall.
                    mCropView.setCustomRatio(4, 6);

                    break;
                case R.id.lll_6_4:

                    manageColorFilter();
                    ll_6_4.setColorFilter(getResources().getColor(R.color.black));
                    tv_6_4.setTextColor(getResources().getColor(R.color.black));
                    // 6, 4 gives the landscape frame: 3 wide for every 2 tall.
                    mCropView.setCustomRatio(6, 4);

                    break;
                case R.id.lll_9_16:

                    manageColorFilter();
                    ll_9_16.setColorFilter(getResources().getColor(R.color.black));
                    tv_9_16.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);

                    break;
                case R.id.lll_Original:

                    manageColorFilter();
                    ll_Original.setColorFilter(getResources().getColor(R.color.black));
                    tv_Original.setTextColor(getResources().getColor(R.color.black));
                    // FIT_IMAGE makes the frame follow the loaded image's own aspect ratio.
                    mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);

                    break;
                case R.id.lll_free:

                    manageColorFilter();
                    ll_free.setColorFilter(getResources().getColor(R.color.black));
                    tv_free.setTextColor(getResources().getColor(R.color.black));
                    mCropView.setCropMode(CropImageView.CropMode.FREE);

                    break;

            }
        } catch (Exception | Error e) {
            Toast.makeText(this, "Crop photo error! Please try again.", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order here matters: window features, then layout, then view binding, since bindViews
        // looks up views from activity_crop.
        super.onCreate(savedInstanceState);
        // No title and fullscreen, so the crop view gets the whole screen; both must be set
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // The ad is requested at startup so it has time to load before the save finishes and
        // handleSaveResult tries to show it.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.title_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Errors from binding views or setting the bitmap are caught here without any message.
        try {
            bindViews();
            bitmap = Globals.imgBitmap;
            // The shared bitmap is set only when the view holds no image yet.
            if (mCropView.getImageBitmap() == null) {
                mCropView.setImageBitmap(bitmap);
            }
        } catch (Exception | Error e) {
        }

    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground saves on a worker thread, and
     * onPostExecute hands the TaskDto back to the UI thread.
     */
    class ProcessSelectedPhotoTask extends AsyncTask<Void, Integer, TaskDto> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected TaskDto doInBackground(Void... arg0) {
            // Runs on the worker thread, so saveCroppedImage must not touch any view.
            return saveCroppedImage(arg0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Receives the 100 or 1 published by saveCroppedImage, which reportProgress ignores.
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(TaskDto result) {
            handleSaveResult(result);
        }

        // Progress is not displayed
        protected void reportProgress(Integer... values) {
        }

        /**
         * Success needs both no error recorded in the TaskDto and a non-null imagepath; only then
         * is EffectsActivity started and the ad offered.
         */
        protected void handleSaveResult(TaskDto result) {
            progressDialog.dismiss();
            if (!result.hasError() && imagepath != null) {
                Intent intent = new Intent(CropActivityNew.this, EffectsActivity.class);
                startActivity(intent);
                showAdmobIntrestitial();
            } else {
                showToast("ERROR: Cannot manipulate the selected photo!");
            }
        }

        /**
         * Scales the shared bitmap with PhotoUtils.scaleBitmap using 480 by 480 and writes it as
         * tempPic.jpg under temp in internal storage. An exception is logged and stored in the
         * TaskDto, so the failure reaches handleSaveResult instead of escaping the worker thread.
         */
        protected TaskDto saveCroppedImage(Void... params) {
            TaskDto result = new TaskDto();
            try {
                imagepath = StorageUtils.writeImageToInternalStorage(CropActivityNew.this, PhotoUtils.scaleBitmap(Globals.imgBitmap, 480, 480), "temp", "tempPic.jpg");
                this.publishProgress(100);
            } catch (Exception e) {
                Log.e("jj", "Save photo error!", e);
                result.setError(e);
                this.publishProgress(1);
            }
            return result;
        }
    }

}
