package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.util.AttributeSet;

// Skeleton: the drawing-tools issue writes the real view.
public class DrawerBlurEraserView extends DrawerEraserView {

    public DrawerBlurEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
