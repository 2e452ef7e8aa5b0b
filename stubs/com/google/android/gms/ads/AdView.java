// Ads SDK stand-in (not the real SDK): the banner ad view (AdView). A plain FrameLayout that keeps
// its unit id; loadAd succeeds at once and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The size is dropped; the SDK's view keeps it for layout.
     */
    public void setAdSize(AdSize adSize) {
    }

    /** The load succeeds at once; nothing is drawn. */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
