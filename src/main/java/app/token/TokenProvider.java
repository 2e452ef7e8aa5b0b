/*
 * Declares a token source with a direct getter, a Task-based getter and a refresh method.
 */
package app.token;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
    String getToken();

    Task<String> getTokenFuture();

    void refresh();
}
