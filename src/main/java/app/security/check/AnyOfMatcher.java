/*
 * Combines key rules with OR: validate returns the attribute itself as soon as one rule gives a
 * non-null result, and null when none does.
 */
package app.security.check;

import rules.KeyRule;
import rum.attributes.EnrichmentAttribute;
import validation.AttributeValidator;

/** Accepts an attribute that any of its rules accepts. */
public final class AnyOfMatcher implements AttributeValidator {
    public final int kind;
    public final KeyRule[] rules;

    public AnyOfMatcher(int kind, KeyRule[] rules) {
        this.kind = kind;
        this.rules = rules;
    }

    @Override
    public EnrichmentAttribute validate(EnrichmentAttribute attribute) {
        // An empty rules array accepts nothing, and no further rule is tried after a match.
        for (KeyRule rule : rules) {
            if (rule.validate(attribute) != null) {
                return attribute;
            }
        }
        return null;
    }
}
