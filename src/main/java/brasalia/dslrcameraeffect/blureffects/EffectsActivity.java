/*
 * Loads the picture handed over in Globals.imgBitmap, builds blurred copies of it in a background
 * task, and lets the user uncover sharp areas through a blurred overlay with a circle, rectangle,
 * eraser, blur-eraser or cut tool. onCreate scales the picture to the screen and sets up the
 * drawing views. init then restores the saved blur type from shared preferences and starts
 * LongOperation, whose applyResult hands the blurred layer to every drawing view. onClick switches
 * tools by toggling visibility and setting strSelect, which setLayerOpacity and saveImage read
 * back later. saveImage captures the composed layout, writes it as a JPEG off the UI thread, then
 * opens ShareActivity and shows an interstitial ad if one is loaded.
 */
package brasalia.dslrcameraeffect.blureffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

import brasalia.dslrcameraeffect.R;
import brasalia.dslrcameraeffect.splashexit.activity.ShareActivity;
import brasalia.dslrcameraeffect.splashexit.global.Globals;
import brasalia.dslrcameraeffect.utils.ExifUtils;
import brasalia.dslrcameraeffect.utils.GPUImageFilterTools;
import brasalia.dslrcameraeffect.utils.ImageUtils;
import brasalia.dslrcameraeffect.utils.RadialBlur;

