/*
 * Groups a request tag with its start and end times and compares keys by all three fields, with
 * nulls compared safely through Objects.equals.
 */
package app.dynatrace.bridge;

import java.util.Objects;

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
        return Objects.equals(requestTag, that.requestTag)
                && Objects.equals(startTime, that.startTime)
                && Objects.equals(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; because they are public and mutable, changing one after
        // the key goes into a hash set changes its hash.
        return Objects.hash(requestTag, startTime, endTime);
    }

}
