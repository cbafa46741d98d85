// Stand-in for the agent library's validator of a value's text length.
package validation;

import rum.attributes.EnrichmentAttribute;

public final class MaxLengthValidator implements AttributeValidator {
    public final int maxLength;
    public final int kind;

    public MaxLengthValidator(int maxLength, int kind) {
        this.maxLength = maxLength;
        this.kind = kind;
    }

    @Override
    public EnrichmentAttribute validate(EnrichmentAttribute attribute) {
        return String.valueOf(attribute.value).length() <= maxLength ? attribute : null;
    }
}
