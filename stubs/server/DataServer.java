package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's data server. It answers the https addresses of the code on this machine's
 * port 443: a GET of a path returns the file at that path under the folder (404 when there is none),
 * and each admin/regAndroid.php request is recorded with its query and answered "OK".
 * The host names reach it through stubs/server/hosts (-Djdk.net.hosts.file); its certificate is the
 * one in target/server.p12, which a run also takes as trust store (see pom.xml).
 * Run: java -cp target/classes server.DataServer FOLDER target/server.p12
 */
public final class DataServer {
    /** Password of the key store made by pom.xml. */
    public static final String PASSWORD = "marksix";

    private final File keyStore;
    private final List<String> registrations = new CopyOnWriteArrayList<>();
    private HttpsServer server;
    private boolean print;

    public DataServer(File keyStore) {
        this.keyStore = keyStore;
    }

    public void start(File folder) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        // the first provider's TLS: under Robolectric Conscrypt (SunJSSE fails to start there)
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path);
            byte[] body;
            int status = 200;
            if (path.endsWith("admin/regAndroid.php")) {
                String query = exchange.getRequestURI().getRawQuery();
                registrations.add(query);
                if (print) {
                    System.out.println("registration: " + query);
                }
                body = "OK".getBytes();
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes();
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The query of each admin/regAndroid.php request, oldest first. */
    public List<String> registrations() {
        return registrations;
    }

    public static void main(String[] args) throws Exception {
        DataServer dataServer = new DataServer(new File(args[1]));
        dataServer.print = true;
        dataServer.start(new File(args[0]));
        System.out.println("serving " + args[0] + " on port 443");
    }
}
