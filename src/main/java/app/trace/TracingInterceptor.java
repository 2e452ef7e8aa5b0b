/*
 * Wraps a Firebase Component's factory so that each create call runs inside an android.os.Trace
 * section named traceName.
 */
package app.trace;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracingInterceptor implements ComponentFactory<Object> {

    public final String traceName;

    public final Component<?> delegate;

    public TracingInterceptor(String traceName, Component<?> delegate) {
        this.traceName = traceName;
        this.delegate = delegate;
    }

    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(this.traceName);
            return this.delegate.getFactory().create(container);
        } finally {
            // Running this in finally keeps begin and end paired on the thread, even when the
            // delegate factory throws.
            Trace.endSection();
        }
    }
}
