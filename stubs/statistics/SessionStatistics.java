// Stand-in for the agent library's session counters and current view.
package statistics;

import app.view.ViewContext;

public final class SessionStatistics {
    public ViewContext attributes;
    public boolean crashed;
    public int exceptionCount;
    public int errorCount;
    public int clientErrorCount;
    public int serverErrorCount;
    public int failedRequestCount;
    public int otherFailedRequestCount;
}
