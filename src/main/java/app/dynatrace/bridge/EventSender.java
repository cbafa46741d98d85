package app.dynatrace.bridge;

import app.security2.HttpRequest;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import logging.Logger;
import report.ReportSettings;

/** Beacon queue of the monitoring plugin; its TaskThread sends the queued lines when woken. */
public final class EventSender {
    public static final String TAG = "dtxEventSender";
    public volatile boolean running;

    public static void onNetworkState(EventSender sender, boolean connected) {
        // TODO(plugin)
    }

    /** POSTs the request's payload lines, one a line, to its url; true when the server answers 2xx. */
    public boolean sendData(ReportSettings settings, HttpRequest request, int code, boolean flag, long time, int count, boolean last) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.join("\n", (List<String>) request.payloads).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            return status >= 200 && status < 300;
        } catch (Exception e) {
            if (DebugFlags.enabled) {
                Logger.warning(TAG, "Sending failed: " + e);
            }
            return false;
        }
    }
}
