package brasalia.dslrcameraeffect.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return PhotoUtils.scaleBitmap(bitmap, width, height);
    }

    public static int dpToPx(Context context, int dp) {
        // 3 dp at density 1.5 is 4.5 and rounds to 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
