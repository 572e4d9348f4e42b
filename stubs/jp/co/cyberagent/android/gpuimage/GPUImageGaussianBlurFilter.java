// Stands in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which no reachable
// registry serves. No GL renderer runs here: the filter's work is done on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Gaussian blur, done as a horizontal and a vertical pass. The blur size is the standard
 * deviation in pixels; the kernel reaches three deviations each side.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float mBlurSize = 1f;

    public GPUImageGaussianBlurFilter() {
    }

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }

    @Override
    int[] filterPixels(int[] pixels, int width, int height) {
        if (mBlurSize <= 0) {
            return pixels;
        }
        int radius = (int) Math.ceil(3 * mBlurSize);
        float[] weights = new float[2 * radius + 1];
        for (int k = -radius; k <= radius; k++) {
            weights[k + radius] = (float) Math.exp(-(k * k) / (2.0 * mBlurSize * mBlurSize));
        }
        return convolve(pixels, width, height, weights);
    }
}
