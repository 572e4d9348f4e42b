package brasalia.dslrcameraeffect.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * Turns a percentage into the setting of the editor's GPUImage filters.
 */
public class GPUImageFilterTools {

    /**
     * Maps percent linearly onto the filter's own setting, without clamping, so values past 100
     * go on past the end of the range: box blur size 0..8 px (adjust(200) gives 16), Gaussian
     * blur size 0..10 px (adjust(100) gives 10), pixel size 1..100 px (adjust(10) gives 10.9).
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // Any other filter is left as it is; a subclass of one of these types takes the first
            // branch it matches.
            if (filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percentage, 0f, 8f));
            } else if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0f, 10f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 100f));
            }
        }

        private static float range(int percentage, float start, float end) {
            // Float maths keeps fractions: 33 gives 2.64 for the box blur, and a negative
            // percentage goes below start.
            return (end - start) * percentage / 100f + start;
        }
    }
}
