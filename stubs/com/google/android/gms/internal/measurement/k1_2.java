// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Carries the call's value to the SDK, as j1_2 does.
package com.google.android.gms.internal.measurement;

public final class k1_2 extends j1_2 {
    public k1_2(k2_2 sdk, String value) {
        super(sdk, value);
    }
}
