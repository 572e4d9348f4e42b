package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Linear focus tool: DrawerCircleView with a straight feathered band across the picture in place
 * of the circle. Dragging moves the band, pinching widens it.
 */
public class DrawerRectView extends DrawerCircleView {

    public DrawerRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, before any drawing, so update and onDraw use the band from the
        // first frame.
        band = true;
    }
}
