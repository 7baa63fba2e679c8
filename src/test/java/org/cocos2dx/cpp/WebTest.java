package org.cocos2dx.cpp;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;

/**
 * The web services at the code's fixed https hosts, answered on 127.0.0.1:443: the test JVM's hosts
 * file points those names here, and it trusts the test CA that signed this server's certificate.
 */
public abstract class WebTest extends AppTest {
    private static MockWebServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream file = new FileInputStream("target/tls/server.p12")) {
                keyStore.load(file, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            server = new MockWebServer();
            server.useHttps(context.getSocketFactory(), false);
            server.start(InetAddress.getByName("127.0.0.1"), 443);
        }
        // A fresh queue of answers; with none left, the server answers 404 at once.
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
        }
    }

    protected static void answer(MockResponse response) {
        server.enqueue(response);
    }

    protected static void answer(String body) {
        answer(new MockResponse().setBody(body));
    }

    /** The next request that reached the server, or null when none came within the time. */
    protected static RecordedRequest request(long millis) throws InterruptedException {
        return server.takeRequest(millis, TimeUnit.MILLISECONDS);
    }
}
