// Stand-in for the measurement SDK client (the Firebase/Play measurement service is unavailable
// here), not the real SDK. b queues a task and runs the queue in order on the calling thread; the
// direct calls answer from this object. Nothing leaves the process.
package com.google.android.gms.internal.measurement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k2_2 {
    /** The tasks run so far, in the order they were queued. */
    public final List<Runnable> ran = new ArrayList<>();
    /** The value each result task hands back, by the task's class name (e.g. "n1_2"). */
    public final Map<String, String> values = new HashMap<>();

    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;
    private long lastEventId;

    /** Queues the task; the queue runs in order, a task queued by a running task runs after it. */
    public void b(Runnable task) {
        synchronized (this) {
            queue.add(task);
            if (running) return;
            running = true;
        }
        while (true) {
            Runnable next;
            synchronized (this) {
                next = queue.poll();
                if (next == null) {
                    running = false;
                    return;
                }
            }
            next.run();
            synchronized (this) {
                ran.add(next);
            }
        }
    }

    /** The maximum number of user properties (the SDK's 25). */
    public int c(String value) {
        return 25;
    }

    /** A new event id, one higher than the last. */
    public synchronized long d() {
        return ++lastEventId;
    }

    /** The stored properties for the two names: none here. */
    public List f(String first, String second) {
        return new ArrayList();
    }

    /** The stored properties for the two names: none here. */
    public Map g(String first, String second, boolean flag) {
        return new HashMap();
    }
}
