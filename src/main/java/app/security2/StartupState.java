package app.security2;

import env.AppEnv;
import holder.Wrapper;

/** State of the reporting client's start-up. */
public final class StartupState {
    public AppEnv env;
    public AppConfig appConfig;
    public Wrapper wrapper;
    public Session session;
    public Initializer client;
}
