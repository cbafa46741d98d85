package app.events.dispatch;

import app.security2.RequestHandler;

/** Where an app start is read from: variant 0 from the process start on API 29 and later, 1 from the first activity. */
public final class AppStartSource {
    public final RequestHandler handler;
    public final int variant;

    public AppStartSource(RequestHandler handler, int variant) {
        this.handler = handler;
        this.variant = variant;
    }
}
