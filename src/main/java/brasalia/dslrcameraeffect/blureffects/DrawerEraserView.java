package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

// Skeleton: the drawing-tools issue writes the real view.
public class DrawerEraserView extends ImageView {
    public int brushSize;

    public DrawerEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValuesOnCanvas(Bitmap bitmap, ImageView overlay, float radius, int brushSize, int softness, boolean erase) {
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
