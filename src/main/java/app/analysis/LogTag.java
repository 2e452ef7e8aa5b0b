/*
 * Carries its own fully qualified class name as a log tag.
 */
package app.analysis;

import net.gallatia.marksix.MyApp;

public final class LogTag {
    public final String tag = LogTag.class.getName();

    public LogTag(final MyApp app) {
    }
}
