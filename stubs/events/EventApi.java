// Stand-in for the monitoring agent library's implementation of the Dart side's EventApi and ViewApi.
package events;

public final class EventApi {
    public final int kind;

    public EventApi(int kind) {
        this.kind = kind;
    }
}
