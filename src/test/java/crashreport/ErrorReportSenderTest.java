/*
 * Exercises the crash report sender against a local HTTP server that records every request body
 * and replies with a JSON answer each test can change. Before each test, java.io.tmpdir is pointed
 * at a fresh temporary folder, so the report folder starts empty, and report.url is pointed at the
 * server's port. After each test, restore stops the server, puts tmpdir back and clears the
 * switches the tests set. The tests check upload followed by deletion, reports kept when the
 * answer lacks success or the server is down, the batch limit, both sending switches, and the file
 * name filter.
 */
package crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import reporting.ReportUtils;

public class ErrorReportSenderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Read when the instance is made, before startServer changes the property, so restore can put
     * the real value back.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");
    private HttpServer server;
    private String received = "";
    private String answer = "{\"success\":true}";

    @Before
    public void startServer() throws Exception {
        System.setProperty("java.io.tmpdir", folder.getRoot().getPath());
        // Port 0 lets the system pick a free port, which is read back for report.url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Appends rather than replaces, so a test sees the bodies of every request made during
            // it.
            received += new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("report.url", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void restore() {
        server.stop(0);
        System.setProperty("java.io.tmpdir", tmpdir);
        // System properties are shared by the whole JVM, so switches left set would leak into
        // later tests.
        System.clearProperty("reports.enabled");
        System.clearProperty("data.restricted");
    }

    @Test
    public void storedReportsAreUploadedAndDeleted() {
        ErrorReportSender.sendReport("first crash");
        ErrorReportSender.sendReport("second crash");
        assertEquals(2, ErrorReportSender.listReportFiles().length);

        ErrorReportSender.trySendReports();

        // Both messages must reach the server, however many requests carried them.
        assertTrue(received.contains("first crash") && received.contains("second crash"));
        assertEquals(0, ErrorReportSender.listReportFiles().length);
    }

    @Test
    public void reportsStayUnlessTheServerAnswersSuccess() {
        ErrorReportSender.sendReport("crash");
        // An answer without success must leave the uploaded report on disk.
        answer = "{}";
        ErrorReportSender.sendPendingReports();
        assertTrue(received.contains("crash"));
        assertEquals(1, ErrorReportSender.listReportFiles().length);

        // With the server stopped the post fails, and the report must still be kept.
        server.stop(0);
        ErrorReportSender.sendPendingReports();
        assertEquals(1, ErrorReportSender.listReportFiles().length);
    }

    @Test
    public void reportsBeyondTheBatchOf1000StayForTheNextSend() throws Exception {
        // Writes 1001 reports with timestamps 1 to 1001; only error_log_1 stays, so the batch took
        // the newest 1000, from 2 to 1001.
        for (int i = 1; i <= 1001; i++) {
            Files.writeString(new File(ReportUtils.getReportDir(), "error_log_" + i + ".json").toPath(),
                    "{\"message\":\"crash " + i + "\",\"timestamp\":" + i + "}");
        }
        ErrorReportSender.sendPendingReports();
        assertEquals(1, ErrorReportSender.listReportFiles().length);
        assertEquals("error_log_1.json", ErrorReportSender.listReportFiles()[0].getName());
    }

    @Test
    public void nothingIsSentWhenSendingIsOffOrRestricted() {
        ErrorReportSender.sendReport("crash");
        // Setting the property to "false" turns sending off; the second attempt runs with sending
        // on but data.restricted set to "true".
        System.setProperty("reports.enabled", "false");
        ErrorReportSender.trySendReports();
        System.clearProperty("reports.enabled");
        System.setProperty("data.restricted", "true");
        ErrorReportSender.trySendReports();

        // Neither attempt may post anything or delete the stored report.
        assertEquals("", received);
        assertEquals(1, ErrorReportSender.listReportFiles().length);
    }

    @Test
    public void reportNamesNeedDigits() {
        // The filter is given a null folder, so it judges by the name alone; error_log_.json fails
        // because it has no digits.
        assertTrue(ErrorReportSender.ErrorLogFilter.instance.accept(null, "error_log_12.json"));
        assertFalse(ErrorReportSender.ErrorLogFilter.instance.accept(null, "error_log_.json"));
    }
}
