package brasalia.dslrcameraeffect.blureffects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

// Skeleton: the drawing-tools issue writes the real view.
public class DrawerCircleView extends View {
    public ValueAnimator va;
    public Paint paint = new Paint(), solidpaint = new Paint(), p = new Paint();

    public DrawerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValuesOnCanvas(int newRadius, Bitmap bitmap, ImageView overlay, float radius, float screenWidth) {
    }

    public void setValuesOnCanvas1(Bitmap bitmap) {
    }
}
