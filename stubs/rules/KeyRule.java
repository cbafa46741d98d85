// Stand-in for the agent library's attribute rule over a test of the attribute.
package rules;

import java.util.function.Predicate;
import rum.attributes.EnrichmentAttribute;
import validation.AttributeValidator;

public final class KeyRule implements AttributeValidator {
    public final Predicate<EnrichmentAttribute> test;

    public KeyRule(Predicate<EnrichmentAttribute> test) {
        this.test = test;
    }

    @Override
    public EnrichmentAttribute validate(EnrichmentAttribute attribute) {
        return test.test(attribute) ? attribute : null;
    }
}
