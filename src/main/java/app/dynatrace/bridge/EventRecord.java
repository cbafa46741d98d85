/*
 * Holds one event's five values as mutable public fields, with equality and hashing over all five,
 * so records that match in every field, with nulls matching nulls, count as one in hash-based
 * collections.
 */
package app.dynatrace.bridge;

import java.util.Objects;

public final class EventRecord {
    public String eventName;
    public String category;
    public String actionId;
    public Boolean enabled;
    public Long timestamp;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class; because the class is final, this acts like an instanceof
        // check plus the null test.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EventRecord that = (EventRecord) obj;
        return Objects.equals(eventName, that.eventName)
                && Objects.equals(category, that.category)
                && Objects.equals(actionId, that.actionId)
                && Objects.equals(enabled, that.enabled)
                && Objects.equals(timestamp, that.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventName, category, actionId, enabled, timestamp);
    }

}
