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
    private FullScreenContentCallback fullScreenContentCallback;

    private OpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, LoadCallback loadCallback) {
        loadCallback.onLoaded(new OpenAd());
    }

    public void setCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** For tests: the callback the app gave this ad before showing it (null if never shown). */
    public FullScreenContentCallback getCallback() {
        return fullScreenContentCallback;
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
