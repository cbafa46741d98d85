// Stand-in for the agent library's user-interaction handler.
package interaction;

import app.security2.ConfigSchema;

public final class InteractionHandler {
    public final ConfigSchema schema;

    public InteractionHandler(ConfigSchema schema) {
        this.schema = schema;
    }
}
