/*
 * Turns a dp value into pixels by passing it on to ImageUtils.dpToPx.
 */
package brasalia.dslrcameraeffect.blureffects;

import android.content.Context;

import brasalia.dslrcameraeffect.utils.ImageUtils;

public class PhotoBlurConstant {

    public static int dpToPx(Context context, int dp) {
        return ImageUtils.dpToPx(context, dp);
    }
}
