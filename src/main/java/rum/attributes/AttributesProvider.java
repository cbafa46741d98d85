/*
 * Supplies a built attribute set on request.
 */
package rum.attributes;

import app.collections.AttributesBuilder;

public interface AttributesProvider {
    AttributesBuilder getAttributes();
}
