/*
 * Immutable value pairing a JSON object with the names of attributes overridden in it, with
 * value-based equality, hashing and text form.
 */
package rum.attributes;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONObject;

public final class EnrichedJsonContainer {
    public final List<String> overriddenAttributes;
    public final JSONObject enrichedJson;

    public EnrichedJsonContainer(List<String> overriddenAttributes, JSONObject enrichedJson) {
        // Only the list is null-checked; enrichedJson is stored as given.
        Intrinsics.checkNotNullParameter(overriddenAttributes, "overriddenAttributes");
        this.enrichedJson = enrichedJson;
        this.overriddenAttributes = overriddenAttributes;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnrichedJsonContainer)) {
            return false;
        }
        EnrichedJsonContainer enrichedJsonContainer = (EnrichedJsonContainer) obj;
        // org.json's JSONObject does not override equals, so enrichedJson matches only the same
        // instance, not equal content.
        return Intrinsics.areEqual(this.enrichedJson, enrichedJsonContainer.enrichedJson) && Intrinsics.areEqual(this.overriddenAttributes, enrichedJsonContainer.overriddenAttributes);
    }

    public int hashCode() {
        // Combines list hash plus 31 times the JSON hash; a null enrichedJson would throw here.
        return this.overriddenAttributes.hashCode() + (this.enrichedJson.hashCode() * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("EnrichedJsonContainer(enrichedJson=");
        sb.append(this.enrichedJson);
        sb.append(", overriddenAttributes=");
        sb.append(this.overriddenAttributes);
        sb.append(")");
        return sb.toString();
    }
}
