/*
 * Wraps DataServer as a JUnit rule. before() makes a fresh temporary folder and starts the server
 * on it, put writes files into that folder for the server to serve, and after() stops the server
 * and deletes the folder. put and registrations work only between before() and after(), since both
 * fields are null until before() runs. The two static helpers touch no rule state and can be
 * called on their own.
 */
package net.gallatia.marksix;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import server.DataServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The data server of stubs/server for one test, on an empty temporary folder:
 * {@code @Rule public final TestServer server = new TestServer();}
 * Also does what a device does and Robolectric does not (setupProviders, networkAvailable).
 */
public final class TestServer extends ExternalResource {
    /**
     * Set in before() and stopped in after().
     */
    private DataServer server;
    /**
     * The root that put writes under; its contents are deleted in after().
     */
    private Path folder;

    @Override
    protected void before() throws Exception {
        // Created empty under the system temporary directory with the prefix "marksix-data".
        folder = Files.createTempDirectory("marksix-data");
        // the trust store of the run (pom.xml) is also the server's key store
        server = new DataServer(new File(System.getProperty("javax.net.ssl.trustStore")));
        server.start(folder.toFile());
    }

    @Override
    protected void after() {
        // Stops the server first, and only then deletes the folder it was serving.
        server.stop();
        try (Stream<Path> files = Files.walk(folder)) {
            // In reverse order, a folder's entries come before the folder itself, so each folder
            // is already empty when it is deleted. The boolean from delete() is ignored, so a file
            // that cannot be deleted stays behind without an error.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            // after() cannot throw checked exceptions, so the walk's IOException is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    /** Serves data at path, e.g. put("/android/marksix/xml/current.xml", bytes). */
    public void put(String path, byte[] data) throws IOException {
        // Drops the leading '/' so the path resolves under folder; path must start with '/', and
        // an empty path makes substring throw.
        Path file = folder.resolve(path.substring(1));
        // Creates any missing parent folders, and folders that already exist are fine. Files.write
        // then replaces any earlier content, so a second put on the same path overwrites the
        // first.
        Files.createDirectories(file.getParent());
        Files.write(file, data);
    }

    public void put(String path, String text) throws IOException {
        // The text is stored as UTF-8 bytes.
        put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** The query of each regAndroid.php request of this test, oldest first. */
    public List<String> registrations() {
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
        // The shadow lists the callbacks registered with this manager so far; each is told
        // onAvailable once.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }
}
