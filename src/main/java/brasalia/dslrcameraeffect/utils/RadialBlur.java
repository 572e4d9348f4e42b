package brasalia.dslrcameraeffect.utils;

import android.graphics.Bitmap;

/**
 * Zoom blur, as if the camera zoomed in during the exposure.
 */
public class RadialBlur {
    private static final int SAMPLES = 24;

    /**
     * Each pixel becomes the average of SAMPLES points on the line from it towards the centre,
     * taken at 1, 1 - factor / 2, 1 - factor, ... of its distance from the centre. The streak
     * thus grows with factor and with the distance: the centre stays sharp. Returns a new bitmap.
     */
    public static Bitmap doRadialBlur(Bitmap src, int centerX, int centerY, float factor) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < SAMPLES; k++) {
                    // Float maths. Once factor passes 2 / 23, about 0.087, the last samples fall
                    // beyond the centre, on the far side.
                    float scale = 1 - factor * k / 2;
                    // Rounding picks the nearest pixel, and points outside the picture take the
                    // nearest edge pixel, so a centre off the picture still works.
                    int sx = Math.min(width - 1, Math.max(0,
                            Math.round(centerX + (x - centerX) * scale)));
                    int sy = Math.min(height - 1, Math.max(0,
                            Math.round(centerY + (y - centerY) * scale)));
                    int c = pixels[sy * width + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Integer division truncates: half the samples at 255 and half at 0 give 127, not
                // 128. Each sum stays under 24 * 255.
                out[y * width + x] = (a / SAMPLES) << 24 | (r / SAMPLES) << 16
                        | (g / SAMPLES) << 8 | b / SAMPLES;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
