// Stand-in for the agent library's configuration response.
package config;

public final class ConfigResponse {
    public AgentState agentState;
}