public class EffectsActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * The five drawing views are stacked over the picture, and onClick keeps one of them visible
	 * at a time; each receives the blurred layer blrmaskBitmp through setValuesOnCanvas.
	 */
	DrawerCircleView myDrawView;
	DrawerRectView myRectView;
	DrawerEraserView myEraserView;
	DrawerBlurEraserView myBlurEraserView;
	DrawerCutBlurView myCutBlurView;
	Button done, back;
	SeekBar clear_seek, clear_seek1, mask_seek, mask_seek1;
	RelativeLayout lay_erase, lay_erase1, lay_blrType;
	LinearLayout lay_cut;
	RelativeLayout completePicture, layCute;
	ImageView imageView1, overlay_image, img2, img22, img3, img33, img4, img44,
			img5, img55, img6, img1, img11;
	public static Bitmap withoutwatermark;
	/**
	 * bitmap is the source picture scaled to the screen area; the other five hold one blur style
	 * each and are filled by LongOperation, all five on the first run.
	 */
	Bitmap bitmap, simpleBitmap, lineBitmap, glassBitmap, boxBitmap, pixelBitmap;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Focus radius passed to the drawing views; getValueOfFocusRadius recomputes it from the
	 * picture's shorter side.
	 */
	float br = 60;
	/**
	 * Divisor for the focus radius; onCreate sets it to min + 1, which is 2.
	 */
	int cornerBlur = 4;
	/**
	 * screenHeight leaves 111 dp out of the display height, and both values bound every
	 * resizeBitmap call in this class.
	 */
	float screenWidth, screenHeight;
	/**
	 * The blurred layer at screen size that the overlay and the drawing views share; it starts as
	 * a copy of the sharp picture until the blur task delivers.
	 */
	Bitmap blrmaskBitmp;
	/**
	 * Cleared by computeBlur after it has built all five previews once, so later runs build only
	 * the selected style.
	 */
	boolean firstRun = true;
	int bitmapHeight = 0;
	Button undo, redo, undo1, redo1, undo2, redo2;
	TextView txt_undo, txt_redo, txt_undo1, txt_redo1, txt_undo2, txt_redo2;
	SharedPreferences preferences;
	LinearLayout logo_ll;
	private View[] layArr = new View[6];
	/**
	 * min is added to seek-bar progress to make the overlay alpha; newRadius is replaced in
	 * onCreate by 65 dp in pixels.
	 */
	int min = 1, newRadius = 2;
	private View[] seek_setArr = new View[5];
	/**
	 * strSelect holds the current tool as one of "circle", "Ract", "Erase", "BlurErase" or
	 * "cutePasteErase"; strCutFinished becomes "yes" once the blur-type tab has switched the cut
	 * view to mode 0.
	 */
	String strCutFinished = "no", strSelect = "circle";
	Animation shake;
	TextView txtInside, txtOutside;
	/**
	 * True while no blur task is running; init clears it when it starts LongOperation and
	 * applyResult sets it again.
	 */
	boolean blurTaskIdle = true;
	String path;
	/**
	 * up_setArr and seek_setArr are parallel: setSelectedImg shows the seek bar at the same index
	 * as the chosen blur button.
	 */
	private View[] up_setArr = new View[5];
	int bitmapWidth = 0;

	private InterstitialAd interstitialAd;

	/**
	 * Creates the interstitial with the unit id from resources; its listener reloads a fresh ad
	 * each time one is dismissed, so the next showFBInterstitial call can find a loaded ad.
	 */
	private void initFBInterstitial(Context activity) {
		// Instantiate an InterstitialAd object.
		interstitialAd = new InterstitialAd(this, activity.getString(R.string.fb_inter));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				loadFBInterstitial();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
			}
		});
	}

	/**
	 * Does nothing until initFBInterstitial has created the ad object.
	 */
	private void loadFBInterstitial(){

		// Load a new interstitial.
		if(interstitialAd!=null){
			interstitialAd.loadAd();
		}
	}

	/**
	 * Runs the GPUImage box-blur filter over the scaled picture and returns the filtered copy; it
	 * is called from computeBlur on the task's worker thread.
	 */
	private Bitmap boxBlur() {

		GPUImage mGPUImage = new GPUImage(this);

		GPUImageBoxBlurFilter mFilter = new GPUImageBoxBlurFilter();
		mGPUImage.setFilter(mFilter);
		GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
				mFilter);

		// The value 200 goes to FilterAdjuster, which maps it onto the filter's own parameter.
		mFilterAdjuster.adjust(200);
		mGPUImage.requestRender();

		return mGPUImage.getBitmapWithFilterApplied(bitmap);
	}

	/**
	 * Makes the given preview the active blurred layer: it scales it to the screen area, shows it
	 * in the overlay and hands it to the circle, rectangle, eraser and blur-eraser views. The cut
	 * view is not updated here.
	 */
	private void setBlurLayer(Bitmap blurBitmap) {
		blrmaskBitmp = blurBitmap;
		blrmaskBitmp = ImageUtils.resizeBitmap(blrmaskBitmp, (int) screenWidth,
				(int) screenHeight);
		overlay_image.setImageBitmap(blrmaskBitmp);

		myDrawView.setValuesOnCanvas(blrmaskBitmp);
		myRectView.setValuesOnCanvas(blrmaskBitmp);
		myEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
				clear_seek.getProgress(), mask_seek.getProgress(), true);
		myBlurEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
				clear_seek1.getProgress(), mask_seek1.getProgress(), true);
	}

	/**
	 * Turns seek-bar progress into the opacity of the blur layer for the current tool. Progress
	 * runs 0 to 254 and min is 1, so the alpha runs 1 to 255; for example 254 gives 255, fully
	 * opaque, and 0 gives 1.
	 */
	private void setLayerOpacity(int i) {
		if (strSelect.equals("Erase")) {
			// In eraser mode the overlay is hidden and the eraser view itself carries the blurred
			// layer, so its alpha is changed instead.
			overlay_image.setVisibility(View.GONE);
			myEraserView.setAlpha(min + i);

		} else if (strSelect.equals("BlurErase")) {
			overlay_image.setVisibility(View.VISIBLE);
			overlay_image.setAlpha(min + i);

		} else if (strSelect.equals("circle")) {
			overlay_image.setVisibility(View.VISIBLE);
			overlay_image.setAlpha(min + i);

		} else if (strSelect.equals("Ract")) {
			overlay_image.setVisibility(View.VISIBLE);
			overlay_image.setAlpha(min + i);

		} else if (strSelect.equals("cutePasteErase")) {
			overlay_image.setVisibility(View.VISIBLE);
			overlay_image.setAlpha(min + i);
		}
	}

	/**
	 * Returns a tinted copy of the source: LightingColorFilter multiplies each colour channel by
	 * the matching channel of color and adds 1, and the copy is drawn onto itself through that
	 * filter.
	 */
	public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
		Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
		Paint paint = new Paint();
		ColorFilter filter = new LightingColorFilter(color, 1);
		paint.setColorFilter(filter);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, paint);
		return resultBitmap;
	}

	/**
	 * Same flow as boxBlur but with the Gaussian filter and an adjuster value of 100; its result
	 * is the "glass" preview.
	 */
	private Bitmap gaussianBlur() {
		GPUImage mGPUImage = new GPUImage(this);

		GPUImageGaussianBlurFilter mFilter = new GPUImageGaussianBlurFilter();
		mGPUImage.setFilter(mFilter);
		GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
				mFilter);

		mFilterAdjuster.adjust(100);
		mGPUImage.requestRender();

		return mGPUImage.getBitmapWithFilterApplied(bitmap);
	}


	@SuppressLint("LongLogTag")
	private float getValueOfFocusRadius() {
		if (bitmap != null) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			if (bitmapWidth > bitmapHeight) {
				br = bitmapHeight / cornerBlur;
			} else if (bitmapHeight > bitmapWidth) {
				br = bitmapWidth / cornerBlur;
			} else if (bitmapHeight == bitmapWidth) {
				br = bitmapWidth / cornerBlur;
			}
		} else {
			// Without a bitmap the height left by an earlier call is used, which is 0 before any
			// call and so gives a radius of 0.
			br = bitmapHeight / cornerBlur;
			Log.e("complete else  <200 , w=" + bitmapWidth, "h=" + bitmapHeight);

		}
		return br;
	}

	@Override
	public void onBackPressed() {
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			onBackPressed();
			break;
		// Each blur-type choice saves exactly one key as "yes", so LongOperation and init can
		// find it on the next run.
		case R.id.imag_blur_line:
			setSelectedImg(R.id.imag_blur_line);
			editor.putString("simple", "no");
			editor.putString("line", "yes");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setBlurLayer(lineBitmap);
			break;
		case R.id.imag_blur_glassrine:
			setSelectedImg(R.id.imag_blur_glassrine);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "yes");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setBlurLayer(glassBitmap);
			break;
		case R.id.imag_blur_box:
			setSelectedImg(R.id.imag_blur_box);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "yes");
			editor.putString("pixl", "no");
			editor.commit();
			setBlurLayer(boxBitmap);
			break;
		case R.id.imag_blur_pixl:
			setSelectedImg(R.id.imag_blur_pixl);
			editor.putString("simple", "no");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "yes");
			editor.commit();
			setBlurLayer(pixelBitmap);
			break;
		case R.id.imag_blur_simple:
			setSelectedImg(R.id.imag_blur_simple);
			editor.putString("simple", "yes");
			editor.putString("line", "no");
			editor.putString("glass", "no");
			editor.putString("box", "no");
			editor.putString("pixl", "no");
			editor.commit();
			setBlurLayer(simpleBitmap);
			break;


		case R.id.done:

			// When the cut view reports a path through getPathIs while the cut tool is active,
			// saving is held back: both inside and outside labels shake and the saveCheck dialog
			// is shown instead.
			if (myCutBlurView.getPathIs() && strSelect.equals("cutePasteErase")) {
				txtInside.startAnimation(shake);
				txtOutside.startAnimation(shake);
				tutorialDialog("saveCheck");

			} else {
				saveImage();
			}
			break;

		// Circle tool: hides every panel and the other drawing views, shows the overlay and the
		// circle view.
		case R.id.layCircle:
			strSelect = "circle";
			strCutFinished = "no";
			lay_erase.setVisibility(View.GONE);
			lay_erase1.setVisibility(View.GONE);
			lay_blrType.setVisibility(View.GONE);
			lay_cut.setVisibility(View.GONE);
			overlay_image.setVisibility(View.VISIBLE);
			setSelected(R.id.layCircle);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);
			// va is cancelled on both shape views when set, before the circle view is shown again.
			if (myRectView.va != null) {
				myRectView.va.cancel();
			}
			if (myDrawView.va != null) {
				myDrawView.va.cancel();
			}
			myDrawView.setVisibility(View.VISIBLE);

			// All three paints of the circle view go back to full alpha so the shape is drawn
			// fully on return to this tool.
			myDrawView.paint.setAlpha(255);
			myDrawView.solidpaint.setAlpha(255);
			myDrawView.p.setAlpha(255);

			myDrawView.invalidate();

			Log.e("s1", prefs.getString("circle", ""));

			break;
		// Rectangle tool, mirroring the circle case with the two shape views swapped.
		case R.id.layRect:
			strSelect = "Ract";
			strCutFinished = "no";
			lay_erase.setVisibility(View.GONE);
			lay_erase1.setVisibility(View.GONE);
			lay_blrType.setVisibility(View.GONE);
			lay_cut.setVisibility(View.GONE);
			setSelected(R.id.layRect);
			if (myRectView.va != null) {
				myRectView.va.cancel();
			}
			if (myDrawView.va != null) {
				myDrawView.va.cancel();
			}
			overlay_image.setVisibility(View.VISIBLE);
			myDrawView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);
			myRectView.setVisibility(View.VISIBLE);
			myRectView.paint.setAlpha(255);
			myRectView.solidpaint.setAlpha(255);
			myRectView.p.setAlpha(255);
			myRectView.invalidate();

			Log.e("s2", prefs.getString("ract", ""));

			break;
		case R.id.layErase:

			// Eraser tool: clearAllChanges resets the eraser view, and its undo and redo callbacks
			// pass their enable flag and stack size straight to setBGDrawable, so both branches of
			// each callback make the same call.
			myEraserView.clearAllChanges();
			myEraserView.invalidate();
			myEraserView
					.setUndoRedoListener(new DrawerEraserView.UndoRedoListener() {

						@Override
						public void enableUndo(boolean enable, int size) {
							if (enable) {

								setBGDrawable(txt_undo, size, undo,
										R.drawable.undo, enable);
							} else {
								setBGDrawable(txt_undo, size, undo,
										R.drawable.undo, enable);
							}
						}

						@Override
						public void enableRedo(boolean enable, int sizeRe) {
							if (enable) {
								setBGDrawable(txt_redo, sizeRe, redo,
										R.drawable.redo, enable);
							} else {
								setBGDrawable(txt_redo, sizeRe, redo,
										R.drawable.redo, enable);
							}
						}
					});
			// The eraser view draws the blurred layer itself, which is why the overlay is hidden
			// in this mode.
			myEraserView.setImageBitmap(blrmaskBitmp);
			strSelect = "Erase";
			strCutFinished = "no";
			overlay_image.setVisibility(View.GONE);
			lay_erase.setVisibility(View.VISIBLE);
			lay_erase1.setVisibility(View.GONE);
			lay_blrType.setVisibility(View.GONE);
			lay_cut.setVisibility(View.GONE);
			setSelected(R.id.layErase);
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.VISIBLE);

			Log.e("s3", prefs.getString("pfocus", ""));

			// The tutorial appears while the "pfocus" key is empty; it is written only when the
			// user ticks the box in the dialog, so it keeps appearing until then.
			if (prefs.getString("pfocus", "").equals("")) {
				tutorialDialog("pfocus");

			}

			break;
		case R.id.layBlurErase:

			// Blur-eraser tool: this view gets the sharp picture while the overlay below shows the
			// blurred layer, the reverse of the eraser tool.
			myBlurEraserView.clearAllChanges();
			myBlurEraserView.setImageBitmap(bitmap);
			myBlurEraserView.invalidate();
			myBlurEraserView
					.setUndoRedoListener(new DrawerBlurEraserView.UndoRedoListener() {

						@Override
						public void enableUndo(boolean enable, int size) {
							if (enable) {

								setBGDrawable(txt_undo1, size, undo1,
										R.drawable.undo, enable);
							} else {
								setBGDrawable(txt_undo1, size, undo1,
										R.drawable.undo, enable);
							}
						}

						@Override
						public void enableRedo(boolean enable, int sizeRe) {
							if (enable) {
								setBGDrawable(txt_redo1, sizeRe, redo1,
										R.drawable.redo, enable);
							} else {
								setBGDrawable(txt_redo1, sizeRe, redo1,
										R.drawable.redo, enable);
							}
						}
					});
			strSelect = "BlurErase";
			strCutFinished = "no";
			overlay_image.setImageBitmap(blrmaskBitmp);
			overlay_image.setVisibility(View.VISIBLE);
			lay_erase.setVisibility(View.GONE);
			lay_erase1.setVisibility(View.VISIBLE);
			lay_blrType.setVisibility(View.GONE);
			lay_cut.setVisibility(View.GONE);
			setSelected(R.id.layBlurErase);
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.VISIBLE);
			myCutBlurView.setVisibility(View.GONE);

			Log.e("s4", prefs.getString("pblur", ""));

			if (prefs.getString("pblur", "").equals("")) {
				tutorialDialog("pblur");

			}

			break;

		// Cut tool: the view is reset, put in mode 3 for drawing and given the sharp picture, with
		// the blurred overlay visible under it.
		case R.id.layCute:
			myCutBlurView.clearAllChanges();
			myCutBlurView.setMODE(3);
			myCutBlurView.setImageBitmap(bitmap);
			myCutBlurView.invalidate();
			myCutBlurView
					.setUndoRedoListener(new DrawerCutBlurView.UndoRedoListener() {

						@Override
						public void enableUndo(boolean enable, int size) {
							if (enable) {

								setBGDrawable(txt_undo2, size, undo2,
										R.drawable.undo, enable);
							} else {
								setBGDrawable(txt_undo2, size, undo2,
										R.drawable.undo, enable);
							}
						}

						@Override
						public void enableRedo(boolean enable, int sizeRe) {
							if (enable) {
								setBGDrawable(txt_redo2, sizeRe, redo2,
										R.drawable.redo, enable);
							} else {
								setBGDrawable(txt_redo2, sizeRe, redo2,
										R.drawable.redo, enable);
							}
						}
					});
			overlay_image.setImageBitmap(blrmaskBitmp);

			overlay_image.setVisibility(View.VISIBLE);

			strSelect = "cutePasteErase";
			strCutFinished = "no";
			lay_erase.setVisibility(View.GONE);
			lay_erase1.setVisibility(View.GONE);
			lay_blrType.setVisibility(View.GONE);
			lay_cut.setVisibility(View.VISIBLE);
			setSelected(R.id.layCute);
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.VISIBLE);

			// Touch clearing is enabled only while the cut tool is active; onCreate and
			// applyResult turn it off.
			myCutBlurView.enableTouchClear(true);
			Log.e("s5", prefs.getString("cut", ""));

			if (prefs.getString("cut", "").equals("")) {
				tutorialDialog("cut");

			}
			break;

		// Blur-type tab: shows the blur-type panel on top of whichever tool is active, keeping
		// that tool's drawing view visible and hiding the tool panels.
		case R.id.layBlurType:
			lay_cut.setVisibility(View.GONE);
			if (strSelect.equals("Erase")) {
				overlay_image.setVisibility(View.GONE);
				lay_erase.setVisibility(View.GONE);
				lay_erase1.setVisibility(View.GONE);
				myEraserView.setImageBitmap(blrmaskBitmp);
				myEraserView.setVisibility(View.VISIBLE);
				myDrawView.setVisibility(View.GONE);
				myRectView.setVisibility(View.GONE);
				myBlurEraserView.setVisibility(View.GONE);
				myCutBlurView.setVisibility(View.GONE);

			} else if (strSelect.equals("BlurErase")) {
				overlay_image.setVisibility(View.VISIBLE);
				lay_erase.setVisibility(View.GONE);
				lay_erase1.setVisibility(View.GONE);
				myEraserView.setVisibility(View.GONE);
				myDrawView.setVisibility(View.GONE);
				myRectView.setVisibility(View.GONE);
				myBlurEraserView.setVisibility(View.VISIBLE);
				myCutBlurView.setVisibility(View.GONE);

			} else if (strSelect.equals("circle")) {
				if (myRectView.va != null) {
					myRectView.va.cancel();
				}
				if (myDrawView.va != null) {
					myDrawView.va.cancel();
				}
				myDrawView.setVisibility(View.VISIBLE);

				myDrawView.paint.setAlpha(255);
				myDrawView.solidpaint.setAlpha(255);
				myDrawView.p.setAlpha(255);

				myDrawView.invalidate();

				overlay_image.setVisibility(View.VISIBLE);
				lay_erase.setVisibility(View.GONE);
				lay_erase1.setVisibility(View.GONE);
				myDrawView.setVisibility(View.VISIBLE);
				myEraserView.setVisibility(View.GONE);
				myBlurEraserView.setVisibility(View.GONE);
				myCutBlurView.setVisibility(View.GONE);
				myRectView.setVisibility(View.GONE);

			} else if (strSelect.equals("Ract")) {

				if (myRectView.va != null) {
					myRectView.va.cancel();
				}
				if (myDrawView.va != null) {
					myDrawView.va.cancel();
				}

				myRectView.paint.setAlpha(255);
				myRectView.solidpaint.setAlpha(255);
				myRectView.p.setAlpha(255);

				myRectView.invalidate();
				overlay_image.setVisibility(View.VISIBLE);
				lay_erase.setVisibility(View.GONE);
				lay_erase1.setVisibility(View.GONE);
				myRectView.setVisibility(View.VISIBLE);
				myDrawView.setVisibility(View.GONE);
				myEraserView.setVisibility(View.GONE);
				myBlurEraserView.setVisibility(View.GONE);
				myCutBlurView.setVisibility(View.GONE);

			} else if (strSelect.equals("cutePasteErase")) {
				// Choosing the blur type ends cut drawing: mode 0 is set and strCutFinished marks
				// it, so saveImage leaves the mode alone and the save dialog's dismiss listener
				// does not switch back to mode 3.
				strCutFinished = "yes";
				myCutBlurView.setMODE(0);
				myCutBlurView.invalidate();
				overlay_image.setVisibility(View.VISIBLE);
				lay_erase.setVisibility(View.GONE);
				lay_erase1.setVisibility(View.GONE);
				myEraserView.setVisibility(View.GONE);
				myDrawView.setVisibility(View.GONE);
				myRectView.setVisibility(View.GONE);
				myBlurEraserView.setVisibility(View.GONE);
				myCutBlurView.setVisibility(View.VISIBLE);

			}
			lay_blrType.setVisibility(View.VISIBLE);
			setSelected(R.id.layBlurType);

			Log.e("s6", prefs.getString("blurtype", ""));

			if (prefs.getString("blurtype", "").equals("")) {
				tutorialDialog("blurtype");

			}

			break;
		// Each undo and redo case shows a modal dialog, runs the view's undoChange or redoChange
		// on the UI thread, and has the worker thread sleep 500 ms so the dialog stays up for
		// about half a second before it is dismissed.
		case R.id.undo:
			final ProgressDialog ringProgressDialog = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.undoing) + "...", true);
			ringProgressDialog.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myEraserView.undoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ringProgressDialog.dismiss();

				}
			}).start();
			break;
		// Same flow as undo, acting on the blur-eraser view.
		case R.id.undo1:
			final ProgressDialog ringProgressDialog1 = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.undoing) + "...", true);
			ringProgressDialog1.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myBlurEraserView.undoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ringProgressDialog1.dismiss();

				}
			}).start();
			break;
		// Same flow as undo, acting on the cut view.
		case R.id.undo2:
			final ProgressDialog ringProgressDialog2 = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.undoing) + "...", true);
			ringProgressDialog2.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myCutBlurView.undoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ringProgressDialog2.dismiss();

				}
			}).start();
			break;
		// Same flow as undo but calling redoChange on the eraser view.
		case R.id.redo:
			final ProgressDialog redoProgressDialog = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.redoing) + "...", true);
			redoProgressDialog.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myEraserView.redoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					redoProgressDialog.dismiss();

				}
			}).start();

			break;
		// Same flow as redo, acting on the blur-eraser view.
		case R.id.redo1:
			final ProgressDialog redoProgressDialog1 = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.redoing) + "...", true);
			redoProgressDialog1.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myBlurEraserView.redoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					redoProgressDialog1.dismiss();

				}
			}).start();
			break;

		// Same flow as redo, acting on the cut view.
		case R.id.redo2:
			final ProgressDialog redoProgressDialog2 = ProgressDialog.show(
					EffectsActivity.this, "",
					getString(R.string.redoing) + "...", true);
			redoProgressDialog2.setCancelable(false);
			new Thread(new Runnable() {

				public void run() {
					try {
						runOnUiThread(new Runnable() {

							public void run() {
								myCutBlurView.redoChange();
							}
						});
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
					redoProgressDialog2.dismiss();

				}
			}).start();
			break;

		// Chooses whether the cut area is inside or outside the drawn path; any exception from the
		// cut view is printed and swallowed so the tap cannot close the screen.
		case R.id.lay_cutInside:
			try {
				overlay_image.setVisibility(View.VISIBLE);
				myCutBlurView.enableInsideCut(true);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		case R.id.lay_cutOutside:
			try {
				overlay_image.setVisibility(View.VISIBLE);
				myCutBlurView.enableInsideCut(false);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_add_overlays);

		initFBInterstitial(this);
		loadFBInterstitial();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		
		// Default shape radius for the circle and rectangle views, 65 dp converted to pixels.
		newRadius = PhotoBlurConstant.dpToPx(this, 65);
		
		back = (Button) findViewById(R.id.back);
		
		back.setOnClickListener(this);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels
				- ImageUtils.dpToPx(this, 111);
		
		overlay_image = (ImageView) findViewById(R.id.overlay_image);
		
		completePicture = (RelativeLayout) findViewById(R.id.complete_image);
		
		TextView text = (TextView) findViewById(R.id.tap_to_touch);
		
		Typeface typeface = ExifUtils.getTypeface(this);
		
		text.setTypeface(typeface);

		// The picture arrives through the static Globals.imgBitmap, which saveImage later
		// overwrites with the composed result.
		bitmap = Globals.imgBitmap;

		// finish() does not return by itself, so the method returns here before a null bitmap
		// reaches the calls below.
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// cornerBlur becomes 2, so the focus radius is half of the unscaled picture's shorter
		// side.
		cornerBlur = min+1;
		br = getValueOfFocusRadius();

		done = (Button) findViewById(R.id.done);
		
		done.setOnClickListener(this);

		// From here on bitmap is the picture fitted into screenWidth by screenHeight; every blur
		// filter reads this scaled version.
		bitmap = ImageUtils.resizeBitmap(bitmap, (int) screenWidth,
				(int) screenHeight);
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
		}
		// Posted so it runs after onCreate returns and the layout exists; by then imageView1,
		// assigned further down, is set. The frame is sized to the scaled picture so the overlays
		// line up with it.
		completePicture.post(new Runnable() {
			@Override
			public void run() {
				completePicture.getLayoutParams().width = bitmap.getWidth();
				completePicture.getLayoutParams().height = bitmap.getHeight();
				completePicture.requestLayout();
				completePicture.postInvalidate();
				imageView1.setVisibility(View.VISIBLE);
				overlay_image.setVisibility(View.VISIBLE);
			}

		});

		myDrawView = (DrawerCircleView) findViewById(R.id.drawView);
		
		myRectView = (DrawerRectView) findViewById(R.id.drawRectView);
		
		myEraserView = (DrawerEraserView) findViewById(R.id.drawEraserView);
		
		myBlurEraserView = (DrawerBlurEraserView) findViewById(R.id.myBlurEraserView);
		
		myCutBlurView = (DrawerCutBlurView) findViewById(R.id.myCutBlurView);

		myCutBlurView.setOffset(0);
		imageView1 = (ImageView) findViewById(R.id.imageView);

		logo_ll = (LinearLayout) findViewById(R.id.logo_ll);

		lay_erase = (RelativeLayout) findViewById(R.id.lay_erase);
		lay_erase1 = (RelativeLayout) findViewById(R.id.lay_erase1);
		lay_blrType = (RelativeLayout) findViewById(R.id.lay_blrType);
		lay_cut = (LinearLayout) findViewById(R.id.lay_cut);

		clear_seek = (SeekBar) findViewById(R.id.clear_seek);
		clear_seek1 = (SeekBar) findViewById(R.id.clear_seek1);
		mask_seek = (SeekBar) findViewById(R.id.mask_seek);
		mask_seek1 = (SeekBar) findViewById(R.id.mask_seek1);

		clear_seek.setOnSeekBarChangeListener(this);
		clear_seek1.setOnSeekBarChangeListener(this);
		mask_seek.setOnSeekBarChangeListener(this);
		mask_seek1.setOnSeekBarChangeListener(this);

		// The brush size seek bars run 0 to 50 starting at 15, and softness runs 0 to 15 starting
		// at full. Listeners are attached first, so these setProgress calls already reach
		// onProgressChanged and the drawing views looked up above.
		clear_seek.setMax(50);
		clear_seek.setProgress(15);

		clear_seek1.setMax(50);
		clear_seek1.setProgress(15);

		mask_seek.setMax(15);
		mask_seek.setProgress(15);

		mask_seek1.setMax(15);
		mask_seek1.setProgress(15);

		// Until the blur task finishes, the "blurred" layer is a copy of the sharp picture.
		blrmaskBitmp = bitmap;
		blrmaskBitmp = ImageUtils.resizeBitmap(blrmaskBitmp,
				(int) screenWidth, (int) screenHeight);

		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
			finish();
		}
		overlay_image.setImageBitmap(blrmaskBitmp);
		imageView1.setImageBitmap(bitmap);

		// Both shape views get the same radius, layer, overlay and focus radius; applyResult
		// repeats these calls with the real blurred layer.
		myDrawView.setValuesOnCanvas(newRadius, blrmaskBitmp, overlay_image,
				br, screenWidth);
		myRectView.setValuesOnCanvas(newRadius, blrmaskBitmp, overlay_image,
				br, screenWidth);
		myEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
				clear_seek.getProgress(), mask_seek.getProgress(), true);
		myBlurEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
				clear_seek.getProgress(), mask_seek1.getProgress(), false);

		// The cut view starts in mode 3 with touch clearing off, radius 20 and offset 0, the same
		// state that applyResult sets again.
		myCutBlurView.setImageBitmap(bitmap);
		myCutBlurView.enableTouchClear(false);
		myCutBlurView.setMODE(3);
		myCutBlurView.setRadius(20);
		myCutBlurView.setOffset(0);
		myCutBlurView.invalidate();

		shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake1);
		txtInside = (TextView) findViewById(R.id.txtInside);
		txtOutside = (TextView) findViewById(R.id.txtOutside);

		// init must run before setSelected, because setSelected walks layArr, which init fills.
		init();
		setSelected(R.id.layCircle);

		findViewById(R.id.lay_cutInside).setOnClickListener(this);
		findViewById(R.id.lay_cutOutside).setOnClickListener(this);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.clear_seek:
			if (progress != 0) {
				myEraserView.brushSize = progress;
				myEraserView.invalidate();
			}
			break;
		case R.id.clear_seek1:
			if (progress != 0) {
				myBlurEraserView.brushSize = progress;
				myBlurEraserView.invalidate();
			}
			break;
		case R.id.mask_seek:
			myEraserView.softness = progress;
			myEraserView.invalidate();
			break;
		case R.id.mask_seek1:
			myBlurEraserView.softness = progress;
			myBlurEraserView.invalidate();
			break;
		case R.id.seek_line:

			setLayerOpacity(progress);
			break;
		case R.id.seek_box:

			setLayerOpacity(progress);
			break;
		case R.id.seek_gausian:
			setLayerOpacity(progress);
			break;
		case R.id.seek_pixcel:
			setLayerOpacity(progress);
			break;
		case R.id.seek_motion:

			setLayerOpacity(progress);
			break;

		default:
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Posts the update to the UI thread so undo and redo callbacks can call it from any thread.
	 * The background drawable is the same in both states; the enabled flag and the count text
	 * carry the change.
	 */
	public void setBGDrawable(final TextView textView, final int curSize,
			final Button button, final int drawableRes, final boolean enable) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				button.setBackgroundResource(drawableRes);
				button.setEnabled(enable);

				textView.setText(String.valueOf(curSize));

			}
		});
	}

	/**
	 * Binds the tool and blur-type controls and restores the saved blur type. It then starts the
	 * blur task, guarded by blurTaskIdle so only one task runs at a time.
	 */
	private void init() {
		layCute = (RelativeLayout) findViewById(R.id.layCute);
		img11 = (ImageView) findViewById(R.id.img11);
		img22 = (ImageView) findViewById(R.id.img22);
		img33 = (ImageView) findViewById(R.id.img33);
		img44 = (ImageView) findViewById(R.id.img44);
		img55 = (ImageView) findViewById(R.id.img55);

		// Index order pairs each blur button with a seek bar: line with seek_motion, simple with
		// seek_gausian, glass with seek_line, box with seek_box, pixel with seek_pixcel.
		up_setArr[0] = (View) findViewById(R.id.imag_blur_line);
		up_setArr[1] = (View) findViewById(R.id.imag_blur_simple);
		up_setArr[2] = (View) findViewById(R.id.imag_blur_glassrine);
		up_setArr[3] = (View) findViewById(R.id.imag_blur_box);
		up_setArr[4] = (View) findViewById(R.id.imag_blur_pixl);

		seek_setArr[0] = (View) findViewById(R.id.seek_motion);
		seek_setArr[1] = (View) findViewById(R.id.seek_gausian);
		seek_setArr[2] = (View) findViewById(R.id.seek_line);
		seek_setArr[3] = (View) findViewById(R.id.seek_box);
		seek_setArr[4] = (View) findViewById(R.id.seek_pixcel);

		findViewById(R.id.layCircle).setOnClickListener(this);

		findViewById(R.id.layRect).setOnClickListener(this);

		findViewById(R.id.layErase).setOnClickListener(this);

		findViewById(R.id.layBlurErase).setOnClickListener(this);

		findViewById(R.id.layBlurType).setOnClickListener(this);
		findViewById(R.id.layCute).setOnClickListener(this);

		// Order of the six tabs in layArr, which setSelected scans to highlight one of them.
		layArr[0] = (RelativeLayout) findViewById(R.id.layCircle);
		layArr[1] = (RelativeLayout) findViewById(R.id.layRect);
		layArr[2] = (RelativeLayout) findViewById(R.id.layErase);
		layArr[3] = (RelativeLayout) findViewById(R.id.layBlurErase);
		layArr[4] = (RelativeLayout) findViewById(R.id.layBlurType);
		layArr[5] = (RelativeLayout) findViewById(R.id.layCute);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);

		undo = (Button) findViewById(R.id.undo);
		redo = (Button) findViewById(R.id.redo);

		undo1 = (Button) findViewById(R.id.undo1);
		redo1 = (Button) findViewById(R.id.redo1);
		undo2 = (Button) findViewById(R.id.undo2);
		redo2 = (Button) findViewById(R.id.redo2);

		txt_undo = (TextView) findViewById(R.id.txt_undo);
		txt_redo = (TextView) findViewById(R.id.txt_redo);
		txt_undo1 = (TextView) findViewById(R.id.txt_undo1);
		txt_redo1 = (TextView) findViewById(R.id.txt_redo1);
		txt_undo2 = (TextView) findViewById(R.id.txt_undo2);
		txt_redo2 = (TextView) findViewById(R.id.txt_redo2);

		SeekBar seek_motion = (SeekBar) findViewById(R.id.seek_motion);
		SeekBar seek_gausian = (SeekBar) findViewById(R.id.seek_gausian);
		SeekBar seek_line = (SeekBar) findViewById(R.id.seek_line);
		SeekBar seek_box = (SeekBar) findViewById(R.id.seek_box);
		SeekBar seek_pixcel = (SeekBar) findViewById(R.id.seek_pixcel);

		// Each opacity bar starts at its maximum of 254, which setLayerOpacity turns into alpha
		// 255. Their listeners are attached afterwards, so this initial value does not call
		// setLayerOpacity.
		seek_motion.setMax(254);
		seek_motion.setProgress(254);
		seek_gausian.setMax(254);
		seek_gausian.setProgress(254);
		seek_line.setMax(254);
		seek_line.setProgress(254);
		seek_box.setMax(254);
		seek_box.setProgress(254);
		seek_pixcel.setMax(254);
		seek_pixcel.setProgress(254);
		seek_motion.setOnSeekBarChangeListener(this);
		seek_gausian.setOnSeekBarChangeListener(this);
		seek_line.setOnSeekBarChangeListener(this);
		seek_box.setOnSeekBarChangeListener(this);
		seek_pixcel.setOnSeekBarChangeListener(this);

		// editor and prefs both point at the "MY_PREFS_NAME" file, which holds the blur-type keys
		// and the tutorial keys; the default preferences read in onCreate are a separate store.
		SharedPreferences pref = getSharedPreferences("MY_PREFS_NAME",
				MODE_PRIVATE);
		editor = pref.edit();
		prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
		// With no saved choice (first run) glass is selected and saved as "yes".
		if (prefs.getString("line", "").equals("yes")) {
			setSelectedImg(R.id.imag_blur_line);
		} else if (prefs.getString("simple", "").equals("yes")) {
			setSelectedImg(R.id.imag_blur_simple);
		} else if (prefs.getString("glass", "").equals("yes")) {
			setSelectedImg(R.id.imag_blur_glassrine);
		} else if (prefs.getString("box", "").equals("yes")) {
			setSelectedImg(R.id.imag_blur_box);
		} else if (prefs.getString("pixl", "").equals("yes")) {
			setSelectedImg(R.id.imag_blur_pixl);
		} else {
			setSelectedImg(R.id.imag_blur_glassrine);
			editor.putString("glass", "yes");
			editor.commit();
		}
		if (blurTaskIdle) {
			new LongOperation().execute(new String[] { "" });
			blurTaskIdle = false;
		}
	}

	/**
	 * A raw AsyncTask: onPreExecute shows a wait dialog on the UI thread, doInBackground runs
	 * computeBlur on a worker thread, and onPostExecute passes the bitmap to applyResult on the UI
	 * thread.
	 */
	private class LongOperation extends AsyncTask {
		Bitmap resultBitmap;

		ProgressDialog progressDialog;

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Bitmap) result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(EffectsActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.plzwait));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives a String[], which becomes the params array itself, so the cast to
			// String[] holds.
			return computeBlur((String[]) params);
		}

		/**
		 * Builds the blurred layer for the saved blur type. When firstRun is set, meaning the
		 * first run, it also builds the other four previews so each thumbnail has a bitmap. After
		 * that only the selected one is recomputed.
		 */
		protected Bitmap computeBlur(String... urls) {

			// The "pixl" key is not read; the pixelation branch runs whenever none of these four
			// keys is "yes".
			String simple = prefs.getString("simple", "");
			String line = prefs.getString("line", "");
			String box = prefs.getString("box", "");
			String glass = prefs.getString("glass", "");

			// the selected blur is the result; on the first run the other previews are built too
			if (simple.equals("yes")) {
				// Every branch follows one pattern: build the selected style into its field and
				// the result, and on the first run also build the other four and clear firstRun.
				simpleBitmap = ExifUtils.fastBlur(bitmap, 1f, 60);
				resultBitmap = simpleBitmap;
				if (firstRun) {
					lineBitmap = RadialBlur.doRadialBlur(bitmap,
							bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0.02f);
					glassBitmap = gaussianBlur();
					boxBitmap = boxBlur();
					pixelBitmap = pixelationBlur();
					firstRun = false;
				}

			} else if (line.equals("yes")) {
				lineBitmap = RadialBlur.doRadialBlur(bitmap,
						bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0.02f);
				resultBitmap = lineBitmap;
				if (firstRun) {
					simpleBitmap = ExifUtils.fastBlur(bitmap, 1f, 60);
					glassBitmap = gaussianBlur();
					boxBitmap = boxBlur();
					pixelBitmap = pixelationBlur();
					firstRun = false;
				}

			} else if (glass.equals("yes")) {
				glassBitmap = gaussianBlur();
				resultBitmap = glassBitmap;
				if (firstRun) {
					simpleBitmap = ExifUtils.fastBlur(bitmap, 1f, 60);
					lineBitmap = RadialBlur.doRadialBlur(bitmap,
							bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0.02f);
					boxBitmap = boxBlur();
					pixelBitmap = pixelationBlur();

					firstRun = false;
				}

			} else if (box.equals("yes")) {
				boxBitmap = boxBlur();
				resultBitmap = boxBitmap;
				if (firstRun) {
					simpleBitmap = ExifUtils.fastBlur(bitmap, 1f, 60);
					lineBitmap = RadialBlur.doRadialBlur(bitmap,
							bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0.02f);
					glassBitmap = gaussianBlur();
					pixelBitmap = pixelationBlur();
					firstRun = false;
				}

			} else {
				pixelBitmap = pixelationBlur();
				resultBitmap = pixelBitmap;
				if (firstRun) {
					simpleBitmap = ExifUtils.fastBlur(bitmap, 1f, 60);
					lineBitmap = RadialBlur.doRadialBlur(bitmap,
							bitmap.getWidth() / 2, bitmap.getHeight() / 2, 0.02f);
					glassBitmap = gaussianBlur();
					boxBitmap = boxBlur();
					firstRun = false;
				}

			}

			return resultBitmap;
		}

		/**
		 * Runs on the UI thread once the blur is ready: it closes the wait dialog, fits the result
		 * into the screen area and sizes the frame to it, fills the five thumbnails, and resets
		 * every drawing view against the new blurred layer.
		 */
		protected void applyResult(Bitmap result) {
			progressDialog.dismiss();
			blrmaskBitmp = ImageUtils.resizeBitmap(result, (int) screenWidth,
					(int) screenHeight);

			Log.e("width now 2", blrmaskBitmp.getWidth() + " ,"
					+ blrmaskBitmp.getHeight());

			completePicture.getLayoutParams().width = blrmaskBitmp.getWidth();
			completePicture.getLayoutParams().height = blrmaskBitmp.getHeight();
			completePicture.requestLayout();
			completePicture.postInvalidate();

			// The overlay gets the unscaled result, while the drawing views below get the scaled
			// blrmaskBitmp.
			overlay_image.setImageBitmap(result);
			img11.setImageBitmap(simpleBitmap);
			img22.setImageBitmap(lineBitmap);
			img33.setImageBitmap(glassBitmap);
			img44.setImageBitmap(boxBitmap);
			img55.setImageBitmap(pixelBitmap);

			// Allows init to start another blur task once this one has finished.
			blurTaskIdle = true;
			// The cut and blur-eraser views are reset with the sharp picture, so any drawing done
			// before the blur arrived is replaced.
			myBlurEraserView.setImageBitmap(bitmap);
			myDrawView.setValuesOnCanvas(newRadius, blrmaskBitmp,
					overlay_image, br, screenWidth);

			myRectView.setValuesOnCanvas(newRadius, blrmaskBitmp,
					overlay_image, br, screenWidth);

			myEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
					clear_seek.getProgress(), mask_seek.getProgress(), true);
			myBlurEraserView.setValuesOnCanvas(blrmaskBitmp, overlay_image, br,
					clear_seek1.getProgress(), mask_seek1.getProgress(), false);

			myCutBlurView.setImageBitmap(bitmap);
			myCutBlurView.enableTouchClear(false);
			myCutBlurView.setMODE(3);
			myCutBlurView.setRadius(20);
			myCutBlurView.setOffset(0);
			myCutBlurView.invalidate();

			myDrawView.invalidate();
			myBlurEraserView.invalidate();

			myRectView.invalidate();
			myEraserView.invalidate();
			myCutBlurView.invalidate();

		}
	}

	/**
	 * Same flow as boxBlur with the pixelation filter and an adjuster value of 10; its result is
	 * the pixel preview.
	 */
	private Bitmap pixelationBlur() {

		GPUImage mGPUImage = new GPUImage(this);

		GPUImagePixelationFilter mFilter = new GPUImagePixelationFilter();
		mGPUImage.setFilter(mFilter);
		GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(
				mFilter);

		mFilterAdjuster.adjust(10);
		mGPUImage.requestRender();

		return mGPUImage.getBitmapWithFilterApplied(bitmap);
	}

	private void saveImage() {
		// In cut mode, switching to mode 0 before the capture draws the finished cut instead of
		// the editing outline. strCutFinished "yes" means the blur-type tab has already set mode 0,
		// so it is not set again here.
		if (strSelect.equals("cutePasteErase") && strCutFinished.equals("no")) {
			myCutBlurView.setMODE(0);
			myCutBlurView.invalidate();
		}

		// The circle and rectangle views are hidden before the capture so that what they draw over
		// the frame is not saved.
		myDrawView.setVisibility(View.GONE);
		myRectView.setVisibility(View.GONE);

		// The composed frame, with the picture, overlay and any visible drawing view, is read from
		// its drawing cache. Copying it through createBitmap lets Globals.imgBitmap be kept after
		// setDrawingCacheEnabled(false) discards the cache.
		completePicture.setDrawingCacheEnabled(true);
		
		Globals.imgBitmap = completePicture.getDrawingCache();
		Globals.imgBitmap = Bitmap.createBitmap(Globals.imgBitmap);

		completePicture.setDrawingCacheEnabled(false);
		
		logo_ll.setVisibility(View.VISIBLE);
		logo_ll.setDrawingCacheEnabled(true);
		
		logo_ll.setDrawingCacheEnabled(false);
		logo_ll.setVisibility(View.GONE);
		
		// Once captured, the view for the current tool is shown again so editing can go on if the
		// user comes back.
		if (strSelect.equals("circle")) {
			myDrawView.setVisibility(View.VISIBLE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);

		} else if (strSelect.equals("Ract")) {
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.VISIBLE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);

		} else if (strSelect.equals("Eraser")) {
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.VISIBLE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.GONE);

		} else if (strSelect.equals("BlurErase")) {
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.VISIBLE);
			myCutBlurView.setVisibility(View.GONE);

		} else if (strSelect.equals("cutePasteErase")) {
			overlay_image.setVisibility(View.VISIBLE);
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
			myEraserView.setVisibility(View.GONE);
			myBlurEraserView.setVisibility(View.GONE);
			myCutBlurView.setVisibility(View.VISIBLE);

		} else {
			myDrawView.setVisibility(View.GONE);
			myRectView.setVisibility(View.GONE);
		}
		// Modal and not cancellable, so the user cannot edit while the file is written.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "",
				getString(R.string.plzwait), true);
		progressDialog.setCancelable(false);

		// The file is written off the UI thread. The sleep keeps the progress dialog up for at
		// least one second, and dismissing it triggers the move to ShareActivity below, or a
		// message when the picture could not be written.
		new Thread(new Runnable() {

			public void run() {
				try {

					saveBitmap(Globals.imgBitmap);

					Thread.sleep(1000);
				} catch (Exception e) {
				}

				progressDialog.dismiss();

			}
		}).start();

		// Runs on the UI thread when the worker dismisses the dialog. A null Globals.url means
		// saveBitmap failed; otherwise ShareActivity is started with request code 3. The ad is
		// offered in both cases.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (Globals.url == null) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.saveErr), Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(EffectsActivity.this,
							ShareActivity.class);

					startActivityForResult(intent, 3);
				}

				showFBInterstitial();

				// If saveImage switched the cut view to mode 0 only for the capture, mode 3 is
				// restored so cut drawing can go on.
				if (myCutBlurView.getMODE() == 0
						&& strCutFinished.equals("no")) {
					myCutBlurView.setMODE(3);
					myCutBlurView.invalidate();
				}
			}
		});
	}

	/**
	 * Writes the bitmap as JPEG quality 90 into a fixed folder under external storage, named by
	 * timestamp, for example "20240101_120000.jpg". The path is stored in Globals.url for the next
	 * screen, or null when the picture could not be written.
	 */
	private void saveBitmap(Bitmap finalBitmap) {

		File path = new File(Environment.getExternalStorageDirectory()
				.toString());
		FileOutputStream fOut = null;

		String root = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String folderPath = root + "/2131492896";
		File myDir = new File(folderPath);
		// The folder is created if missing; the boolean result is not checked, and a failed write
		// later ends in the catch.
		myDir.mkdirs();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String currentDateandTime = sdf.format(new Date());

		String fname = currentDateandTime + ".jpg";
		File file = new File(myDir, fname);

		file.renameTo(file);

		String filePath = path.getAbsolutePath() + "/2131492896/" + fname;
		// Globals.url is set before writing, so the catch below must set it back to null for the
		// dismiss listener to report the failure.
		Globals.url = filePath;

		try {

			fOut = new FileOutputStream(Globals.url);

			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

			fOut.flush();

			fOut.close();

			// The media scanner is asked to index the new file, so it shows up in gallery apps,
			// both through scanFile and through the scan broadcast.
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() },
					new String[] { "image/jpeg" }, null);

			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(filePath))));

		} catch (Exception e) {
			e.printStackTrace();
			Globals.url = null;
			// On failure the stream is closed if it was opened, and a second close error is
			// ignored.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

	/**
	 * Gives the tab with the given id the selected background and every other tab the normal one;
	 * an id not found in layArr leaves all six unselected.
	 */
	public void setSelected(int id) {
		for (int i = 0; i < layArr.length; i++) {
			if (layArr[i].getId() == id) {
				layArr[i].setBackgroundResource(R.drawable.bg);

			} else {
				layArr[i].setBackgroundResource(R.drawable.colorimg);
			}
		}
	}

	/**
	 * Highlights the chosen blur button and shows only the opacity seek bar at the same index,
	 * hiding the other four.
	 */
	public void setSelectedImg(int id) {
		for (int i = 0; i < up_setArr.length; i++) {
			if (up_setArr[i].getId() == id) {
				up_setArr[i].setBackgroundResource(R.drawable.colorimg);
				seek_setArr[i].setVisibility(View.VISIBLE);

			} else {
				up_setArr[i].setBackgroundResource(R.drawable.trans);
				seek_setArr[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the interstitial only once it has loaded; otherwise it does nothing and the next
	 * dismissal-triggered load is still pending.
	 */
	public  void showFBInterstitial() {
		if(interstitialAd!=null && interstitialAd.isAdLoaded())
		{
			interstitialAd.show();
		}
	}


	/**
	 * Shows a tutorial for one tool. The key chooses the message and makes one "do not show again"
	 * checkbox visible, and OK saves "yes" under that tool's key when the box is ticked, so the
	 * callers' empty-string check stops showing it.
	 */
	public void tutorialDialog(String str) {

		final String type = str;

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_DeviceDefault_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tutorial_dialog);

		dialog.setCancelable(false);

		TextView txt_free = (TextView) dialog.findViewById(R.id.txt_free);
		txt_free.setTypeface(Typeface.DEFAULT);

		final CheckBox ckBox_free = (CheckBox) dialog
				.findViewById(R.id.ckBox_free);
		final CheckBox ckBox_circlr = (CheckBox) dialog
				.findViewById(R.id.ckBox_circlr);
		final CheckBox ckBox_linear = (CheckBox) dialog
				.findViewById(R.id.ckBox_linear);
		final CheckBox ckBox_pfocus = (CheckBox) dialog
				.findViewById(R.id.ckBox_pfocus);
		final CheckBox ckBox_pblur = (CheckBox) dialog
				.findViewById(R.id.ckBox_pblur);

		final CheckBox ckBox_blurtype = (CheckBox) dialog
				.findViewById(R.id.ckBox_blurtype);

		final Button okButton = (Button) dialog.findViewById(R.id.ok);

		ckBox_free.setTypeface(Typeface.DEFAULT);
		ckBox_circlr.setTypeface(Typeface.DEFAULT);
		ckBox_linear.setTypeface(Typeface.DEFAULT);
		ckBox_pfocus.setTypeface(Typeface.DEFAULT);
		ckBox_pblur.setTypeface(Typeface.DEFAULT);
		ckBox_blurtype.setTypeface(Typeface.DEFAULT);

		okButton.setTypeface(Typeface.DEFAULT);

		Log.e("str", str + "");

		// "circle" and "ract" share the same message text and differ only in which checkbox is
		// shown.
		if (str.equals("circle")) {

			txt_free.setText(getResources().getString(R.string.txt_txtDialog2));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.VISIBLE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.GONE);
		}

		else if (str.equals("ract")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog2));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.VISIBLE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.GONE);

		} else if (str.equals("pfocus")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog4));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.VISIBLE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.GONE);

		}

		else if (str.equals("pblur")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog5));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.VISIBLE);
			ckBox_blurtype.setVisibility(View.GONE);

		}

		else if (str.equals("cut")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog1));
			ckBox_free.setVisibility(View.VISIBLE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.GONE);
		}

		else if (str.equals("blurtype")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog6));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.VISIBLE);
		}

		else if (str.equals("saveCheck")) {
			txt_free.setText(getResources().getString(R.string.txt_txtDialog7));
			ckBox_free.setVisibility(View.GONE);
			ckBox_circlr.setVisibility(View.GONE);
			ckBox_linear.setVisibility(View.GONE);
			ckBox_pfocus.setVisibility(View.GONE);
			ckBox_pblur.setVisibility(View.GONE);
			ckBox_blurtype.setVisibility(View.GONE);
		}

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// For saveCheck, OK stops the shake started by the done button; for any other key,
				// each ticked box writes its own key.
				if (type.equals("saveCheck")) {
					shake.cancel();
				} else {

					if (ckBox_free.isChecked()) {
						editor.putString("cut", "yes");
						editor.commit();
					}
					if (ckBox_circlr.isChecked()) {
						editor.putString("circle", "yes");
						editor.commit();
					}
					if (ckBox_linear.isChecked()) {
						editor.putString("ract", "yes");
						editor.commit();
					}
					if (ckBox_pfocus.isChecked()) {
						editor.putString("pfocus", "yes");
						editor.commit();
					}
					if (ckBox_pblur.isChecked()) {
						editor.putString("pblur", "yes");
						editor.commit();
					}
					if (ckBox_blurtype.isChecked()) {
						editor.putString("blurtype", "yes");
						editor.commit();
					}
				}
				dialog.dismiss();
			}
		});

		// The enter and exit animations come from the DialogAnimation_ style.
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
		dialog.show();

	}

}
