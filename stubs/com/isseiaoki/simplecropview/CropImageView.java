// Stands in for the SimpleCropView library's CropImageView (com.isseiaoki.simplecropview), which is
// not served here. Only the members the app calls; the frame is fixed (largest centred frame of the
// chosen ratio), no touch gestures.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9}

    public enum RotateDegrees {ROTATE_90D, ROTATE_M90D}

    private Bitmap mBitmap;
    // 0 x 0 means the whole picture (FREE, FIT_IMAGE).
    private int mRatioW, mRatioH;
    private final Paint mFramePaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE: setRatio(1, 1); break;
            case RATIO_3_4: setRatio(3, 4); break;
            case RATIO_4_3: setRatio(4, 3); break;
            case RATIO_9_16: setRatio(9, 16); break;
            case RATIO_16_9: setRatio(16, 9); break;
            default: setRatio(0, 0); break;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        setRatio(ratioX, ratioY);
    }

    private void setRatio(int w, int h) {
        mRatioW = w;
        mRatioH = h;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
    }

    /** The frame in picture pixels: the largest centred rectangle of the ratio. */
    private Rect frame() {
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        if (mRatioW <= 0 || mRatioH <= 0) return new Rect(0, 0, bw, bh);
        int w = bw, h = Math.round((float) bw * mRatioH / mRatioW);
        if (h > bh) {
            h = bh;
            w = Math.max(1, Math.round((float) bh * mRatioW / mRatioH));
        }
        h = Math.max(1, h);
        int x = (bw - w) / 2, y = (bh - h) / 2;
        return new Rect(x, y, x + w, y + h);
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) return null;
        Rect r = frame();
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (mBitmap == null || d == null) return;
        // Picture pixels -> drawable bounds -> view, as ImageView draws the picture.
        Rect r = frame();
        float sx = (float) d.getBounds().width() / mBitmap.getWidth();
        float sy = (float) d.getBounds().height() / mBitmap.getHeight();
        RectF f = new RectF(r.left * sx, r.top * sy, r.right * sx, r.bottom * sy);
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(f, mFramePaint);
    }
}
