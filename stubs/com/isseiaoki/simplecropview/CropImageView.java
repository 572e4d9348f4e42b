// Stands in for the SimpleCropView library's CropImageView (com.isseiaoki.simplecropview), which is
// not served here. Only the members the app calls. A mode or a new picture sets the frame to the largest
// centred frame of the chosen ratio; a finger inside the frame moves it, one near a corner resizes it.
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
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9}

    public enum RotateDegrees {ROTATE_90D, ROTATE_M90D}

    private Bitmap mBitmap;
    // 0 x 0 means the whole picture (FREE, FIT_IMAGE).
    private int mRatioW, mRatioH;
    private final Paint mFramePaint = new Paint();
    // The frame in picture pixels; null until it is first needed after a reset.
    private RectF mFrame;
    // The corner being dragged (0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom), -1 for a move.
    private int mCorner;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to ImageView; none of the library's own crop attributes, such as its
     * mode or colours, are read.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFrame = null;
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
            // FIT_IMAGE falls here with FREE, so its frame starts as the whole picture but then
            // resizes with no fixed ratio, where the library keeps FIT_IMAGE at the picture's own
            // ratio.
            default: setRatio(0, 0); break;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        setRatio(ratioX, ratioY);
    }

    private void setRatio(int w, int h) {
        mRatioW = w;
        mRatioH = h;
        mFrame = null;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (mBitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
    }

    private RectF frame() {
        if (mFrame == null) mFrame = new RectF(centredFrame());
        return mFrame;
    }

    /** The largest centred rectangle of the ratio, in picture pixels. */
    private Rect centredFrame() {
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
        Rect r = new Rect();
        frame().round(r);
        return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
    }

    /**
     * Only a white outline of the frame is drawn; the library also dims the picture outside the
     * frame and draws handles and guide lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = getDrawable();
        if (mBitmap == null || d == null) return;
        RectF f = new RectF(frame());
        toView(d).mapRect(f);
        canvas.drawRect(f, mFramePaint);
    }

    /** Picture pixels -> drawable bounds -> view, as ImageView draws the picture. */
    private Matrix toView(Drawable d) {
        Matrix m = new Matrix();
        m.setScale((float) d.getBounds().width() / mBitmap.getWidth(), (float) d.getBounds().height() / mBitmap.getHeight());
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Drawable d = getDrawable();
        if (mBitmap == null || d == null) return false;
        Matrix toPicture = new Matrix();
        toView(d).invert(toPicture);
        float[] p = {e.getX(), e.getY()};
        toPicture.mapPoints(p);
        RectF f = frame();
        float dp = getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = toPicture.mapRadius(24 * dp);
                float[] corners = {f.left, f.top, f.right, f.top, f.right, f.bottom, f.left, f.bottom};
                mCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(p[0] - corners[2 * i], p[1] - corners[2 * i + 1]) < reach) mCorner = i;
                }
                if (mCorner < 0 && !f.contains(p[0], p[1])) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCorner < 0) {
                    f.offset(Math.max(-f.left, Math.min(mBitmap.getWidth() - f.right, p[0] - mLastX)),
                            Math.max(-f.top, Math.min(mBitmap.getHeight() - f.bottom, p[1] - mLastY)));
                } else {
                    resize(f, p[0], p[1], toPicture.mapRadius(50 * dp));
                }
                invalidate();
                break;
        }
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }

    /** Moves the dragged corner to x, y, the opposite one staying, within the picture and the ratio. */
    private void resize(RectF f, float x, float y, float min) {
        boolean right = mCorner == 1 || mCorner == 2, bottom = mCorner >= 2;
        float ax = right ? f.left : f.right, ay = bottom ? f.top : f.bottom;
        float maxW = right ? mBitmap.getWidth() - ax : ax, maxH = bottom ? mBitmap.getHeight() - ay : ay;
        float w = right ? x - ax : ax - x, h = bottom ? y - ay : ay - y;
        if (mRatioW > 0 && mRatioH > 0) {
            float k = (float) mRatioW / mRatioH;
            w = Math.min(Math.max(Math.max(w, h * k), Math.max(min, min * k)), Math.min(maxW, maxH * k));
            h = w / k;
        } else {
            w = Math.min(Math.max(w, min), maxW);
            h = Math.min(Math.max(h, min), maxH);
        }
        f.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }
}
