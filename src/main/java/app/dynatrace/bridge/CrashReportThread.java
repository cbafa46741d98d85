/*
 * Runs a single EventSender.sendData call on its own thread named "POST CrashReport". It passes
 * the stored settings, request, code, flag, time and count with false as the last argument, and
 * keeps the returned value in `result`.
 */
package app.dynatrace.bridge;

import app.security2.HttpRequest;
import report.ReportSettings;

public final class CrashReportThread extends Thread {
   public final EventSender sender;
   public final ReportSettings settings;
   public final HttpRequest request;
   public final int code;
   public final boolean flag;
   public final long time;
   public final int count;
   /**
    * Stays false until run returns. The worker writes it without synchronization, so a reader
    * needs an ordering such as join.
    */
   public boolean result = false;

   public CrashReportThread(EventSender sender, ReportSettings settings, HttpRequest request, int code, boolean flag, long time, int count) {
      this.sender = sender;
      this.setName("POST CrashReport");
      this.settings = settings;
      this.request = request;
      this.code = code;
      this.flag = flag;
      this.time = time;
      this.count = count;
   }

   @Override
   public final void run() {
      this.result = this.sender.sendData(this.settings, this.request, this.code, this.flag, this.time, this.count, false);
   }
}
