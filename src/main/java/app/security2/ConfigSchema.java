package app.security2;

/** Configuration of user-interaction capture: its scope, callbacks and handler factories. */
public final class ConfigSchema {
    public Object scope;
    public Object callbacks;
    public Object holder;
    public Object factory;
    public Object eventSender;
    public Object handlerProvider;
    public Object handlers;
}
