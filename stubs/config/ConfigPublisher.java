// Stand-in for the agent library's configuration publisher (a type only here).
package config;

public final class ConfigPublisher {
}
