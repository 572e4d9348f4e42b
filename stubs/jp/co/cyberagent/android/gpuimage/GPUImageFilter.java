// Stands in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which no reachable
// registry serves. No GL renderer runs here: the filter's work is done on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Base filter: passes the picture through unchanged. Subclasses do their work in filterPixels.
 */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /**
     * CPU pass over ARGB pixels stored row by row; returns the filtered pixels (may be the same
     * array).
     */
    int[] filterPixels(int[] pixels, int width, int height) {
        return pixels;
    }

    /**
     * Blurs with the weights as a separable kernel: a horizontal pass over each row, then a
     * vertical pass over each column.
     */
    static int[] convolve(int[] pixels, int width, int height, float[] weights) {
        int[] rows = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            convolveLine(pixels, rows, y * width, 1, width, weights);
        }
        int[] out = new int[pixels.length];
        for (int x = 0; x < width; x++) {
            convolveLine(rows, out, x, width, height, weights);
        }
        return out;
    }

    /**
     * Weighted sums per channel, used by convolve: for each pixel of the line starting at
     * offset and stepping by step, the channels are summed with the weights (centre at index
     * weights.length / 2), edges clamped, and divided by the weights' total.
     */
    static void convolveLine(int[] src, int[] dst, int offset, int step, int length,
            float[] weights) {
        int radius = weights.length / 2;
        float total = 0;
        for (float w : weights) {
            total += w;
        }
        for (int i = 0; i < length; i++) {
            float a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int j = Math.min(length - 1, Math.max(0, i + k));
                int c = src[offset + j * step];
                float w = weights[k + radius];
                a += w * (c >>> 24);
                r += w * ((c >> 16) & 0xff);
                g += w * ((c >> 8) & 0xff);
                b += w * (c & 0xff);
            }
            dst[offset + i * step] = (Math.round(a / total) << 24) | (Math.round(r / total) << 16)
                    | (Math.round(g / total) << 8) | Math.round(b / total);
        }
    }
}
