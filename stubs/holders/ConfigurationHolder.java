// Stand-in for the agent library's holder of the session configuration.
package holders;

public final class ConfigurationHolder {
    public Object sessionConfiguration;
}
