/*
 * Performs a GET request to the given URL on whatever thread runs it. On HTTP 200 it reads the
 * full body and then sets the static MyApp.loaded flag. FcmTokenListener uses it to send the
 * registration URL. Failures are logged only in debug builds, and the connection, once opened, is
 * disconnected on every exit.
 */
package app.analysis;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.gallatia.marksix.MyApp;

public final class MyAppUrlRequest implements Runnable {
    public final MyApp app;
    public final String url;

    @Override
    public final void run() {
        String requestUrl = this.url;
        MyApp myApp = this.app;
        String logTag = myApp.logTag;
        HttpURLConnection httpURLConnection = null;
        try {
            try {
                URL url = new URL(requestUrl);
                if (myApp.debug) {
                    Log.d(logTag, "sURL:" + requestUrl);
                }
                // Wraps the connection for Firebase Performance Monitoring; the 8-second timeouts
                // below limit connect and read separately.
                httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setConnectTimeout(8000);
                httpURLConnection.setReadTimeout(8000);
                if (httpURLConnection.getResponseCode() == 200) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        } else {
                            sb.append(readLine);
                        }
                    }
                    // Set only after the body has been read to its end; this class never sets it
                    // back to false.
                    MyApp.loaded = true;
                    if (myApp.debug) {
                        Log.d(logTag, sb.toString());
                    }
                }
            } catch (Exception e) {
                if (myApp.debug) {
                    Log.d(logTag, "e:" + e.getMessage());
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

    public MyAppUrlRequest(MyApp app, String url) {
        this.app = app;
        this.url = url;
    }
}
