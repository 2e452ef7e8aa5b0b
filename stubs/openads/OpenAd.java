// Ads SDK stand-in (not the real SDK): the app-open ad (AppOpenAd) and its load callback. load
// succeeds at once with a plain ad; show displays nothing but runs the callbacks: shown, then
// dismissed.
package openads;

import android.app.Activity;
import android.content.Context;

import x2.AdRequest;
import x2.FullScreenContentCallback;
import x2.LoadAdError;

public class OpenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private OpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, LoadCallback loadCallback) {
        loadCallback.onLoaded(new OpenAd(adUnitId));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    public abstract static class LoadCallback {
        public void onLoaded(Object ad) {
        }

        public void onLoadFailed(LoadAdError loadAdError) {
        }
    }
}
