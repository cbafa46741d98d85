// Stand-in for the agent library's component registry.
package components;

public final class AgentComponents {
    public Object communication;
    public Object crashReporter;
    public Object eventStore;
    public Object eventSender;
    public Object attributeMap;
    public Object beaconEndpoint;
    public Object scope;
    public Object configurationPublisher;
    public Object sessionInformationProvider;
    public Object plugin;
    public Object agentConfig;
}
