/*
 * Gathers the error-log JSON files from the report directory and wraps each as an ErrorReport,
 * keeping only the sendable ones. The kept reports are sorted and at most 1000 of them go out in
 * one "error_reports" batch through ReportUtils.sendReports. Files are deleted only after the
 * response's JSON carries a true "success" flag. sendReport instead sends one report built from a
 * message and swallows any exception it throws.
 */
package crashreport;

import com.facebook.k_2;
import com.facebook.n_2;
import com.facebook.q_2;

import common.Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reporting.ReportUtils;

public final class ErrorReportSender {
    private ErrorReportSender() {
    }

    public static final void trySendReports() {
        // Pending reports are flushed only when k_2.i() returns true; otherwise nothing happens.
        if (k_2.i()) {
            sendPendingReports();
        }
    }

    public static final File[] listReportFiles() {
        File reportDir = ReportUtils.getReportDir();
        if (reportDir != null) {
            return reportDir.listFiles(ErrorLogFilter.instance);
        }
        // An empty array lets sendPendingReports loop over nothing when there is no report
        // directory.
        return new File[0];
    }

    public static final void sendReport(String message) {
        try {
            new ErrorReport(message).send();
        } catch (Exception ignored) {
        }
    }

    public static final void sendPendingReports() {
        if (Utils.isRestricted()) {
            return;
        }
        File[] reportFiles = listReportFiles();
        ArrayList<ErrorReport> reports = new ArrayList<>();
        for (File file : reportFiles) {
            ErrorReport errorReport = new ErrorReport(file);
            if (errorReport.isSendable()) {
                reports.add(errorReport);
            }
        }
        // Sorting comes before the cap, so the order from compareWith decides which reports make
        // the batch.
        Collections.sort(reports, ReportComparator.instance);
        JSONArray reportArray = new JSONArray();
        int i = 0;
        // With 1500 sendable reports, only the first 1000 sorted ones are sent; the other 500
        // files stay on disk for a later call.
        while (i < reports.size() && i < 1000) {
            reportArray.put(reports.get(i));
            i++;
        }
        ReportUtils.sendReports("error_reports", reportArray, new n_2.b_2() {
            @Override
            public final void a(q_2 response) {
                try {
                    // Deletion needs three things: a null response.b(), a non-null JSON body and a
                    // true "success" value, so any other response leaves every file in place.
                    if (response.b() == null) {
                        JSONObject responseObject = response.d();
                        if (responseObject == null || !responseObject.getBoolean("success")) {
                            return;
                        }
                        // The server accepted the batch, so the files of the reports in it can go
                        for (ErrorReport errorReport : reports.subList(0, reportArray.length())) {
                            errorReport.deleteFile();
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        });
    }

    static final class ErrorLogFilter implements FilenameFilter {
        public static final ErrorLogFilter instance = new ErrorLogFilter();

        @Override
        public final boolean accept(File file, String name) {
            // The file name must be "error_log_" plus one or more digits and a json ending, so
            // "error_log_42.json" matches but "error_log_.json" does not.
            String format = String.format("^%s[0-9]+.json$", "error_log_");
            return Pattern.compile(format).matcher(name).matches();
        }
    }

    static final class ReportComparator implements Comparator<ErrorReport> {
        public static final ReportComparator instance = new ReportComparator();

        ReportComparator() {
        }

        @Override
        public final int compare(ErrorReport errorReport, ErrorReport errorReport2) {
            // The order comes entirely from ErrorReport.compareWith.
            return errorReport.compareWith(errorReport2);
        }
    }
}
