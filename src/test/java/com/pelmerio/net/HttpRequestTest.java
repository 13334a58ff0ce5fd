/*
 * Tests HttpRequest against a local HttpServer. The server echoes the method and the decoded q
 * parameter on /echo, answers 404 on /gone and returns a fixed JSON object elsewhere. send()
 * starts a request and polls until the Answer callback has recorded the outcome.
 */
package com.pelmerio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.pelmerio.pokeinfo.TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;

    /** The callback's answer: success or not, and the response. */
    private static class Answer implements HttpRequest.ResponseCallback {
        /**
         * Stays null until a callback runs, which is what send() waits for.
         */
        Boolean ok;
        HttpRequest.ResponseData data;

        public void onSuccess(HttpRequest.ResponseData response) {
            data = response;
            ok = true;
        }

        public void onError(HttpRequest.ResponseData response) {
            data = response;
            ok = false;
        }
    }

    /** Sends the request as the caller gives it and waits for the answer. */
    private static Answer send(String method, String url, Bundle params) {
        Answer answer = new Answer();
        if (method.equals("GET")) HttpRequest.get(url, params, answer);
        if (method.equals("POST")) HttpRequest.post(url, params, answer);
        if (method.equals("JSON")) HttpRequest.getJSON(url, params, answer);
        TestApp.waitFor(() -> answer.ok != null);
        return answer;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers with the method and the decoded "q" of the query or the form body.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath(), text = "{\"name\":\"Pikachu\",\"id\":25}";
            if (path.equals("/echo")) {
                // For POST the form is the first line of the body; for other methods it is the
                // raw, still encoded query string.
                String form = exchange.getRequestMethod().equals("POST") ? new BufferedReader(
                        new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine() : exchange.getRequestURI().getRawQuery();
                text = exchange.getRequestMethod();
                for (String pair : form.split("&")) {
                    // Only the q pair is decoded, so the echo shows the value exactly as received.
                    if (pair.startsWith("q=")) text += " " + URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
            byte[] bytes = text.getBytes("UTF-8");
            // /gone answers 404 with the normal body, so only the status marks the error.
            exchange.sendResponseHeaders(path.equals("/gone") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostSendParametersWholeAndGetJSONParsesTheReply() throws Exception {
        Bundle params = new Bundle();
        // The & and = inside the value would split it on the server unless the request encodes
        // them.
        params.putString("q", "red & blue = purple");
        assertEquals("GET red & blue = purple", send("GET", base + "/echo", params).data.getText());
        assertEquals("POST red & blue = purple", send("POST", base + "/echo", params).data.getText());

        Answer json = send("JSON", base + "/json", null);
        assertTrue(json.ok);
        assertEquals(25, json.data.getJSONObject().getInt("id"));
        assertEquals("Pikachu", json.data.getJSONObject().getString("name"));
    }

    @Test
    public void errorsCarryTheirCodes() throws Exception {
        Answer missing = send("GET", base + "/gone", null);
        assertFalse(missing.ok);
        assertEquals(HttpRequest.ERROR_HTTP_CONNECTION, missing.data.getError());
        assertEquals(404, missing.data.getStatusCode());

        int closedPort;
        // Opens and closes a socket to get a port that has no listener, so the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Answer refused = send("GET", "http://127.0.0.1:" + closedPort + "/", null);
        assertFalse(refused.ok);
        assertEquals(HttpRequest.ERROR_IO, refused.data.getError());

        // Has no scheme, so it fails before any connection is tried.
        Answer malformed = send("GET", "nota url", null);
        assertFalse(malformed.ok);
        assertEquals(HttpRequest.ERROR_MALFORMED_URL, malformed.data.getError());
    }
}
