package app.dynatrace.bridge;

import java.util.Objects;

/**
 * Value type keyed on all five fields. The fields are public and mutable, so changing one after
 * using the object as a hash key or set element hides that entry.
 */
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
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EventRecord that = (EventRecord) obj;
        // Every field of this object must be non-null here; a null throws NullPointerException,
        // while a null in the other object only yields false.
        return eventName.equals(that.eventName)
                && category.equals(that.category)
                && actionId.equals(that.actionId)
                && enabled.equals(that.enabled)
                && timestamp.equals(that.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventName, category, actionId, enabled, timestamp);
    }

}
