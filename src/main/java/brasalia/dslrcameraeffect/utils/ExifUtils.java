package brasalia.dslrcameraeffect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Picture helpers of the blur editor: the "simple" stack blur and the hint typeface.
 */
public class ExifUtils {

    /**
     * Stack blur of a copy of the bitmap scaled by scale. Each pixel becomes a weighted average of
     * the pixels within radius along the row and then along the column, the weights falling off
     * linearly from radius + 1 at the centre to 1 at the edge. The source is left unchanged.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, float scale, int radius) {
        // At least 1 px each way, so a tiny scale still blurs a 1 x 1 picture; scale 0.25 on 1000
        // x 600 gives 250 x 150.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sentBitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        // A second buffer is needed: a line reads pixels behind and ahead of the one it writes, so
        // blurring in place would mix in values already blurred.
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            stackBlurLine(pixels, rows, y * width, 1, width, radius);
        }
        for (int x = 0; x < width; x++) {
            stackBlurLine(rows, pixels, x, width, height, radius);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One line of the stack blur, edges clamped. The weighted sum moves one pixel on by taking
     * away the sum of the pixels leaving the left half (centre included) and adding the sum of
     * those entering the right half; both half sums slide along with it.
     */
    private static void stackBlurLine(int[] src, int[] dst, int offset, int step, int length,
            int radius) {
        // The weights radius + 1 - |k| add up to (radius + 1)^2; radius 2 gives 1, 2, 3, 2, 1 over
        // 9. Radius must be at least 0, as -1 makes the divisor 0.
        long divisor = (long) (radius + 1) * (radius + 1);
        // Sums are long because sum reaches 255 * (radius + 1)^2, past int range once radius
        // passes about 2900.
        long[] sum = new long[4], out = new long[4], in = new long[4];
        // Runs to radius + 1 because in must already hold the pixels that gain weight when the
        // window first moves.
        for (int k = -radius; k <= radius + 1; k++) {
            int c = src[offset + clamp(k, length) * step];
            for (int ch = 0; ch < 4; ch++) {
                // ch 0 to 3 take alpha, red, green, blue, from the top byte down.
                int v = (c >>> (24 - 8 * ch)) & 0xff;
                if (k <= radius) {
                    sum[ch] += (long) (radius + 1 - Math.abs(k)) * v;
                }
                if (k <= 0) {
                    out[ch] += v;
                } else {
                    in[ch] += v;
                }
            }
        }
        for (int i = 0; i < length; i++) {
            int colour = 0;
            int leaving = src[offset + clamp(i - radius, length) * step];
            int middle = src[offset + clamp(i + 1, length) * step];
            int entering = src[offset + clamp(i + radius + 2, length) * step];
            for (int ch = 0; ch < 4; ch++) {
                int shift = 24 - 8 * ch;
                // Rounds half up: radius 1 over 0, 255, 0 gives (510 + 2) / 4 = 128.
                colour |= (int) ((sum[ch] + divisor / 2) / divisor) << shift;
                sum[ch] += in[ch] - out[ch];
                int m = (middle >>> shift) & 0xff;
                out[ch] += m - ((leaving >>> shift) & 0xff);
                in[ch] += ((entering >>> shift) & 0xff) - m;
            }
            dst[offset + i * step] = colour;
        }
    }

    private static int clamp(int i, int length) {
        return Math.min(length - 1, Math.max(0, i));
    }

    /**
     * Typeface of the tap-to-touch hint: the platform's condensed sans-serif.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
