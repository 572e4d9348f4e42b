package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lasso tool over the blurred overlay. It shows the sharp picture scaled to its size; a finger
 * draws a closed outline, and enableInsideCut then clears the picture inside it (blur inside) or
 * outside it (a sharp subject on blur). Each cut is one undo step. In mode 3 the outline being drawn
 * or waiting is drawn over the result, in mode 0 only the result. Outlines are kept in picture pixels.
 */
public class DrawerCutBlurView extends View {
    private Bitmap image, shown;
    // a cut is its outline, filled inside (WINDING) or outside (INVERSE_WINDING)
    private final ArrayList<Path> cuts = new ArrayList<>();
    private final ArrayList<Path> redoCuts = new ArrayList<>();
    private final Path outline = new Path();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchClear, pathWaiting;
    private int offset, mode;
    private UndoRedoListener listener;

    public DrawerCutBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setImageBitmap(Bitmap bm) {
        image = bm;
        // The cuts go to this copy, never to image, so every cut can be replayed from the
        // untouched picture.
        shown = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        compose();
    }

    private void compose() {
        if (image == null) {
            return;
        }
        // The result is rebuilt from the picture and all cuts in order, so undo and redo only need
        // to change the list and call this.
        shown.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(shown);
        c.drawBitmap(image, 0, 0, null);
        for (Path cut : cuts) {
            // CLEAR makes the pixels transparent inside a WINDING cut or outside an
            // INVERSE_WINDING one, and the blurred overlay shows there.
            c.drawPath(cut, clear);
        }
        invalidate();
    }

    /** Lets a finger draw outlines. */
    public void enableTouchClear(boolean enable) {
        touchClear = enable;
    }

    /** The outline runs this many pixels above the finger. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Width of the outline's stroke. */
    public void setRadius(int radius) {
        line.setStrokeWidth(radius);
    }

    /** True while a closed outline waits to be cut. */
    public boolean getPathIs() {
        return pathWaiting;
    }

    /** Cuts the waiting outline: true clears the picture inside it, false outside it. */
    public void enableInsideCut(boolean inside) {
        // With no closed outline waiting, nothing changes and the listener is not called.
        if (!pathWaiting) {
            return;
        }
        // This is a copy, so resetting outline below does not empty the stored cut.
        Path cut = new Path(outline);
        cut.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        cuts.add(cut);
        outline.reset();
        // A new cut drops the redo history.
        redoCuts.clear();
        pathWaiting = false;
        compose();
        report();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getMODE() {
        return mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown == null || getWidth() == 0) {
            return;
        }
        canvas.save();
        canvas.scale(getWidth() / (float) shown.getWidth(), getHeight() / (float) shown.getHeight());
        canvas.drawBitmap(shown, 0, 0, null);
        // The outline is drawn under the scale, so its stroke width from setRadius is in picture
        // pixels.
        if (mode == 3) {
            canvas.drawPath(outline, line);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When finger drawing is off, the gesture is not consumed.
        if (!touchClear || image == null || getWidth() == 0) {
            return false;
        }
        float x = e.getX() * image.getWidth() / getWidth();
        // The offset is taken off in view pixels before scaling. Example: finger at 500 with
        // offset 100 on a 1000 px tall view over a 2000 px picture gives y = 800.
        float y = (e.getY() - offset) * image.getHeight() / getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outline.reset();
                outline.moveTo(x, y);
                // Starting a new outline drops the one still waiting to be cut.
                pathWaiting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                outline.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Closing joins the last point to the first, so the cut fills a closed shape.
                outline.close();
                pathWaiting = true;
                break;
        }
        invalidate();
        return true;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.listener = listener;
    }

    public void undoChange() {
        if (!cuts.isEmpty()) {
            redoCuts.add(cuts.remove(cuts.size() - 1));
            compose();
        }
        // Reported even when nothing moved, so the listener's buttons match the lists.
        report();
    }

    public void redoChange() {
        if (!redoCuts.isEmpty()) {
            cuts.add(redoCuts.remove(redoCuts.size() - 1));
            compose();
        }
        report();
    }

    public void clearAllChanges() {
        cuts.clear();
        redoCuts.clear();
        outline.reset();
        pathWaiting = false;
        compose();
        report();
    }

    private void report() {
        if (listener != null) {
            listener.enableUndo(!cuts.isEmpty(), cuts.size());
            listener.enableRedo(!redoCuts.isEmpty(), redoCuts.size());
        }
    }

    public interface UndoRedoListener {
        void enableUndo(boolean enable, int size);

        void enableRedo(boolean enable, int size);
    }
}
