// Stand-in for the agent library's communication event: an action due after a delay, with the response that caused it.
package communication;

import config.ConfigResponse;

public final class CommEvent {
    public final long delay;
    public final Object action;
    public final ConfigResponse response;

    public CommEvent(long delay, Object action, ConfigResponse response) {
        this.delay = delay;
        this.action = action;
        this.response = response;
    }
}
