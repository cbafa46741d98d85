// Stand-in for the agent library's attribute provider over the metrics cache.
package attributes;

import app.collections.AttributesBuilder;
import metrics.MetricsCache;
import rum.attributes.AttributesProvider;

public final class AttributeCollector implements AttributesProvider {
    public final MetricsCache metricsCache;
    public final int kind;

    public AttributeCollector(MetricsCache metricsCache, int kind) {
        this.metricsCache = metricsCache;
        this.kind = kind;
    }

    @Override
    public AttributesBuilder getAttributes() {
        // TODO(events)
        throw new UnsupportedOperationException("getAttributes");
    }
}
