// Stand-in for the agent library's handler factory: variant 0 makes the interaction handler, 1 gives the lazily made one.
package interaction;

import app.security2.ConfigSchema;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

public final class HandlerProvider implements Function0<Object> {
    public final ConfigSchema schema;
    public final int variant;

    public HandlerProvider(ConfigSchema schema, int variant) {
        this.schema = schema;
        this.variant = variant;
    }

    @Override
    public Object invoke() {
        return variant == 0 ? new InteractionHandler(schema) : ((Lazy) schema.handlerProvider).getValue();
    }
}
