/*
 * Value type pairing a numeric instance id with a session id string. Equality and hashing both use
 * the two fields, so contexts built from the same values compare equal and can key hash maps.
 */
package app.session;

/** A session's identity; empty stands for no session. */
public final class EventContext {
    public static final EventContext empty = new EventContext(0L, "");
    public final long instanceId;
    public final String sessionId;

    public EventContext(long instanceId, String sessionId) {
        this.instanceId = instanceId;
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EventContext && ((EventContext) other).instanceId == instanceId && ((EventContext) other).sessionId.equals(sessionId);
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the multiplier 31, consistent with equals: equal
        // contexts give equal hashes.
        return Long.hashCode(instanceId) * 31 + sessionId.hashCode();
    }

    @Override
    public String toString() {
        return "EventContext(instanceId=" + instanceId + ", sessionId=" + sessionId + ")";
    }
}
