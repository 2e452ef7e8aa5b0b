/*
 * Runnable that builds an AdLoader for one native ad unit and starts a load. The loaded ad arrives
 * later in a callback, which destroys the fragment's previous ad, stores the new one and draws it
 * through NativeAdTask.show. Failures and other ad events go to AdLoadListener.
 */
package loaders;

import android.view.ViewGroup;

import app.analysis.AdLoadListener;
import app.analysis.RandomDrawFragment;
import com.google.android.gms.ads.nativead.NativeAd;
import nativetasks.NativeAdTask;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Posted on the random draw's native ad container: loads a native ad for the unit id, keeps it in
 * the fragment and shows it in the container.
 */
public final class NativeAdLoader implements Runnable {
    public final RandomDrawFragment fragment;
    /** The kind number the caller passes (1: the native ad). */
    public final int kind;
    public final String adUnitId;

    public NativeAdLoader(RandomDrawFragment fragment, int kind, String adUnitId) {
        this.fragment = fragment;
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment has lost its view binding.
        if (fragment.binding == null) {
            return;
        }
        // Taken once here, so the callback draws into this container even if the binding changes
        // before the ad arrives.
        final ViewGroup container = fragment.binding.nativeAdViewContainer;
        AdLoader adLoader = new AdLoader.Builder(container.getContext(), adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An earlier ad is destroyed before it is replaced.
                        if (fragment.nativeAd != null) fragment.nativeAd.destroy();
                        fragment.nativeAd = nativeAd;
                        // Uses NativeAdTask's drawing code, so the random draw screen and Latest
                        // show native ads the same way.
                        NativeAdTask.show(container, nativeAd);
                    }
                })
                .withAdListener(new AdLoadListener(fragment))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
