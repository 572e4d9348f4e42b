// Stands in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which no reachable
// registry serves. No GL renderer runs here: the filter's work is done on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Box blur: each pixel becomes the plain average of the square around it. The blur size is the
 * square's radius in pixels (rounded), so size 2 averages 5x5 pixels.
 */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float mBlurSize = 1f;

    public GPUImageBoxBlurFilter() {
    }

    public void setBlurSize(float blurSize) {
        mBlurSize = blurSize;
    }

    @Override
    int[] filterPixels(int[] pixels, int width, int height) {
        float[] weights = new float[2 * Math.max(0, Math.round(mBlurSize)) + 1];
        java.util.Arrays.fill(weights, 1f);
        return convolve(pixels, width, height, weights);
    }
}
