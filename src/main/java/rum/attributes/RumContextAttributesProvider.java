/*
 * Builds one of three attribute sets chosen by which constructor ran: agent and schema identifiers
 * plus an application id, instance and session ids from an EventContext, or view identifiers and
 * names from a ViewContext. Each constructor sets type and stores its argument in source, and
 * getAttributes casts source back according to type. Every call starts a fresh builder, so results
 * are not shared between calls.
 */
package rum.attributes;

import kotlin.jvm.internal.Intrinsics;

import app.collections.AttributesBuilder;
import app.security2.AttributeSchema;
import app.session.EventContext;
import app.view.ViewContext;

public final class RumContextAttributesProvider implements AttributesProvider {
    /**
     * Holds a String, EventContext or ViewContext; the cast in getAttributes relies on it matching
     * type.
     */
    public final Object source;
    // 0: application attributes, 1: session attributes, otherwise view attributes
    public final int type;

    public RumContextAttributesProvider(String str) {
        this.type = 0;
        // Null is rejected with an exception even though type has already been assigned.
        Intrinsics.checkNotNullParameter(str, "applicationId");
        this.source = str;
    }

    @Override
    public AttributesBuilder getAttributes() {
        switch (type) {
            case 0:
                AttributesBuilder create = AttributeSchema.create();
                // Schema version, agent version and agent type are fixed literals, identical for
                // every provider.
                AttributeSchema.addValue(create, "dt.rum.schema_version", "0.23.0");
                AttributeSchema.addValue(create, "dt.rum.agent.version", "8.329.1.1014");
                AttributeSchema.addValue(create, "dt.rum.agent.type", "android");
                AttributeSchema.addNullableValue(create, "dt.rum.application.id", (String) this.source);
                return AttributeSchema.build(create);
            case 1:
                AttributesBuilder create1 = AttributeSchema.create();
                EventContext eventContext = (EventContext) this.source;
                AttributeSchema.addValue(create1, "dt.rum.instance.id", eventContext.instanceId);
                AttributeSchema.addValue(create1, "dt.rum.sid", eventContext.sessionId);
                return AttributeSchema.build(create1);
            // Reached only for type 2, set by the ViewContext constructor.
            default:
                AttributesBuilder create2 = AttributeSchema.create();
                ViewContext viewContext = (ViewContext) this.source;
                // The instance id goes through addValue, while both names use addNullableValue.
                AttributeSchema.addValue(create2, "view.instance_id", viewContext.instanceId);
                AttributeSchema.addNullableValue(create2, "view.detected_name", viewContext.detectedName);
                AttributeSchema.addNullableValue(create2, "view.name", viewContext.name);
                return AttributeSchema.build(create2);
        }
    }

    public RumContextAttributesProvider(EventContext eventContext) {
        this.type = 1;
        Intrinsics.checkNotNullParameter(eventContext, "sessionInformationMetrics");
        this.source = eventContext;
    }

    public RumContextAttributesProvider(ViewContext viewContext) {
        this.type = 2;
        Intrinsics.checkNotNullParameter(viewContext, "viewContext");
        this.source = viewContext;
    }
}
