/*
 * Runs HttpTools.get_https_post_response against a local HTTPS server on 127.0.0.1. setUp creates
 * a key pair with the JDK's keytool, loads it into a PKCS12 KeyStore, gives the server that key
 * and makes the client trust the same store by replacing HttpsURLConnection's default socket
 * factory, which tearDown restores after stopping the server. The server's single context decodes
 * the form-encoded body into received and replies with a fixed JSON text; the tests compare what
 * was sent and returned, and what comes back once the server is gone.
 */
package com.lib.customtools;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {
    private static final char[] PASS = "secret".toCharArray();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpsServer server;
    private SSLSocketFactory defaultFactory;
    /**
     * Filled by the server handler with each decoded form field, then compared whole with the
     * posted map.
     */
    private final Map<String, String> received = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // A self-signed certificate for 127.0.0.1, trusted as the app's servers are in the tests
        File keystore = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "1", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Exit code 0 means the keystore file was written before it is loaded.
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // These trust managers accept the certificate the server presents.
        tmf.init(ks);
        SSLContext serverSsl = SSLContext.getInstance("TLS");
        // Server side gets key managers only; the null trust managers and random source fall back
        // to the defaults.
        serverSsl.init(kmf.getKeyManagers(), null, null);
        SSLContext clientSsl = SSLContext.getInstance("TLS");
        clientSsl.init(null, tmf.getTrustManagers(), null);
        // Saved so tearDown can restore the process-wide default for other tests.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(clientSsl.getSocketFactory());

        // Port 0 lets the system choose a free port, read back later with getAddress; backlog 0
        // means the default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverSsl));
        server.createContext("/phpb/tparam.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            for (String pair : body.split("&")) {
                // Limit 2 keeps any '=' inside the value; the client must percent-encode '&' and
                // '=' for the fields to split back correctly.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] reply = "[{\"result\":\"1000\"}]".getBytes("UTF-8");
            // The exact length is sent, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    @Test
    public void postsFieldsAndReturnsBody() {
        Map<String, String> params = new HashMap<>();
        params.put("username", "user 1");
        params.put("act", "tracker_getcodes");
        // A space, '&', '=' and a non-ASCII letter test the encoding: received must equal params
        // exactly.
        params.put("comment", "a&b=ü");
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/phpb/tparam.php";

        String reply = HttpTools.get_https_post_response(RuntimeEnvironment.getApplication(), url, params);

        assertEquals("[{\"result\":\"1000\"}]", reply);
        assertEquals(params, received);
    }

    @Test
    public void returnsEmptyTextWhenServerIsDown() {
        String url = "https://127.0.0.1:" + server.getAddress().getPort() + "/phpb/tparam.php";
        // Stopping first leaves the port with no listener, so the connection fails and the empty
        // string is the expected result.
        server.stop(0);

        assertEquals("", HttpTools.get_https_post_response(RuntimeEnvironment.getApplication(), url, new HashMap<String, String>()));
    }
}
