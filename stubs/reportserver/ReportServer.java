// Stand-in report server, for trying the crash reports on this machine: java reportserver.ReportServer <port>.
// It prints each report of a posted batch and answers {"success":true}, or HTTP 400 when the batch doesn't parse.
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String answer = "{\"success\":true}";
            int status = 200;
            try {
                JSONArray batch = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < batch.length(); i++) {
                    System.out.println(exchange.getRequestURI().getPath() + ": " + batch.get(i));
                }
            } catch (JSONException e) {
                answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
                status = 400;
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Report server on port " + args[0]);
    }
}
