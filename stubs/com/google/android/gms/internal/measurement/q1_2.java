// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Hands the result receiver the SDK's value for this task, as n1_2 does.
package com.google.android.gms.internal.measurement;

public final class q1_2 extends n1_2 {
    public q1_2(k2_2 sdk, o0_2 result) {
        super(sdk, result);
    }
}
