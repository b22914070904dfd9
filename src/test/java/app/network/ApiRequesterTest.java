/*
 * Runs ApiRequester end to end against ApiServer on a free local port, with HttpRequestTask doing
 * the real network work. Each test first points the static UrlConfig.baseUrl at that server and
 * adds two static extra params. Afterwards the test restores the base and clears the params, since
 * both would otherwise carry into later tests. The callback only records outcomes, and
 * awaitOutcome runs the main looper by hand, where the task's result is posted.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.a.getlins;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequesterTest {
    static final String SERVICE = "https://service.example/app/api/";
    HttpServer server;
    List<String> successes = new ArrayList<>();
    List<String> errors = new ArrayList<>();
    ResponseCallback<String> callback = new ResponseCallback<String>() {
        @Override
        public void onSuccess(String response) {
            successes.add(response);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // The port is read back from the server because it was started on port 0 and took a free
        // one.
        ApiRequester.UrlConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/api/";
        // A space and an ampersand in the values make the expected bodies show the encoding: tv
        // box becomes tv+box, and a&b becomes a%26b, keeping that & apart from the one joining
        // pairs.
        ApiRequester.extraParams.add(ApiRequester.createParam("device", "tv box"));
        ApiRequester.extraParams.add(ApiRequester.createParam("q", "a&b"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        ApiRequester.UrlConfig.baseUrl = SERVICE;
        ApiRequester.extraParams.clear();
    }

    void awaitOutcome() throws InterruptedException {
        // This allows up to 1000 rounds of 10 ms, about ten seconds; after that the asserts fail
        // on empty lists instead of the test hanging.
        for (int i = 0; i < 1000 && successes.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dnsRequestPostsTheEncodedForm() throws Exception {
        new ApiRequester(RuntimeEnvironment.getApplication()).sendDnsRequest(callback);
        awaitOutcome();
        // The server echoes the endpoint after /app/api/, a space and the form body as it arrived.
        assertEquals(List.of("dns device=tv+box&q=a%26b"), successes);
    }

    @Test
    public void responseRequestPostsToResponseApi() throws Exception {
        new ApiRequester(RuntimeEnvironment.getApplication()).sendResponseRequest(callback);
        awaitOutcome();
        assertEquals(List.of("response_api.php device=tv+box&q=a%26b"), successes);
    }

    @Test
    public void errorStatusReachesOnError() throws Exception {
        // A base outside /app/api/ makes ApiServer answer 404, which HttpRequestTask reports as
        // HTTP 404.
        ApiRequester.UrlConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/missing/";
        new ApiRequester(RuntimeEnvironment.getApplication()).sendDnsRequest(callback);
        awaitOutcome();
        assertEquals(List.of("HTTP 404"), errors);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void getlinIsTheRequestsServiceAddress() {
        // getlins.getlin() must give the same address that stopServer restores as the base.
        assertEquals(SERVICE, getlins.getlin());
    }
}
