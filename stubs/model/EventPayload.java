// Stand-in for the agent library's stored event row.
package model;

public final class EventPayload {
    public final long id;
    public final String json;
    public final long startTime;
    public final boolean sent;
    public final int sizeBytes;

    public EventPayload(long id, String json, long startTime, boolean sent, int sizeBytes) {
        this.id = id;
        this.json = json;
        this.startTime = startTime;
        this.sent = sent;
        this.sizeBytes = sizeBytes;
    }
}
