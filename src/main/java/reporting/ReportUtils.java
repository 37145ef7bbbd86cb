/*
 * Finds the folder that crash reports are stored in and uploads report batches. The folder is
 * looked up on every call, so a changed java.io.tmpdir takes effect at once.
 */
package reporting;

import com.facebook.n_2;

import java.io.File;

import org.json.JSONArray;

public final class ReportUtils {
    private ReportUtils() {
    }

    /**
     * The folder "error_reports" under java.io.tmpdir, made when missing; null when it can't be.
     */
    public static File getReportDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "error_reports");
        // mkdirs returns false when creation fails, for example in an unwritable tmpdir, and that
        // gives null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Posts the batch under the given name to the report server and hands the answer to the callback.
     */
    public static void sendReports(String type, JSONArray batch, n_2.b_2 callback) {
        // The batch is serialized into one JSON array string; type is passed on unchanged.
        n_2.a(type, batch.toString(), callback);
    }
}
