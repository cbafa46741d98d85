// Stand-in for the agent library's agent states in a configuration response.
package config;

public enum AgentState {
    ON,
    OFF
}
