/*
 * Implements z3_2 by forwarding every call to the single k2_2 held in sdk. The void methods a, b,
 * i, l and o0 wrap sdk and their arguments in a new task object and hand it to sdk.b. Methods c,
 * d, g and h call sdk methods directly and return their results. Methods e, f, j and k create a
 * fresh o0_2 holder, submit a task carrying it through sdk.b, then return the String produced by
 * the holder's e0.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.d1_2;
import com.google.android.gms.internal.measurement.e1;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.k2_2;
import com.google.android.gms.internal.measurement.m1;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.o0_2;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.x1_2;

import java.util.List;
import java.util.Map;

import q4.z3_2;

public final class AnalyticsProxy implements z3_2 {

    /**
     * Final and set once in the constructor; every method goes through this instance.
     */
    public final k2_2 sdk;

    public AnalyticsProxy(k2_2 sdk) {
        this.sdk = sdk;
    }

    @Override // q4.z3_2
    public final void a(String value) {
        // The same instance is both the receiver of b and a constructor argument of the task.
        k2_2 sdk = this.sdk;
        sdk.b(new j1_2(sdk, value));
    }

    @Override // q4.z3_2
    public final void b(String first, String second, Bundle bundle) {
        k2_2 sdk = this.sdk;
        sdk.b(new e1(sdk, first, second, bundle));
    }

    @Override // q4.z3_2
    public final long c() {
        return this.sdk.d();
    }

    @Override // q4.z3_2
    public final List d(String first, String second) {
        return this.sdk.f(first, second);
    }

    @Override // q4.z3_2
    public final String e() {
        k2_2 sdk = this.sdk;
        // A new holder per call means each getter reads only the result of the task it submitted.
        o0_2 result = new o0_2();
        sdk.b(new n1_2(sdk, result));
        // This getter passes 50L to e0, while f, j and k pass 500L.
        return result.e0(50L);
    }

    @Override // q4.z3_2
    public final String f() {
        k2_2 sdk = this.sdk;
        o0_2 result = new o0_2();
        sdk.b(new q1_2(sdk, result));
        return result.e0(500L);
    }

    @Override // q4.z3_2
    public final Map g(String first, String second, boolean flag) {
        return this.sdk.g(first, second, flag);
    }

    @Override // q4.z3_2
    public final int h(String value) {
        return this.sdk.c(value);
    }

    @Override // q4.z3_2
    public final void i(Bundle bundle) {
        k2_2 sdk = this.sdk;
        sdk.b(new d1_2(sdk, bundle));
    }

    @Override // q4.z3_2
    public final String j() {
        k2_2 sdk = this.sdk;
        o0_2 result = new o0_2();
        sdk.b(new p1_2(sdk, result));
        return result.e0(500L);
    }

    @Override // q4.z3_2
    public final String k() {
        k2_2 sdk = this.sdk;
        o0_2 result = new o0_2();
        sdk.b(new m1(sdk, result));
        return result.e0(500L);
    }

    @Override // q4.z3_2
    public final void l(String first, String second, Bundle bundle) {
        k2_2 sdk = this.sdk;
        sdk.b(new x1_2(sdk, first, second, bundle));
    }

    @Override // q4.z3_2
    public final void o0(String value) {
        k2_2 sdk = this.sdk;
        sdk.b(new k1_2(sdk, value));
    }
}
