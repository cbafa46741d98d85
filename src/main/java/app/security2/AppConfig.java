package app.security2;

import android.content.Context;
import app.policy.PolicyConfig;

/** The reporting client's configuration, made once under its lock. */
public final class AppConfig {
    public static final Guard lock = new Guard();
    public static AppConfig instance;
    public static final Companion Companion = new Companion();

    public final PolicyConfig policyConfig;
    public Object storage;

    public AppConfig(PolicyConfig policyConfig) {
        this.policyConfig = policyConfig;
    }

    public static final class Companion {
        /** The one instance; made with a default policy when start-up has not made it yet. */
        public AppConfig getInstance(Context context) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppConfig(new PolicyConfig());
                }
                if (instance.storage == null) {
                    instance.storage = new Storage(context);
                }
                return instance;
            }
        }
    }
}
