/*
 * Holds one crash report, made either fresh from a message or loaded back from a JSON file in the
 * report folder. A file that can't be read or parsed leaves message and timestamp null, which
 * isSendable shows. compareWith and toString need a sendable report, because Map.of rejects null
 * values and compareTo dereferences the timestamp. send writes the JSON to disk and keeps the
 * file, so that deleteFile can remove it later.
 */
package crashreport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.ReportUtils;

/**
 * A crash report: its message and the time it was made, in microseconds since the epoch, stored as
 * error_log_<time>.json in the report folder.
 */
final class ErrorReport {
    private final String message;
    private final Long timestamp;
    private File file;

    ErrorReport(String message) {
        this.message = message;
        // The same microsecond count later names the file in send.
        this.timestamp = ChronoUnit.MICROS.between(Instant.EPOCH, Instant.now());
    }

    ErrorReport(File file) {
        this.file = file;
        // Locals are used because the final fields can be assigned only once; on any failure they
        // stay null.
        String message = null;
        Long timestamp = null;
        try {
            JSONObject json = new JSONObject(Files.readString(file.toPath()));
            message = json.getString("message");
            timestamp = json.getLong("timestamp");
        } catch (IOException | JSONException ignored) {
        }
        this.message = message;
        this.timestamp = timestamp;
    }

    boolean isSendable() {
        return message != null && timestamp != null;
    }

    /**
     * Newest first.
     */
    int compareWith(ErrorReport other) {
        // Compares other against this rather than the reverse, so the larger timestamp comes
        // first: 5 sorts before 3.
        return other.timestamp.compareTo(timestamp);
    }

    void send() throws IOException {
        File dir = ReportUtils.getReportDir();
        // A null folder means it couldn't be made; nothing is written and file keeps its earlier
        // value.
        if (dir != null) {
            file = new File(dir, "error_log_" + timestamp + ".json");
            Files.writeString(file.toPath(), toString());
        }
    }

    void deleteFile() {
        // Needs file to be set, either by the File constructor or by a send that wrote the report.
        file.delete();
    }

    @Override
    public String toString() {
        return new JSONObject(Map.of("message", message, "timestamp", timestamp)).toString();
    }
}
