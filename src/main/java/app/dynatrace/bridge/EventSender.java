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
    public final String url;
    public final ReportSettings settings = new ReportSettings();
    /** The lines waiting for the next beacon. */
    public HttpRequest pending;
    public TaskThread thread;

    public EventSender(String url) {
        this.url = url;
        this.pending = new HttpRequest(url);
    }

    public synchronized void add(String line) {
        ((List<String>) pending.payloads).add(line);
    }

    public void start() {
        running = true;
        thread = new TaskThread(this);
        thread.start();
    }

    /** Wakes the TaskThread once it waits, so the wake is not lost. */
    public void flush() {
        for (int i = 0; i < 500 && thread.isAlive() && thread.getState() != Thread.State.WAITING; i++) {
            Thread.yield();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return;
            }
        }
        synchronized (thread) {
            thread.notify();
        }
    }

    public void stop() {
        running = false;
        flush();
    }

    /** When connected, sends the queued lines as one beacon; lines of a failed beacon wait for the next one. */
    public static void onNetworkState(EventSender sender, boolean connected) {
        if (!connected) {
            return;
        }
        HttpRequest batch;
        synchronized (sender) {
            if (((List<String>) sender.pending.payloads).isEmpty()) {
                return;
            }
            batch = sender.pending;
            sender.pending = new HttpRequest(sender.url);
        }
        UrlParamFilter.appendNuParam(batch);
        List<String> lines = (List<String>) batch.payloads;
        if (!sender.sendData(sender.settings, batch, 0, false, System.currentTimeMillis(), lines.size(), false)) {
            synchronized (sender) {
                ((List<String>) sender.pending.payloads).addAll(0, lines);
            }
        }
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
