/*
 * Immutable key-value pair with value-based equality, hashing and text form.
 */
package rum.attributes;

import kotlin.jvm.internal.Intrinsics;

public final class EnrichmentAttribute {
    public final String key;
    public final Object value;

    /**
     * Arguments run value first, then key, the reverse of the field order.
     */
    public EnrichmentAttribute(Object obj, String str) {
        this.key = str;
        this.value = obj;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnrichmentAttribute)) {
            return false;
        }
        EnrichmentAttribute enrichmentAttribute = (EnrichmentAttribute) obj;
        return Intrinsics.areEqual(this.key, enrichmentAttribute.key) && Intrinsics.areEqual(this.value, enrichmentAttribute.value);
    }

    public int hashCode() {
        // Key "a" (hash 97) and value Integer 1 (hash 1) give 97 * 31 + 1 = 3008; both fields are
        // dereferenced here.
        int result = (this.key.hashCode() * 31) + this.value.hashCode();
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("EnrichmentAttribute(key=");
        sb.append(this.key);
        sb.append(", value=");
        sb.append(this.value);
        sb.append(")");
        return sb.toString();
    }
}
