package brasalia.dslrcameraeffect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

// Skeleton: the blur issue writes the real blur.
public class ExifUtils {

    public static Bitmap fastblur1(Bitmap bitmap, float scale, int radius) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
