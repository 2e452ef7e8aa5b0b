// Stand-in for a measurement SDK task (the Firebase/Play measurement service is unavailable here),
// not the real SDK. Carries the call's two names and bundle to the SDK, as e1 does.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class x1_2 extends e1 {
    public x1_2(k2_2 sdk, String first, String second, Bundle bundle) {
        super(sdk, first, second, bundle);
    }
}
