/*
 * Static helpers around AttributesBuilder that create a builder, add attributes to it and return
 * it.
 */
package app.security2;

import app.collections.AttributesBuilder;
import rum.attributes.EnrichmentAttribute;

/** Builds one scope's attributes. */
public final class AttributeSchema {
    public static AttributesBuilder create() {
        return new AttributesBuilder();
    }

    /**
     * EnrichmentAttribute takes the value before the key, the reverse of this method's argument
     * order.
     */
    public static void addValue(AttributesBuilder builder, String key, Object value) {
        builder.add(new EnrichmentAttribute(value, key));
    }

    /** A null value adds nothing. */
    public static void addNullableValue(AttributesBuilder builder, String key, String value) {
        if (value != null) {
            builder.add(new EnrichmentAttribute(value, key));
        }
    }

    /**
     * Returns the very builder it is given, so adds made after build still change the result.
     */
    public static AttributesBuilder build(AttributesBuilder builder) {
        return builder;
    }
}
