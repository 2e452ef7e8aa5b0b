// Ads SDK stand-in (not the real SDK): a failed load's error (LoadAdError). The stand-in's loads
// never fail, so none is made.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    private LoadAdError(String message) {
        super(message);
    }

    /** The stand-in has no server response to describe. */
    public ResponseInfo getResponseInfo() {
        return null;
    }
}
