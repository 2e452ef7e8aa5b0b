// Stand-in for the Firebase Performance Monitoring SDK (unavailable here), not the real SDK.
// Hands back the plain connection and stream: nothing is measured or recorded.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static URLConnection instrument(URLConnection connection) throws IOException {
        // The real SDK wraps it to record timings.
        return connection;
    }
}
