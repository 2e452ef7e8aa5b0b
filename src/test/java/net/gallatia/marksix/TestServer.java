package net.gallatia.marksix;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import server.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The data server (stubs/server) for tests, and what a device does that Robolectric does not.
 * The server starts once and stays up; start() gives each test an empty folder and no registrations.
 */
public final class TestServer {
    private static DataServer server;
    private static Path folder;

    private TestServer() {
    }

    /** Starts the server on a temporary folder (the first time), then empties the folder and the registrations. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            folder = Files.createTempDirectory("marksix-data");
            // the trust store of the run (pom.xml) is also the server's key store
            server = new DataServer(new File(System.getProperty("javax.net.ssl.trustStore")));
            server.start(folder.toFile());
        }
        try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
        }
        server.registrations().clear();
    }

    /** Serves data at path, e.g. put("/android/marksix/xml/current.xml", bytes). */
    public static void put(String path, byte[] data) throws Exception {
        Path file = folder.resolve(path.substring(1));
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    public static void put(String path, String text) throws Exception {
        put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The query of each regAndroid.php request since start(), oldest first. */
    public static List<String> registrations() {
        return server.registrations();
    }

    /** Creates the content providers that the libraries' manifests declare, as a device does at process start. */
    public static void setupProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Reports the default network as available to every callback registered with ConnectivityManager. */
    public static void networkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }
}
