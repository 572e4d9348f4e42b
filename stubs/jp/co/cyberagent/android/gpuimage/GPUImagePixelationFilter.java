// Stand-in for the GPUImage library (skeleton; the blur issue makes the filters work).
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    public void setPixel(float pixel) {
    }
}
