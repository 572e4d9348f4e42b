/*
 * Each stroke is kept as a Path with its own Paint in two parallel lists. compose rebuilds the
 * shown bitmap from the untouched layer by replaying every stroke, so undo, redo, clear and a
 * layer swap all come down to editing the lists and composing again. A touch adds a stroke on
 * down, extends it on move and reports the undo and redo counts on up. The listener also hears the
 * counts after every undo, redo or clear.
 */
package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Paint-focus tool. It shows a layer (the blur layer here) scaled to its size, and each finger
 * stroke erases that layer along its path, brushSize dp wide with edges softened by the softness
 * given to setValuesOnCanvas, so the picture under this view shows there. Strokes are kept in
 * layer pixels and are undone and redone one at a time.
 */
public class DrawerEraserView extends ImageView {
    /**
     * Brush width in dp. It is read only when a stroke starts, so a change applies to the next
     * stroke, not the one in progress.
     */
    public int brushSize;
    /**
     * Softness in dp. Zero or less gives a hard-edged brush, because the blur mask is added only
     * when it is positive.
     */
    int softness;
    private Bitmap layer, shown;
    private final Paint alpha = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * paints.get(i) draws strokes.get(i). Every add and remove touches both lists together so the
     * indexes stay paired.
     */
    private final ArrayList<Paint> paints = new ArrayList<>();
    private final ArrayList<Path> strokes = new ArrayList<>();
    /**
     * Holds the strokes taken off by undo, with the last one undone at the end. A new stroke
     * empties these lists, so redo replays only right after undo.
     */
    private final ArrayList<Paint> redoPaints = new ArrayList<>();
    private final ArrayList<Path> redoStrokes = new ArrayList<>();
    private UndoRedoListener listener;

    public DrawerEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the brush for later strokes and makes blurLayer the layer they erase.
     */
    public void setValuesOnCanvas(Bitmap blurLayer, ImageView overlay, float radius, int brushSize,
                                  int softness, boolean erase) {
        this.brushSize = brushSize;
        this.softness = softness;
        setImageBitmap(blurLayer);
    }

    /** Sets the layer the strokes erase; strokes made so far are applied to the new layer. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        layer = bm;
        // A null bitmap keeps the old shown buffer. compose then returns early because layer is
        // null.
        if (bm != null) {
            shown = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        }
        compose();
    }

    private void compose() {
        if (layer == null) {
            return;
        }
        // Clearing first matters because the layer's drawing blends over what is there, so
        // transparent areas of the layer would otherwise keep pixels from the last frame.
        shown.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(shown);
        c.drawBitmap(layer, 0, 0, null);
        // Every stroke is redrawn in full on each call, so the work grows with the number and
        // length of strokes.
        for (int i = 0; i < strokes.size(); i++) {
            c.drawPath(strokes.get(i), paints.get(i));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown != null && getWidth() > 0) {
            // Honours setImageAlpha, because the bitmap is drawn here and not by ImageView's own
            // drawing.
            alpha.setAlpha(getImageAlpha());
            canvas.save();
            // Maps layer pixels to view pixels. For example, a 2000x1000 layer in a 1000x500 view
            // is drawn at 0.5 both ways.
            canvas.scale(getWidth() / (float) shown.getWidth(), getHeight() / (float) shown.getHeight());
            canvas.drawBitmap(shown, 0, 0, alpha);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layer == null || getWidth() == 0) {
            return false;
        }
        // Converts touch points to layer pixels, the inverse of the scale in onDraw. With those
        // sizes, a touch at (300,200) becomes (600,400).
        float sx = layer.getWidth() / (float) getWidth();
        float x = e.getX() * sx;
        float y = e.getY() * layer.getHeight() / getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
                brush.setStyle(Paint.Style.STROKE);
                brush.setStrokeCap(Paint.Cap.ROUND);
                brush.setStrokeJoin(Paint.Join.ROUND);
                float density = getResources().getDisplayMetrics().density;
                // Converts the width from dp to screen pixels, then to layer pixels with sx. For
                // example, 20 dp at density 2 with sx 2 gives 80 layer pixels, which look 40
                // screen pixels wide.
                brush.setStrokeWidth(brushSize * density * sx);
                if (softness > 0) {
                    // The blur radius is half the softness in layer pixels, so softness 10 at
                    // density 2 and sx 2 blurs by 20.
                    brush.setMaskFilter(new BlurMaskFilter(softness * density * sx / 2,
                            BlurMaskFilter.Blur.NORMAL));
                }
                // DST_OUT removes layer alpha wherever the brush paints, making the layer
                // see-through there.
                brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Path path = new Path();
                // This zero-length segment, with the round cap, lets a tap with no move still
                // leave a dot.
                path.moveTo(x, y);
                path.lineTo(x, y);
                paints.add(brush);
                strokes.add(path);
                // A new stroke starts a new branch of history, so the redo entries are dropped.
                redoPaints.clear();
                redoStrokes.clear();
                compose();
                break;
            case MotionEvent.ACTION_MOVE:
                // Extends the newest stroke, the one ACTION_DOWN added.
                strokes.get(strokes.size() - 1).lineTo(x, y);
                compose();
                break;
            case MotionEvent.ACTION_UP:
                // Counts are sent only when the stroke ends, not while it is being drawn.
                report();
                break;
        }
        return true;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.listener = listener;
    }

    public void undoChange() {
        if (!strokes.isEmpty()) {
            // Moves the newest stroke and its paint together, so redo restores the same pair.
            redoPaints.add(paints.remove(paints.size() - 1));
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            compose();
        }
        // Reports even when nothing changed, so the listener is refreshed on every call.
        report();
    }

    public void redoChange() {
        if (!redoStrokes.isEmpty()) {
            paints.add(redoPaints.remove(redoPaints.size() - 1));
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            compose();
        }
        report();
    }

    public void clearAllChanges() {
        paints.clear();
        strokes.clear();
        redoPaints.clear();
        redoStrokes.clear();
        compose();
        report();
    }

    private void report() {
        if (listener != null) {
            // size is the count of strokes, and enable is true exactly when that count is above
            // zero.
            listener.enableUndo(!strokes.isEmpty(), strokes.size());
            listener.enableRedo(!redoStrokes.isEmpty(), redoStrokes.size());
        }
    }

    public interface UndoRedoListener {
        void enableUndo(boolean enable, int size);

        void enableRedo(boolean enable, int size);
    }
}
