package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Paint-blur tool: the eraser laid over the blurred overlay, showing the sharp picture given to
 * setImageBitmap, so a stroke erases the sharp picture and the blur under it shows there.
 */
public class DrawerBlurEraserView extends DrawerEraserView {

    public DrawerBlurEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the brush only: the blur layer is the overlay's, this view keeps its sharp picture. */
    @Override
    public void setValuesOnCanvas(Bitmap blurLayer, ImageView overlay, float radius, int brushSize,
                                  int softness, boolean erase) {
        // The layer and overlay are ignored and setImageBitmap is not called, so the sharp picture
        // and the strokes so far stay. The new brush applies from the next stroke, because each
        // stroke's paint is built when the finger goes down.
        this.brushSize = brushSize;
        this.softness = softness;
    }
}
