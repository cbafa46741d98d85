package app.policy;

/** The security SDK's configuration: lock-check switch, client token and the package-scan lists (each may be null). */
public final class PolicyConfig {
    public boolean skipLockCheck;
    public String token;
    public String[] trustedPackages;
    public String[] trustedSources;
    public String[] trustedInstallers;
    public String[][] permissionGroups;
}
