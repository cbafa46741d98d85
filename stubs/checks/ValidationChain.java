// Stand-in for the agent library's chain of validators: null as soon as one rejects.
package checks;

import rum.attributes.EnrichmentAttribute;
import validation.AttributeValidator;

public final class ValidationChain {
    public static EnrichmentAttribute validate(EnrichmentAttribute attribute, AttributeValidator[] validators) {
        EnrichmentAttribute current = attribute;
        for (AttributeValidator validator : validators) {
            current = validator.validate(current);
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
