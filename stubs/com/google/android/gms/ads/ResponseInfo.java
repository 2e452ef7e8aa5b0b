// Ads SDK stand-in (not the real SDK): the response description of a load (ResponseInfo). Only
// named as the type of LoadAdError.getResponseInfo(); the stand-in never makes one.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
