/*
 * Sends a GET request to a given URL when run. On HTTP 200 it reads the whole body, but only to
 * log it in debug builds. The connection is instrumented for Firebase Performance Monitoring and,
 * once opened, is disconnected on every exit.
 */
package app.analysis;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.gallatia.marksix.FCMMessagingService;

public final class FcmUrlFetcher implements Runnable {
    public final FCMMessagingService service;
    public final String url;

    @Override
    public final void run() {
        FCMMessagingService fcmService = this.service;
        String requestUrl = this.url;
        boolean debug = fcmService.debug;
        HttpURLConnection httpURLConnection = null;
        try {
            try {
                URL url = new URL(requestUrl);
                if (debug) {
                    Log.d("net.gallatia.marksix.FCMMessagingService", "sURL:" + requestUrl);
                }
                httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                httpURLConnection.setRequestMethod("GET");
                // Connect and read may each take up to 8 seconds, so a stalled server ends the
                // attempt with an exception instead of holding the thread.
                httpURLConnection.setConnectTimeout(8000);
                httpURLConnection.setReadTimeout(8000);
                // Any other status code skips reading and goes straight to disconnect.
                if (httpURLConnection.getResponseCode() == 200) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without separators, so the logged body loses its line
                    // breaks.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        } else {
                            sb.append(readLine);
                        }
                    }
                    if (debug) {
                        Log.d("net.gallatia.marksix.FCMMessagingService", sb.toString());
                    }
                }
            } catch (Exception e) {
                if (debug) {
                    Log.d("net.gallatia.marksix.FCMMessagingService", "e:" + e.getMessage());
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                return;
            }
        } catch (Throwable throwable) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw throwable;
        }
        httpURLConnection.disconnect();
    }

    public FcmUrlFetcher(FCMMessagingService service, String url) {
        this.service = service;
        this.url = url;
    }
}
