// Stand-in for the agent library's attribute provider over the metrics cache.
package attributes;

import app.collections.AttributesBuilder;
import app.events.AgentDefaults;
import app.security2.AttributeSchema;
import metrics.MetricsCache;
import rum.attributes.AttributesProvider;

public final class AttributeCollector implements AttributesProvider {
    public final MetricsCache metricsCache;
    public final int kind;

    public AttributeCollector(MetricsCache metricsCache, int kind) {
        this.metricsCache = metricsCache;
        this.kind = kind;
    }

    /** The device's manufacturer, model and OS version from the metrics cache. */
    @Override
    public AttributesBuilder getAttributes() {
        AttributesBuilder builder = AttributeSchema.create();
        AttributeSchema.addNullableValue(builder, AgentDefaults.DEVICE_MANUFACTURER, metricsCache.device.manufacturer);
        AttributeSchema.addNullableValue(builder, AgentDefaults.DEVICE_MODEL, metricsCache.device.model);
        AttributeSchema.addNullableValue(builder, AgentDefaults.OS_VERSION, metricsCache.device.osVersion);
        return AttributeSchema.build(builder);
    }
}
