// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Carries the call's two names and bundle to the SDK; k2_2.b records that it ran.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class e1 implements Runnable {
    public final k2_2 sdk;
    public final String first;
    public final String second;
    public final Bundle bundle;

    public e1(k2_2 sdk, String first, String second, Bundle bundle) {
        this.sdk = sdk;
        this.first = first;
        this.second = second;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The stand-in SDK keeps no store of its own: running is the whole effect.
    }
}
