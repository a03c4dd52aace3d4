package cn.draritro.tools.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private String base;

    private String response;
    private Exception error;
    private Thread callbackThread;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks any free port on the loopback interface; it is read back for base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Echoing the raw query lets a test see whether the client re-encoded the URL.
                byte[] body = ("got " + ex.getRequestURI().getRawQuery()).getBytes("UTF-8");
                // The path /fail gets status 500 but still sends a body; every other path gets
                // 200.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void get(String url) throws InterruptedException {
        HttpUtils.doGetRequest(RuntimeEnvironment.getApplication(), url, new ResponseCallBackListener() {
            @Override
            public void onFinish(String r) {
                callbackThread = Thread.currentThread();
                response = r;
            }

            @Override
            public void onError(Exception e) {
                callbackThread = Thread.currentThread();
                error = e;
            }
        });
        // Waits up to 200 × 50 ms = 10 s. Idling the main looper each round runs callbacks posted
        // there, which a paused Robolectric looper would otherwise hold.
        for (int i = 0; i < 200 && callbackThread == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both onFinish and onError must be delivered on the main thread.
        assertSame("delivered on the main thread", Looper.getMainLooper().getThread(), callbackThread);
    }

    @Test
    public void replyGoesToOnFinish() throws Exception {
        get(base + "/api?ct=init&p=a+b/c=");
        // "+", "/" and "=" reach the server unchanged, so the client must not encode the URL.
        assertEquals("got ct=init&p=a+b/c=", response);
        assertNull(error);
    }

    @Test
    public void serverErrorGoesToOnError() throws Exception {
        get(base + "/fail");
        // A non-2xx status goes to onError, and onFinish is never called even though a body was
        // sent.
        assertNotNull(error);
        assertNull(response);
    }
}
