/*
 * Debug logging helper; label and value are joined with no separator.
 */
package util;

import android.util.Log;

/** Debug log of a label and a value. */
public final class Logger {
    public static void d(String label, String value, String tag) {
        Log.d(tag, label + value);
    }

    private Logger() {
    }
}
