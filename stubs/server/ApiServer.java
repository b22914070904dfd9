// Stand-in for the app's web API (https://service.example/app/api/), which can't be had here. To a POST under
// /app/api/ it answers 200 with the endpoint, a space and the form body as it arrived; to anything else 404.
// Start it with `java stubs/server/ApiServer.java 8080` and set ApiRequester.UrlConfig.baseUrl to
// http://127.0.0.1:8080/app/api/.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ApiServer {
    public static final String PREFIX = "/app/api/";

    /**
     * Starts the stand-in on 127.0.0.1; port 0 takes a free one.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            byte[] reply = "not found".getBytes(StandardCharsets.UTF_8);
            int status = 404;
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(PREFIX)) {
                reply = (path.substring(PREFIX.length()) + " " + new String(body, StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
    }
}
