/*
 * Holds one action's six values as mutable public fields and compares records field by field, so
 * two records are equal only when all six fields match, with two nulls counting as a match.
 */
package app.dynatrace.bridge;

import java.util.Objects;

public final class ActionRecord {
    public String name;
    public String type;
    public String actionId;
    public String value;
    public Boolean flag;
    public Long duration;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ActionRecord that = (ActionRecord) obj;
        return Objects.equals(name, that.name)
                && Objects.equals(type, that.type)
                && Objects.equals(actionId, that.actionId)
                && Objects.equals(value, that.value)
                && Objects.equals(flag, that.flag)
                && Objects.equals(duration, that.duration);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal records always get equal hash
        // codes.
        return Objects.hash(name, type, actionId, value, flag, duration);
    }
}
