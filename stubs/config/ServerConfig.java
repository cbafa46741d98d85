// Stand-in for the agent library's server configuration.
package config;

public final class ServerConfig {
}
