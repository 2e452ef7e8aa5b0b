// Stand-in for the measurement SDK's result receiver (the Firebase/Play measurement service is
// unavailable here), not the real SDK. A queued task hands it a value; e0 waits for it.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class o0_2 {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile String value;

    /** Receives the task's result. */
    public void a(String value) {
        this.value = value;
        done.countDown();
    }

    /** The result, waiting up to timeoutMs for it; null when none arrived in time. */
    public String e0(long timeoutMs) {
        try {
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
