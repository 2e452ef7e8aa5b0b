// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Carries the call's value to the SDK; k2_2.b records that it ran.
package com.google.android.gms.internal.measurement;

public class j1_2 implements Runnable {
    public final k2_2 sdk;
    public final String value;

    public j1_2(k2_2 sdk, String value) {
        this.sdk = sdk;
        this.value = value;
    }

    @Override
    public void run() {
        // The stand-in SDK keeps no store of its own: running is the whole effect.
    }
}
