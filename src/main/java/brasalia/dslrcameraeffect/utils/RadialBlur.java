package brasalia.dslrcameraeffect.utils;

import android.graphics.Bitmap;

// Skeleton: the blur issue writes the real blur.
public class RadialBlur {

    public static Bitmap doRadialBlur(Bitmap bitmap, int centerX, int centerY, float factor) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
