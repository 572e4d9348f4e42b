package brasalia.dslrcameraeffect.blureffects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Circle focus tool. It puts the blur layer into the overlay with a feathered hole, so the sharp
 * picture under the overlay shows through. One finger moves the hole, two fingers resize it. The
 * handle (ring, inner ring and centre dot) is drawn on this view and fades out after a touch.
 * Positions are kept in blur-layer pixels; the layer is shown scaled to this view's size.
 * DrawerRectView is the same tool with a horizontal band in place of the circle.
 */
public class DrawerCircleView extends View {
    public ValueAnimator va;
    public Paint paint, solidpaint, p;
    // true in DrawerRectView: the hole is a band across the picture
    boolean band;
    private final Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap layer, shown;
    private ImageView overlay;
    private float cx, cy, r, minR, lastX, lastY, startDist, startR;

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        p = new Paint(paint);
        p.setStrokeWidth(1);
        solidpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        solidpaint.setColor(Color.WHITE);
        hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    /**
     * Centres the hole on the layer. The radius is kept between newRadius and half the screen
     * width, and pinching never goes below newRadius.
     */
    public void setValuesOnCanvas(int newRadius, Bitmap blurLayer, ImageView overlay, float radius,
                                  float screenWidth) {
        this.overlay = overlay;
        minR = newRadius;
        // Example: newRadius 100, radius 800, screenWidth 1080 gives min(800, 540) = 540, then
        // max(100, 540) = 540. If half the width is below newRadius, newRadius wins.
        r = Math.max(newRadius, Math.min(radius, screenWidth / 2));
        cx = blurLayer.getWidth() / 2f;
        cy = blurLayer.getHeight() / 2f;
        setValuesOnCanvas(blurLayer);
    }

    /** Swaps the blur layer and keeps the hole where it is. */
    public void setValuesOnCanvas(Bitmap blurLayer) {
        layer = blurLayer;
        // The overlay gets this separate buffer and never the layer, so the layer stays unmarked
        // and can be redrawn with the hole in a new place.
        shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        update();
    }

    // Redraws the layer with its hole and hands it to the overlay while this tool is shown.
    private void update() {
        // A hidden tool does not overwrite the overlay. onVisibilityChanged redraws once the tool
        // is shown again.
        if (layer == null || overlay == null || getVisibility() != VISIBLE) {
            return;
        }
        shown.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(shown);
        c.drawBitmap(layer, 0, 0, null);
        // Stops 0, 0.6 and 1 remove the layer fully out to 0.6 r, then fade to no removal at r.
        // This matches the inner ring drawn at 0.6 r.
        int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        if (band) {
            // The gradient runs from cy down to cy + r and MIRROR repeats it upward. With r = 100
            // the band is clear within 60 px of cy and fades out to cy ± 100.
            hole.setShader(new LinearGradient(0, cy, 0, cy + r, colors, new float[]{0, 0.6f, 1},
                    Shader.TileMode.MIRROR));
            c.drawRect(0, cy - r, shown.getWidth(), cy + r, hole);
        } else {
            hole.setShader(new RadialGradient(cx, cy, r, colors, new float[]{0, 0.6f, 1},
                    Shader.TileMode.CLAMP));
            // DST_OUT removes the layer where the gradient is opaque and leaves it where it is
            // transparent.
            c.drawCircle(cx, cy, r, hole);
        }
        overlay.setImageBitmap(shown);
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility counts, not a change on a parent.
        if (changedView == this && visibility == VISIBLE) {
            update();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null || getWidth() == 0) {
            return;
        }
        canvas.save();
        // Drawing in blur-layer pixels under this scale makes the handle line up with the layer,
        // which is shown stretched to this view's size.
        canvas.scale(getWidth() / (float) layer.getWidth(), getHeight() / (float) layer.getHeight());
        if (band) {
            float w = layer.getWidth();
            canvas.drawLine(0, cy - r, w, cy - r, paint);
            canvas.drawLine(0, cy + r, w, cy + r, paint);
            canvas.drawLine(0, cy - r * 0.6f, w, cy - r * 0.6f, p);
            canvas.drawLine(0, cy + r * 0.6f, w, cy + r * 0.6f, p);
        } else {
            canvas.drawCircle(cx, cy, r, paint);
            canvas.drawCircle(cx, cy, r * 0.6f, p);
        }
        // The radius of 8 is in layer pixels, so the dot's size on screen follows the scale.
        canvas.drawCircle(cx, cy, 8, solidpaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layer == null || getWidth() == 0) {
            return false;
        }
        // Touches become layer pixels. With a 2000 px wide layer on a 1000 px view, sx is 2, so a
        // 10 px drag moves the hole 20 px.
        float sx = layer.getWidth() / (float) getWidth();
        float sy = layer.getHeight() / (float) getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a fade still running, so a new touch shows the handle fully.
                if (va != null) {
                    va.cancel();
                }
                setHandleAlpha(255);
                lastX = e.getX() * sx;
                lastY = e.getY() * sy;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spread stays in view pixels. Only its ratio to the start is used, so the
                // unit cancels out.
                startDist = spread(e);
                startR = r;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    // startDist is 0 when both fingers land on the same spot. Skipping avoids a
                    // division by zero.
                    if (startDist > 0) {
                        // Example: fingers 200 apart at the start and 300 now with startR 150 give
                        // r = 225. Only the minR floor applies here; the half-width cap is applied
                        // only in setValuesOnCanvas.
                        r = Math.max(minR, startR * spread(e) / startDist);
                    }
                } else {
                    // Moving by the finger's delta keeps the hole's offset from the finger,
                    // instead of jumping the centre under it.
                    cx += e.getX() * sx - lastX;
                    cy += e.getY() * sy - lastY;
                    lastX = e.getX() * sx;
                    lastY = e.getY() * sy;
                }
                update();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays picks up dragging from where it is
                int stay = e.getActionIndex() == 0 ? 1 : 0;
                lastX = e.getX(stay) * sx;
                lastY = e.getY(stay) * sy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The handle fades from 255 to 0 over one second. va is kept so the next touch can
                // cancel it.
                va = ValueAnimator.ofInt(255, 0);
                va.setDuration(1000);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setHandleAlpha((Integer) animation.getAnimatedValue());
                    }
                });
                va.start();
                break;
        }
        return true;
    }

    /**
     * Only the handle paints fade; the hole in the overlay stays as it is.
     */
    private void setHandleAlpha(int alpha) {
        paint.setAlpha(alpha);
        solidpaint.setAlpha(alpha);
        p.setAlpha(alpha);
        invalidate();
    }

    /**
     * Needs two pointers. It is called only at a second finger's down or while more than one
     * pointer is down.
     */
    private static float spread(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
