// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Hands the result receiver the SDK's value for this task (k2_2.values[its class name]).
package com.google.android.gms.internal.measurement;

public class n1_2 implements Runnable {
    public final k2_2 sdk;
    public final o0_2 result;

    public n1_2(k2_2 sdk, o0_2 result) {
        this.sdk = sdk;
        this.result = result;
    }

    @Override
    public void run() {
        result.a(sdk.values.get(getClass().getSimpleName()));
    }
}
