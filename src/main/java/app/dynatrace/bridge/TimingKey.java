package app.dynatrace.bridge;

import java.util.Objects;

/**
 * Value type keyed on all three fields. The fields are public and mutable, so changing one after
 * using the object as a hash key hides that entry.
 */
public final class TimingKey {
    public String requestTag;
    public Long startTime;
    public Long endTime;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TimingKey that = (TimingKey) obj;
        // Every field of this object must be non-null here; a null throws NullPointerException,
        // while a null in the other object only yields false.
        return requestTag.equals(that.requestTag)
                && startTime.equals(that.startTime)
                && endTime.equals(that.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(requestTag, startTime, endTime);
    }

}
