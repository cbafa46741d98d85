// Stand-in for the agent library's attribute policy.
package validation;

import app.events.AgentDefaults;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import rules.KeyRule;
import rum.attributes.EnrichmentAttribute;
import kotlin.text.Regex;

public final class AttributeRules {
    /** Enrichment keys whose overriding by the event is reported in overridden_fields. */
    public static final Collection<String> reportedOverrideKeys = AgentDefaults.REPORTED_OVERRIDE_KEYS;
    public static final Regex keyPattern = new Regex("[a-zA-Z0-9_]+(\\.[a-zA-Z0-9_]+)*");
    public static final KeyRule sessionPropertyKeys = new KeyRule(attribute -> attribute.key.startsWith("session_properties."));
    public static final KeyRule eventPropertyKeys = new KeyRule(attribute -> attribute.key.startsWith("event_properties."));
    public static final KeyRule extraAllowedKeys = new KeyRule(attribute -> attribute.key.startsWith("view."));
    public static final KeyRule supportedValueTypes = new KeyRule(attribute -> attribute.value instanceof String || attribute.value instanceof Number || attribute.value instanceof Boolean);
    public static final AttributeValidator keyNameRule = attribute -> keyPattern.matches(attribute.key) ? attribute : null;
    public static final AttributeValidator keyLengthRule = attribute -> attribute.key.length() <= 100 ? attribute : null;
    public static final List<String> sizeLimitedKeys = new ArrayList<>();
}
