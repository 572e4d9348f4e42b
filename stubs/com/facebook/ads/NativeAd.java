// Stand-in for the Facebook Audience Network SDK, no network: loadAd reports a loaded ad with short placeholder texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded at once and never onError, where the SDK first fetches an ad over the
     * network.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public String getAdTitle() {
        return "Sponsored app";
    }

    public String getAdSocialContext() {
        return "Ad";
    }

    public String getAdBody() {
        return "An advertised app would be shown here.";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public static class Image {
    }
}
