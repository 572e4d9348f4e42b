// Stands in for the GPUImage library (jp.co.cyberagent.android.gpuimage), which no reachable
// registry serves. No GL renderer runs here: the filter's work is done on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to a bitmap. The filter runs on the CPU over the bitmap's ARGB pixels.
 */
public class GPUImage {
    private GPUImageFilter mFilter = new GPUImageFilter();

    /**
     * Context is ignored here; the library's constructor throws when OpenGL ES 2.0 is unsupported.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /**
     * There is no surface to redraw: the filter is applied when the bitmap is asked for.
     */
    public void requestRender() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the current filter applied; the
     * source is left unchanged.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] filtered = mFilter.filterPixels(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(filtered, 0, width, 0, 0, width, height);
        return result;
    }
}
