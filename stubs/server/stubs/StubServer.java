/*
 * Stand-in for the app's servers (test support, not app code). The app's hosts
 * (api.service.example, app.membership.example, app.service.example, the image host and the other
 * *.example names in stubs/hosts) can't be reached here; this server answers the app's requests
 * on 127.0.0.1, https on 443 (certificate stubs/stub-keystore.p12, issued by the stand-in CA in
 * stubs/stub-truststore.p12) and http on 80, computing each answer from the request and the data
 * files in stubs/data. The app's JVM reaches it through -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=stubs/stub-truststore.p12 (see stubs/server/README.md).
 *
 * StubServer.start() returns once both ports listen; calling it again is a no-op. Robolectric
 * loads this class once per sandbox and installs Conscrypt as the first security provider: a
 * start() from another class loader, or after the JVM's first TLS provider changed, stops the
 * running listeners and binds new ones, so the routes of the current sandbox answer with the TLS
 * the app's clients use.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Password of stubs/stub-keystore.p12 (server key) and stubs/stub-truststore.p12 (CA). */
    public static final String STORE_PASSWORD = "stubpass";

    private static final String STATE_KEY = "stubs.StubServer.state";
    private static final String LOG_KEY = "stubs.StubServer.log";
    /** Interned, so one lock for every class loader of this class. */
    private static final Object LOCK = "stubs.StubServer.lock".intern();

    private StubServer() {
    }

    public static int httpsPort() {
        return Integer.getInteger("stubs.httpsPort", 443).intValue();
    }

    public static int httpPort() {
        return Integer.getInteger("stubs.httpPort", 80).intValue();
    }

    /** Starts both listeners on 127.0.0.1 and returns when they accept connections. */
    public static void start() {
        synchronized (LOCK) {
            Object[] state = (Object[]) System.getProperties().get(STATE_KEY);
            if (state != null) {
                if (state[0] == StubServer.class.getClassLoader() && state[1].equals(tlsProvider())) {
                    return;
                }
                stopListeners(state);
                System.getProperties().remove(STATE_KEY);
            }
            Routes.registerDefaults();
            try {
                final SSLContext ssl = sslContext();
                final Object[] made = new Object[3];
                // the listeners' dispatcher threads inherit daemon status from the thread that
                // starts them, so a JVM that never calls stop() can still end
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            made[0] = listen(ssl);
                        } catch (Throwable t) {
                            made[2] = t;
                        }
                    }
                }, "stub-server-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
                if (made[2] != null) {
                    throw (Throwable) made[2];
                }
                HttpServer[] servers = (HttpServer[]) made[0];
                System.getProperties().put(STATE_KEY,
                        new Object[] {StubServer.class.getClassLoader(), ssl.getProvider().getName(), servers[0], servers[1]});
                System.err.println("[stub-server] listening on 127.0.0.1:" + httpsPort() + " (https, "
                        + ssl.getProvider().getName() + ") and :" + httpPort() + " (http), data " + StubData.file(""));
            } catch (BindException e) {
                if (otherStubListening()) {
                    System.err.println("[stub-server] ports taken by another stub-server process; using it");
                    return;
                }
                throw new IllegalStateException("stub-server: cannot bind 127.0.0.1:" + httpsPort() + "/" + httpPort(), e);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable t) {
                throw new IllegalStateException("stub-server: start failed", t);
            }
        }
    }

    /** Stops the listeners this JVM started (any class loader). */
    public static void stop() {
        synchronized (LOCK) {
            Object[] state = (Object[]) System.getProperties().remove(STATE_KEY);
            if (state != null) {
                stopListeners(state);
            }
        }
    }

    public static boolean isRunning() {
        return System.getProperties().get(STATE_KEY) != null;
    }

    /**
     * Every request the stand-in received in this JVM, oldest first (at most 2000): maps with
     * method, scheme, host, path, query, body, time. Shared by all class loaders.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requestLog() {
        synchronized (LOCK) {
            Object log = System.getProperties().get(LOG_KEY);
            if (log == null) {
                log = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
                System.getProperties().put(LOG_KEY, log);
            }
            return (List<Map<String, Object>>) log;
        }
    }

    /** The logged requests whose path equals the given one (trailing slash ignored). */
    public static List<Map<String, Object>> requestsTo(String path) {
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> log = requestLog();
        synchronized (log) {
            for (Map<String, Object> entry : log) {
                if (p.equals(entry.get("path"))) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    /** Runs the stand-in until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }));
        Thread.sleep(Long.MAX_VALUE);
    }

    private static HttpServer[] listen(SSLContext ssl) throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort()), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", new StubDispatcher(true));
        https.setExecutor(executor("stub-https"));
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort()), 64);
        } catch (Exception e) {
            https.stop(0);
            throw e;
        }
        http.createContext("/", new StubDispatcher(false));
        http.setExecutor(executor("stub-http"));
        https.start();
        http.start();
        return new HttpServer[] {https, http};
    }

    private static ExecutorService executor(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    private static void stopListeners(Object[] state) {
        for (int i = 2; i < state.length; i++) {
            HttpServer server = (HttpServer) state[i];
            server.stop(0);
            if (server.getExecutor() instanceof ExecutorService) {
                ((ExecutorService) server.getExecutor()).shutdownNow();
            }
        }
    }

    /**
     * TLS of the JVM's first provider, as the app's clients get it: SunJSSE in a plain JVM,
     * Conscrypt inside Robolectric (which installs it first). The JDK's own TLS must not start
     * there: its first use after Conscrypt is installed fails in class initialisation
     * (sun.security.ssl.NamedGroup asks Conscrypt for binary-field EC curves) and stays broken
     * for the whole JVM.
     */
    private static SSLContext sslContext() throws Exception {
        File store = new File(StubData.stubsDir(), "stub-keystore.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(store);
        try {
            ks.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static String tlsProvider() {
        try {
            return SSLContext.getInstance("TLS").getProvider().getName();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean otherStubListening() {
        try {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), httpPort()), 2000);
                s.setSoTimeout(2000);
                OutputStream out = s.getOutputStream();
                out.write("GET /__stub/ping HTTP/1.0\r\nHost: stub\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                byte[] buf = new byte[512];
                int n = s.getInputStream().read(buf);
                return n > 0 && new String(buf, 0, n, StandardCharsets.US_ASCII).contains("stub-server");
            } finally {
                s.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
