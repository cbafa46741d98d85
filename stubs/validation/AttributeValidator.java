// Stand-in for the agent library's attribute validator: gives the attribute back, or null to reject it.
package validation;

import rum.attributes.EnrichmentAttribute;

public interface AttributeValidator {
    EnrichmentAttribute validate(EnrichmentAttribute attribute);
}
