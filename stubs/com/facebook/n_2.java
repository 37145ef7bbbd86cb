// Stand-in for the report SDK's class of this name, which no registry serves: posts JSON to the report
// server at the URL of the system property "report.url" (by default this machine, port 8089).
package com.facebook;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class n_2 {
    private n_2() {
    }

    public interface b_2 {
        void a(q_2 response);
    }

    /** Posts the body to the server's path and hands the answer, or the failure, to the callback. */
    public static void a(String path, String body, b_2 callback) {
        q_2 response;
        try {
            URL url = new URL(System.getProperty("report.url", "http://localhost:8089") + "/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            response = new q_2(null, new JSONObject(answer));
        } catch (Exception e) {
            response = new q_2(e, null);
        }
        callback.a(response);
    }
}
