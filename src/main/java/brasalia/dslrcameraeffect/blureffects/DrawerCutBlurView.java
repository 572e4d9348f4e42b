package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Skeleton: the drawing-tools issue writes the real view.
public class DrawerCutBlurView extends ImageView {
    private int mode;

    public DrawerCutBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableTouchClear(boolean enable) {
    }

    public void enableInsideCut(boolean inside) {
    }

    public boolean getPathIs() {
        return false;
    }

    public void setOffset(int offset) {
    }

    public void setRadius(int radius) {
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getMODE() {
        return mode;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
    }

    public void undoChange() {
    }

    public void redoChange() {
    }

    public void clearAllChanges() {
    }

    public interface UndoRedoListener {
        void enableUndo(boolean enable, int size);

        void enableRedo(boolean enable, int size);
    }
}
