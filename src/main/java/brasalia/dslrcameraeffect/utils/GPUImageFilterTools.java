package brasalia.dslrcameraeffect.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Skeleton: the blur issue writes the real adjuster.
public class GPUImageFilterTools {

    public static class FilterAdjuster {
        public FilterAdjuster(GPUImageFilter filter) {
        }

        public void adjust(int percent) {
        }
    }
}
