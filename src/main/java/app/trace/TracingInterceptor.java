package app.trace;

import android.os.Trace;

import k6.b0_2;
import k6.e_2;

public final class TracingInterceptor implements e_2 {

    public final String traceName;

    public final k6.b_2 delegate;

    public TracingInterceptor(String traceName, k6.b_2 delegate) {
        this.traceName = traceName;
        this.delegate = delegate;
    }

    @Override // k6.e_2
    public final Object b(b0_2 container) {
        try {
            // endSection sits in finally, so the section always closes even if the delegate
            // throws. Android needs begin and end paired on the same thread.
            Trace.beginSection(this.traceName);
            k6.b_2 delegate = this.delegate;
            return delegate.f.b(container);
        } finally {
            Trace.endSection();
        }
    }
}
