// Stands in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which no reachable
// registry serves. No GL renderer runs here: the filter's work is done on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Pixelation: the picture is cut into square blocks the size of the pixel setting (in pixels,
 * from the top-left corner) and each block is filled with its average colour.
 */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float mPixel = 1f;

    public GPUImagePixelationFilter() {
    }

    public void setPixel(float pixel) {
        mPixel = pixel;
    }

    @Override
    int[] filterPixels(int[] pixels, int width, int height) {
        float size = Math.max(1f, mPixel);
        int blocksX = (int) ((width - 1) / size) + 1;
        int blocksY = (int) ((height - 1) / size) + 1;
        long[][] sums = new long[blocksX * blocksY][5];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                long[] s = sums[(int) (y / size) * blocksX + (int) (x / size)];
                s[0] += c >>> 24;
                s[1] += (c >> 16) & 0xff;
                s[2] += (c >> 8) & 0xff;
                s[3] += c & 0xff;
                s[4]++;
            }
        }
        int[] colours = new int[sums.length];
        for (int i = 0; i < sums.length; i++) {
            long[] s = sums[i];
            if (s[4] > 0) {
                colours[i] = (int) ((s[0] / s[4]) << 24 | (s[1] / s[4]) << 16
                        | (s[2] / s[4]) << 8 | s[3] / s[4]);
            }
        }
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[y * width + x] = colours[(int) (y / size) * blocksX + (int) (x / size)];
            }
        }
        return out;
    }
}
