/*
 * Runnable that starts loading a native ad for Latest, and whose static show method builds the
 * view that displays it; NativeAdLoader reuses show for the random draw screen. The load is
 * asynchronous: run only sends the request. The loaded callback comes later; it destroys the
 * fragment's previous ad, keeps the new one in fragment.nativeAd and draws it.
 */
package nativetasks;

import android.view.ViewGroup;

import app.analysis.AdCallback;
import app.analysis.ChildViewListener;
import app.analysis.LatestFragment;
import app.analysis.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

/**
 * Posted on Latest's native ad container: loads a native ad for the unit id, keeps it in the
 * fragment and shows it in the container.
 */
public final class NativeAdTask implements Runnable {
    public final LatestFragment fragment;
    /** The kind number the caller passes (1: the native ad). */
    public final int kind;
    public final String adUnitId;

    public NativeAdTask(LatestFragment fragment, int kind, String adUnitId) {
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
        // Taken once here, so the callback fills this container even if the binding is replaced
        // before the ad arrives.
        final ViewGroup container = fragment.binding.nativeAdViewContainer;
        AdLoader adLoader = new AdLoader.Builder(container.getContext(), adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An earlier ad is destroyed before it is replaced.
                        if (fragment.nativeAd != null) fragment.nativeAd.destroy();
                        fragment.nativeAd = nativeAd;
                        show(container, nativeAd);
                    }
                })
                .withAdListener(new NativeAdListener(fragment))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Shows a native ad in its own view, in place of whatever the container held. */
    public static void show(ViewGroup container, NativeAd nativeAd) {
        NativeAdView adView = new NativeAdView(container.getContext());
        // ChildViewListener is told whenever a child view is added to or removed from adView.
        adView.setOnHierarchyChangeListener(new ChildViewListener());
        // Video lifecycle events from the ad's media content go to AdCallback.
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new AdCallback());
        // The ad is bound to its view before that view is attached to the container.
        adView.setNativeAd(nativeAd);
        // The container is emptied first so only the newest ad view shows. The previous
        // NativeAdView is dropped here, while the caller destroys the previous NativeAd itself.
        container.removeAllViews();
        container.addView(adView);
    }
}
