package app.policy;

import app.security2.CheckConfig;

/**
 * The security SDK's configuration: lock-check switch, client token, the package-scan lists (each may
 * be null) and the install-source and app-identity checks' configuration.
 */
public final class PolicyConfig {
    public boolean skipLockCheck;
    public String token;
    public String[] trustedPackages;
    public String[] trustedSources;
    public String[] trustedInstallers;
    public String[][] permissionGroups;
    public CheckConfig checkConfig = appCheckConfig();

    /**
     * The code gives no values for the identity checks; the plainest: the app's own package name, and
     * no install source, signing digest or trusted source prefix.
     */
    static CheckConfig appCheckConfig() {
        CheckConfig config = new CheckConfig();
        config.d = new String[0];
        config.e = new String[] {"app.main"};
        config.f = new String[0];
        return config;
    }
}
